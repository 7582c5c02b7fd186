/*
 * Lists apps that can receive a share and launches the one tapped. Each row binds a ShareItem's
 * icon and label and keeps the item as the view tag. A tap reads that tag back and builds a
 * plain-text ACTION_SEND intent aimed at the item's package and activity. It then launches that
 * intent through a chooser from the sheet held in listener and records the share in analytics.
 */
package app.comments.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evneza.freeplayer.R;

import app.analytics.AnalyticsTracker;
import app.player.ui.ShareInstallAppsSheet;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Declares no methods; it only types the listener field, which onClick casts to
     * ShareInstallAppsSheet.
     */
    public interface OnShareItemClickListener{}

    /**
     * One share target: the component to launch plus the icon and label shown in its row.
     */
    public class ShareItem{
        public String packageName;
        public String activityName;
        public Drawable icon;
        public String label;
    }

    /**
     * There is no constructor, so items and listener start null until the caller sets them; null
     * items means zero rows.
     */
    public List<ShareItem> items;

    public OnShareItemClickListener listener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.share_item_layout, viewGroup, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(items == null){
            return;
        }

        ShareItem privacyEntry = items.get(position);
        ShareViewHolder holder = (ShareViewHolder) viewHolder;
        holder.appIcon.setImageDrawable(privacyEntry.icon);
        holder.appName.setText(privacyEntry.label);
        // The tag is how onClick finds the ShareItem for the tapped row.
        holder.itemView.setTag(privacyEntry);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if(null != listener){
            // Any listener set here must be a ShareInstallAppsSheet, which supplies the shared
            // text, the context used to start the activity and the fromPlayer flag.
            ShareInstallAppsSheet sheet = (ShareInstallAppsSheet) listener;
            ShareItem entry = (ShareItem) v.getTag();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/*");
            share.putExtra(Intent.EXTRA_TEXT, sheet.source);
            ComponentName name = new ComponentName(entry.packageName, entry.activityName);

            share.addCategory(Intent.CATEGORY_LAUNCHER);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setComponent(name);
            // The chooser is shown and the share recorded only when the package manager resolves
            // the component; otherwise the tap does nothing.
            if (share.resolveActivity(sheet.getContext().getPackageManager()) != null) {
                Intent shareIntent = Intent.createChooser(share, "Share to...");
                sheet.startActivity(shareIntent);
                // When fromPlayer is true the event is recorded as an app share, otherwise as a
                // video share, both keyed by package name.
                if (sheet.fromPlayer) {
                    AnalyticsTracker.getInstance().recordAppShare(entry.packageName);
                } else {
                    AnalyticsTracker.getInstance().recordVideoShare(entry.packageName);
                }
            }
        }
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder{

        public ImageView appIcon;
        public TextView appName;

        public ShareViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
            itemView.setOnClickListener(ShareAdapter.this);
        }

    }
}
