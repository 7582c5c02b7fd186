/*
 * Accumulates per-index property state for one app id and serializes it into an
 * EventBundleMessage. applyUpdate folds each PropertyUpdate into two bit sets, a map of latest
 * timestamps and a map of timestamp lists, all keyed by the update's index with times in seconds;
 * toProto then copies that state into protocol buffer builders. A fresh store starts enabled with
 * empty state, while a restored one starts disabled and carries a saved list that toProto emits
 * beside the current one.
 */
package app.analytics.internal;

import app.measurement.internal.EventBundle;
import app.measurement.internal.ConfigMessage3;
import app.measurement.internal.EventBundleList;
import app.measurement.internal.EventBundleMessage;
import app.measurement.internal.LongList;
import app.measurement.internal.GeneratedMessage;
import app.measurement.internal.MessageLiteBuilder;
import app.measurement.internal.RandomAccessList;
import app.measurement.internal.StatusProviderHolder;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UserPropertyStore {
	/**
	 * Storage step whose owner's config supplies the UNIQUE_TIMESTAMPS flag read in applyUpdate.
	 */
	public final StorageStep host;
	public String appId;
	/**
	 * Written into the message as enabled_; true for a fresh store and false for one made by the
	 * restoring constructor.
	 */
	public boolean enabled;
	/**
	 * Bit per index set from update.flagValue, while booleanSet below is fed from
	 * update.booleanValue.
	 */
	public BitSet booleanValues;
	public BitSet booleanSet;
	/**
	 * Per index, the largest timestampMs seen, stored in seconds.
	 */
	public Map<Integer,Long> timestamps;
	/**
	 * Per index, timestamps in seconds in arrival order; toProto sorts each list in place.
	 */
	public Map<Integer,List<Long>> timestampLists;
	/**
	 * Saved list emitted by toProto as the stored list; null for a fresh store, which then omits
	 * it.
	 */
	public EventBundleList proto;

	public UserPropertyStore(StorageStep storage,String appId,EnumSwitchMaps accessMarker) {
		this.host = storage;
		this.appId = appId;
		this.enabled = true;
		this.booleanValues = new BitSet();
		this.booleanSet = new BitSet();
		this.timestamps = new ArrayMap<>();
		this.timestampLists = new ArrayMap<>();
	}

	/**
	 * Builds the message in three parts: header fields, the optional stored list, then a current
	 * list made from this store's bit sets and maps.
	 */
	public final EventBundleMessage toProto(int eventType) {
		GeneratedMessage.GeneratedBuilder protoBuilder = (EventBundleMessage.Builder) EventBundleMessage.DEFAULT_INSTANCE.createBuilder();
		// When dirty is set the builder first copies its instance via copyOnWriteInternal and
		// clears the flag; every direct write to instance below repeats this check.
		if(protoBuilder.dirty) {
			protoBuilder.copyOnWriteInternal();
			protoBuilder.dirty = false;
		}
		
		EventBundleMessage message = (EventBundleMessage)protoBuilder.instance;
		// Bit 1 marks eventType_ as present; bit 8 below does the same for enabled_.
		message.bitField0_ |= 1;
		message.eventType_ = eventType;
		boolean enable = this.enabled;
		
		if(protoBuilder.dirty) {
			protoBuilder.copyOnWriteInternal();
			protoBuilder.dirty = false;
		}
		message = (EventBundleMessage)protoBuilder.instance;
		message.bitField0_ |= 8;
		message.enabled_ = enable;
		EventBundleList l = this.proto;
		if(l != null) {
			if(protoBuilder.dirty) {
				protoBuilder.copyOnWriteInternal();
				protoBuilder.dirty = false;
			}
			EventBundleMessage.setStoredList((EventBundleMessage)protoBuilder.instance, l);
		}
		
		EventBundleList.Builder listBuilder = (EventBundleList.Builder) EventBundleList.DEFAULT_INSTANCE.createBuilder();
		// Each bit set is stored as the long words produced by BitSetUtils.toLongs.
		listBuilder.setBooleanValues(BitSetUtils.toLongs(this.booleanValues));
		listBuilder.setBooleanSet(BitSetUtils.toLongs(this.booleanSet));
		ArrayList list;
		List manyList;
		
		if(this.timestamps == null) {
			list = null;
		} else {
			// One ConfigMessage3 per timestamps entry, with bit 1 and the index in nativeCount and
			// bit 2 and the seconds in publicValue, e.g. entry 3 to 1701 yields nativeCount 3,
			// publicValue 1701.
			list = new ArrayList(this.timestamps.size());
			for(Integer key : this.timestamps.keySet()) {
				int asInt = key.intValue();
				GeneratedMessage.GeneratedBuilder item = (ConfigMessage3.Builder) ConfigMessage3.DEFAULT_INSTANCE.createBuilder();
				if(item.dirty) {
					item.copyOnWriteInternal();
					item.dirty = false;
				}
				
			    ConfigMessage3 messageHolder = (ConfigMessage3)item.instance;
			    messageHolder.bitField = 1 | messageHolder.bitField;
			    messageHolder.nativeCount = asInt;
			    long longValue = ((Long)this.timestamps.get(Integer.valueOf(asInt))).longValue();
			    
			    if(item.dirty) {
			    	item.copyOnWriteInternal();
			    	item.dirty = false;
			    }
			    
			    messageHolder = (ConfigMessage3)item.instance;
			    messageHolder.bitField = 2 | messageHolder.bitField;
			    messageHolder.publicValue = longValue;
			    list.add((ConfigMessage3)item.build());
			}
		}
		
		if(listBuilder.dirty) {
			listBuilder.copyOnWriteInternal();
			listBuilder.dirty = false;
		}
		
		EventBundleList listMessage = (EventBundleList)listBuilder.instance;
		RandomAccessList timestampList = listMessage.events;
		// When isModifiable reports the events list cannot change, it is swapped for a mutable
		// copy before the messages are added.
		if(!timestampList.isModifiable()) {
			listMessage.events = GeneratedMessage.mutableCopy(timestampList);
		}
		
		MessageLiteBuilder.addAll(list, listMessage.events);
	    if(this.timestampLists == null) {
	    	manyList = Collections.EMPTY_LIST;
	    } else {
	    	// One EventBundle per timestampLists entry, with the index in nativeCount_ and that
	    	// entry's sorted seconds in values_.
	    	manyList = new ArrayList(this.timestampLists.size());
	    	for(Integer key : this.timestampLists.keySet()) {
	    		GeneratedMessage.GeneratedBuilder item = (EventBundle.Builder) EventBundle.DEFAULT_INSTANCE.createBuilder();
	    		int nPut = key.intValue();
	    		if(item.dirty) {
	    			item.copyOnWriteInternal();
	    			item.dirty = false;
	    		}
			
	    		EventBundle configMessage = (EventBundle)item.instance;
	    		configMessage.bitField0_ = 1 | configMessage.bitField0_;
	    		configMessage.nativeCount_ = nPut;
	    		List resolvedValues = (List)this.timestampLists.get(key);
	    		if(resolvedValues != null) {
	    			// Sorting happens on the store's own list, so after toProto the stored
	    			// timestamps stay in ascending order.
	    			Collections.sort(resolvedValues);
		   
	    			if(item.dirty) {
	    				item.copyOnWriteInternal();
	    				item.dirty = false;
	    			}
			    
	    			EventBundle currentMessage = (EventBundle)item.instance;
	    			LongList values = (LongList)currentMessage.values_;
	    			if(!values.isModifiable()) {
	    				currentMessage.values_ = GeneratedMessage.mutableLongCopy(values);
	    			}
			    
	    			MessageLiteBuilder.addAll(resolvedValues, currentMessage.values_);
	    		}
	    		manyList.add((EventBundle)item.build());
	        }
	    }
		
	    if(listBuilder.dirty) {
	    	listBuilder.copyOnWriteInternal();
	    	listBuilder.dirty = false;
	    }
	
	    listMessage = (EventBundleList)listBuilder.instance;
	    RandomAccessList config = (RandomAccessList)listMessage.items;
	    if(!config.isModifiable()) {
	    	listMessage.items = GeneratedMessage.mutableCopy(config);
	    }
	
	    MessageLiteBuilder.addAll(manyList, listMessage.items);
	    if(protoBuilder.dirty) {
	    	protoBuilder.copyOnWriteInternal();
	    	protoBuilder.dirty = false;
	    }
	
	    // The current list is built and attached last, after both its repeated fields are filled.
	    EventBundleMessage.setCurrentList((EventBundleMessage)protoBuilder.instance, (EventBundleList)listBuilder.build());
	    return (EventBundleMessage)protoBuilder.build();
	}
    
	/**
	 * Folds one update into the state for update.getIndex(); each part runs only when its field is
	 * non-null, so an update may touch any subset.
	 */
	public final void applyUpdate(PropertyUpdate update) {
		int index = update.getIndex();
		Boolean booleanValue = update.booleanValue;
		if(booleanValue != null) {
			this.booleanSet.set(index, booleanValue.booleanValue());
		}
		
		Boolean flagValue = update.flagValue;
		if(flagValue != null) {
			this.booleanValues.set(index, flagValue.booleanValue());
		}
		
		// keep only the newest timestamp, stored in seconds
		if(update.timestampMs != null) {
			Long l1 = (Long)this.timestamps.get(Integer.valueOf(index));
			// Example: with 1700 stored, 1700500 ms gives 1700 and is ignored, while 1701000 ms
			// gives 1701 and replaces it.
			long l2 = update.timestampMs / 1000L;
	        if(l1 == null || l2 > l1.longValue() ) {
	        	this.timestamps.put(Integer.valueOf(index), l2);
	        }
		}
	
		if(update.timestamp != null) {
			List list = (List)this.timestampLists.get(Integer.valueOf(index));
			// The first timestamp for an index creates and registers its list.
			if(list == null) {
				list = new ArrayList();
				this.timestampLists.put(Integer.valueOf(index), list);
			}
			
			// A reset update empties the list before the new value is added, so the list ends with
			// just that value.
			if(update.isReset()) {
				list.clear();
			}
		
			// With StatusProviderHolder valid and UNIQUE_TIMESTAMPS on for this app id,
			// shouldClear also empties the list.
			if(StatusProviderHolder.isValid() && this.host.owner.config.getBoolean(this.appId,MetadataKeys.UNIQUE_TIMESTAMPS) && update.shouldClear()) {
				list.clear();
			}
		
		
			// In that same mode an equal value is skipped, e.g. list [5] with 5400 ms stays [5];
			// otherwise the value is appended and the list becomes [5, 5].
			if(StatusProviderHolder.isValid() && this.host.owner.config.getBoolean(this.appId,MetadataKeys.UNIQUE_TIMESTAMPS)) {
				long l1 = update.timestamp.longValue() / 1000L;
		
				if(!list.contains(Long.valueOf(l1))) {
					list.add(Long.valueOf(l1));
				}
			} else {
				list.add(Long.valueOf(update.timestamp.longValue() / 1000L));
			}
		}
	}
	
	/**
	 * Restores a store from saved parts: the bit sets and timestamps map are assigned directly,
	 * each raw timestamp becomes a one-element list for its index, and rawTimestamps must be
	 * non-null.
	 */
	public UserPropertyStore(StorageStep storage, String appId, EventBundleList proto, BitSet booleanValues, BitSet booleanSet, Map<Integer,Long> timestamps, Map<Integer,Long> rawTimestamps, EnumSwitchMaps accessMarker) {
		this.host = storage;
		this.appId = appId;
		this.booleanValues = booleanValues;
		this.booleanSet = booleanSet;
		this.timestamps = timestamps;
		this.timestampLists = new ArrayMap<>();
		// Example: raw entry 2 to 1650 becomes timestampLists entry 2 to [1650].
		for(Integer key : rawTimestamps.keySet()) {
			List list = new ArrayList();
		    list.add(rawTimestamps.get(key));
		    this.timestampLists.put(key, list);
		}
		// A restored store starts disabled, and proto becomes the stored list that toProto emits.
		this.enabled = false;
		this.proto = proto;
	}
}
