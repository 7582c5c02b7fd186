package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;

import net.pubnative.player.VASTPlayer;

import app.logging.Log2;
import app.ui.base.BaseDialogFragment;
import app.ui.base.OptionListener;
import app.vast.player.VastMergeTask;

// Dialog hosting a VASTPlayer; the markup for videoUrl is loaded by a VastMergeTask
public class VastPlayerDialog extends BaseDialogFragment implements VASTPlayer.Listener, VastMergeTask.ResultListener {
    public VASTPlayer vastPlayer;
    public String videoUrl;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vast_layout, container, false);
        vastPlayer = (VASTPlayer) rootView.findViewById(R.id.player);
        // This dialog receives the player's events.
        vastPlayer.setListener(this);
        VastMergeTask task = new VastMergeTask(MyApplication.instance);
        Log2.verbose2(VastMergeTask.TAG, "setListener");
        // Set before execute, so this dialog receives the merged result.
        task.resultListener = this;
        // videoUrl must be set before the view is created; it is read only here.
        task.execute(new String[]{videoUrl});

        return rootView;
    }



    @Override
    public void show(OptionListener manager, String tag) {
        // Any exception from showing is swallowed, so a failed show gives no dialog and no crash.
        try {
            super.show(manager, tag);
        } catch (Exception exception) {
        }
    }

}
