/*
 * Bottom sheet that guides the user to grant the overlay permission for picture-in-picture, opened
 * fully expanded. Its layout follows the screen orientation. The OK button asks the hosting
 * PlayerActivity to open the system overlay-permission screen for this package, with the answer
 * expected under REQUEST_PIP_PERMISSION.
 */
package app.player.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.PlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.crypto.DebugLog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.fragment.app.FragmentManager;

public class PipGuideDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener{

    public View rootView;
    public View okButton;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // On show, the peek height becomes the full screen height in pixels and the sheet is
        // expanded, so the whole guide is visible without dragging.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);

            final BottomSheetBehavior sheetBehaviour = BottomSheetBehavior.from(bottomSheet);

            int height = Resources.getSystem().getDisplayMetrics().heightPixels;

            sheetBehaviour.setPeekHeight(height);
            sheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @Override
    public void onClick(View v){
        // Every click closes the sheet; only the OK button goes further.
        dismiss();
        if(okButton == v){
            if(getActivity() != null &&
                    getActivity() instanceof PlayerActivity){
                PlayerActivity activity = (PlayerActivity) getActivity();
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" +
                                    activity.getPackageName()));
                    // The permission result comes back to PlayerActivity's onActivityResult with
                    // this request code.
                    activity.startActivityForResult(intent,activity.REQUEST_PIP_PERMISSION);
                }catch (Exception ex){
                    // Any exception while starting the settings screen, such as no activity
                    // handling the intent, is only logged.
                    DebugLog.logError(ex.getMessage());
                }
            }
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        rootView = super.onCreateView(inflater,container,savedInstanceState);
        // When the superclass supplies no view, the guide layout is inflated here, with its own
        // layout for landscape.
        if(rootView == null) {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                rootView = inflater.inflate(R.layout.player_pip_guide_layout, container,false);
            } else {
                rootView = inflater.inflate(R.layout.player_pip_guide_landspace_layout,container,
                        false);
            }
        }
        // Both layouts must contain ok_pip, or the next line fails.
        okButton = rootView.findViewById(R.id.ok_pip);
        okButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void show(FragmentManager listener, String tag){
        // Any exception thrown while showing is swallowed, so the guide simply does not appear.
        try{
            super.show(listener,tag);
        }catch (Exception e){
        }
    }
}
