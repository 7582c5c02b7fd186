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
import net.pubnative.player.model.VASTModel;

import app.logging.Log2;
import app.ui.base.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;
import net.pubnative.player.VASTParser;

// Dialog hosting a VASTPlayer; the markup for videoUrl is loaded by a VastMergeTask
public class VastPlayerDialog extends BaseDialogFragment implements VASTPlayer.Listener, VASTParser.Listener {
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
        VASTParser task = new VASTParser(MyApplication.instance);
        Log2.verbose2(VASTParser.TAG, "setListener");
        // Set before execute, so this dialog receives the merged result.
        task.setListener(this);
        // videoUrl must be set before the view is created; it is read only here.
        task.execute(new String[]{videoUrl});

        return rootView;
    }



    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is swallowed, so a failed show gives no dialog and no crash.
        try {
            super.show(manager, tag);
        } catch (Exception exception) {
        }
    }

    /** The parsed ad goes to the player; it reports back when it can play. */
    @Override
    public void onVASTParserFinished(VASTModel model) {
        vastPlayer.load(model);
    }

    /** A document with no playable ad closes the dialog. */
    @Override
    public void onVASTParserError(int error) {
        dismissDialog(true, false);
    }

    @Override
    public void onVASTPlayerLoadFinish() {
        vastPlayer.play();
    }

    /** Both a failed and a finished ad close the dialog (allowing state loss: these come late). */
    @Override
    public void onVASTPlayerFail(Exception exception) {
        dismissDialog(true, false);
    }

    @Override
    public void onVASTPlayerPlaybackFinish() {
        dismissDialog(true, false);
    }
}
