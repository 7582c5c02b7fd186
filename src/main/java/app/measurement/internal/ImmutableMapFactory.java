/*
 * Builds an immutable multimap from the entry set of a new CompactHashMap, turning each key's
 * value collection into an immutable set. Each collection is either reused or deduplicated into a
 * SingletonSet or RegularImmutableSet. Keys whose set ends up empty are dropped, and the sizes of
 * the kept sets are summed. Keys and sets are packed into one flat array with an open-addressed
 * index of byte, short or int slots; a repeated key throws. The result is wrapped with the total
 * value count, and mapSupplier wraps build in AppUtils.memoize.
 */
package app.measurement.internal;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

import app.common.AppUtils;

public final class ImmutableMapFactory {

    public static final Provider<CollectionMultimap<String, String>> mapSupplier = AppUtils.memoize(ImmutableMapFactory::build);

    public static final CollectionMultimap build() {
        // If this entry set is empty, build skips all work and returns EmptyMultimap.INSTANCE.
        Collection entries = new CompactHashMap<>().entrySet();
        if (!entries.isEmpty()) {
            // Entry i keeps its key at 2i and its value set at 2i + 1. The array is sized for
            // every entry up front, though the add step below still checks capacity.
            Object[] keysAndValues = new Object[entries.size() * 2];
            Iterator iterator = entries.iterator();
            int entryCount = 0;
            int totalSize = 0;
            Object hashTable;
            while (true) {
                boolean hasNext = iterator.hasNext();
                hashTable = null;
                if (!hasNext) {
                    break;
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                Object key = entry.getKey();
                Collection value = (Collection) entry.getValue();
                ImmutableCollectionBase valueSet;
                // An immutable value collection is reused as it is unless it is a SortedSet or a
                // partial view; anything else is copied to an array and made into a new set below.
                if (!(value instanceof ImmutableCollectionBase) || value instanceof SortedSet
                        || (valueSet = (ImmutableCollectionBase) value).isPartialView()) {
                    Object[] elements = value.toArray();
                    int length = elements.length;
                    // Deduplicates the values into an open-addressed table, shrinking it when few remain.
                    while (true) {
                        if (length != 0) {
                            if (length != 1) {
                                int tableSize = ImmutableCollectionBase.chooseTableSize(length);
                                Object[] table = new Object[tableSize];
                                int mask = tableSize - 1;
                                int index = 0;
                                int uniqueCount = 0;
                                int hashSum = 0;
                                // Linear probing: an empty bucket takes the element and moves it
                                // to position uniqueCount, an equal element is skipped, and a
                                // different element sends the probe on to the next slot.
                                while (index < length) {
                                    Object element = elements[index];
                                    AppUtils.checkElementNotNull(element, index);
                                    int hashCode = element.hashCode();
                                    int slot = AppUtils.smear(hashCode);
                                    while (true) {
                                        int bucket = slot & mask;
                                        Object existing = table[bucket];
                                        if (existing == null) {
                                            elements[uniqueCount] = element;
                                            table[bucket] = element;
                                            // Adds the hash of each kept element, wrapping on int
                                            // overflow, and passes the sum to the new set.
                                            hashSum += hashCode;
                                            uniqueCount++;
                                        } else if (!existing.equals(element)) {
                                            slot++;
                                            continue;
                                        }
                                        index++;
                                        break;
                                    }
                                }
                                // Clears the tail left behind by skipped duplicates, so only the
                                // kept prefix holds elements.
                                Arrays.fill(elements, uniqueCount, length, null);
                                // When every input equals one element, a singleton is built
                                // instead of a table.
                                if (uniqueCount == 1) {
                                    Object single = elements[0];
                                    valueSet = new SingletonSet<>(single, hashSum);
                                    break;
                                }
                                // With many duplicates, if the unique count needs a table under
                                // half the current size, the outer loop reruns on the compacted
                                // prefix to build a smaller table.
                                if (ImmutableCollectionBase.chooseTableSize(uniqueCount) < tableSize / 2) {
                                    length = uniqueCount;
                                    continue;
                                }
                                int capacity = elements.length;
                                // Trims the array when under three quarters is used. Capacity 8
                                // gives a limit of 4 + 2 = 6, so 5 unique elements are copied to
                                // length 5, while 6 keep all 8 slots.
                                if (uniqueCount < (capacity >> 1) + (capacity >> 2)) {
                                    elements = Arrays.copyOf(elements, uniqueCount);
                                }
                                valueSet = new RegularImmutableSet<>(elements, hashSum, table, mask, uniqueCount);
                                break;
                            }
                            Object single = elements[0];
                            valueSet = new SingletonSet<>(single);
                            break;
                        }
                        valueSet = RegularImmutableSet.EMPTY;
                        break;
                    }
                }
                // Keys with an empty set are left out of the map and add nothing to totalSize.
                if (!valueSet.isEmpty()) {
                    int newCount = entryCount + 1;
                    int required = newCount << 1;
                    if (required > keysAndValues.length) {
                        int length = keysAndValues.length;
                        // required is twice the entry count; past Integer.MAX_VALUE it wraps
                        // negative, which is caught here.
                        if (required < 0) {
                            throw new AssertionError("cannot store more than MAX_VALUE elements");
                        }
                        // Grows by half plus one; if that is still too small, jumps to the next
                        // power of two above required - 1. Example: length 4 and required 10 give
                        // 7, then highestOneBit(9) << 1 = 16.
                        int newCapacity = length + (length >> 1) + 1;
                        if (newCapacity < required) {
                            required--;
                            newCapacity = Integer.highestOneBit(required) << 1;
                        }
                        if (newCapacity < 0) {
                            newCapacity = Integer.MAX_VALUE;
                        }
                        keysAndValues = Arrays.copyOf(keysAndValues, newCapacity);
                    }
                    AppUtils.checkEntryNotNull(key, valueSet);
                    int keyIndex = entryCount * 2;
                    keysAndValues[keyIndex] = key;
                    keysAndValues[keyIndex + 1] = valueSet;
                    // Running sum of set sizes, used as the multimap's total value count.
                    totalSize += valueSet.size();
                    entryCount = newCount;
                }
            }
            RegularImmutableMap regularImmutableMap;
            // Zero or one entry needs no key table, so the map is built with a null table.
            if (entryCount == 0) {
                regularImmutableMap = (RegularImmutableMap) RegularImmutableMap.EMPTY;
            } else if (entryCount == 1) {
                AppUtils.checkEntryNotNull(keysAndValues[0], keysAndValues[1]);
                regularImmutableMap = new RegularImmutableMap<>(null, keysAndValues, 1);
            } else {
                int index = 0;
                // entryCount may not exceed the number of key/value pairs the array can hold.
                AppUtils.checkPositionIndex(entryCount, keysAndValues.length >> 1);
                int tableSize = ImmutableCollectionBase.chooseTableSize(entryCount);
                if (entryCount == 1) {
                    AppUtils.checkEntryNotNull(keysAndValues[0], keysAndValues[1]);
                } else {
                    int mask = tableSize - 1;
                    // The key lookup table uses the narrowest element type that can index the array.
                    if (tableSize <= 128) {
                        byte[] byteTable = new byte[tableSize];
                        hashTable = byteTable;
                        // -1 marks an empty slot. Read back through & 0xff it becomes 255, so
                        // every stored index must stay below 255.
                        Arrays.fill(byteTable, (byte) -1);
                        while (index < entryCount) {
                            int keyIndex = index * 2;
                            Object key = keysAndValues[keyIndex];
                            // keyIndex is even, so keyIndex ^ 1 equals keyIndex + 1, the value
                            // slot; for example 6 ^ 1 = 7.
                            Object value = keysAndValues[keyIndex ^ 1];
                            AppUtils.checkEntryNotNull(key, value);
                            int slot = AppUtils.smear(key.hashCode());
                            while (true) {
                                slot &= mask;
                                int existing = byteTable[slot] & 0xff;
                                if (existing == 255) {
                                    // Stores the key's array index rather than the entry number,
                                    // so a slot leads straight into keysAndValues.
                                    byteTable[slot] = (byte) keyIndex;
                                    index++;
                                    break;
                                }
                                // A repeated key throws, while repeated values inside a set were
                                // merged above without error.
                                if (keysAndValues[existing].equals(key)) {
                                    throw RegularImmutableMap.duplicateKeyException(key, value, keysAndValues, existing);
                                }
                                slot++;
                            }
                        }
                    } else if (tableSize <= 32768) {
                        short[] shortTable = new short[tableSize];
                        hashTable = shortTable;
                        Arrays.fill(shortTable, (short) -1);
                        while (index < entryCount) {
                            int keyIndex = index * 2;
                            Object key = keysAndValues[keyIndex];
                            Object value = keysAndValues[keyIndex ^ 1];
                            AppUtils.checkEntryNotNull(key, value);
                            int slot = AppUtils.smear(key.hashCode());
                            while (true) {
                                slot &= mask;
                                int existing = shortTable[slot] & 0xffff;
                                if (existing == 65535) {
                                    shortTable[slot] = (short) keyIndex;
                                    index++;
                                    break;
                                }
                                if (keysAndValues[existing].equals(key)) {
                                    throw RegularImmutableMap.duplicateKeyException(key, value, keysAndValues, existing);
                                }
                                slot++;
                            }
                        }
                    } else {
                        int[] intTable = new int[tableSize];
                        hashTable = intTable;
                        Arrays.fill(intTable, -1);
                        while (index < entryCount) {
                            int keyIndex = index * 2;
                            Object key = keysAndValues[keyIndex];
                            Object value = keysAndValues[keyIndex ^ 1];
                            AppUtils.checkEntryNotNull(key, value);
                            int slot = AppUtils.smear(key.hashCode());
                            while (true) {
                                slot &= mask;
                                int existing = intTable[slot];
                                if (existing == -1) {
                                    intTable[slot] = keyIndex;
                                    index++;
                                    break;
                                }
                                if (keysAndValues[existing].equals(key)) {
                                    throw RegularImmutableMap.duplicateKeyException(key, value, keysAndValues, existing);
                                }
                                slot++;
                            }
                        }
                    }
                }
                regularImmutableMap = new RegularImmutableMap<>(hashTable, keysAndValues, entryCount);
            }
            // The multimap carries the key map and the total number of values across all keys.
            return new CollectionMultimap<>(regularImmutableMap, totalSize);
        }
        return EmptyMultimap.INSTANCE;
    }
}
