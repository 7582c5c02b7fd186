/*
 * Bottom sheet whose exit button closes the sheet and then finishes the host activity.
 */
package app.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evneza.freeplayer.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.fragment.app.FragmentManager;

public class ExitFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    public View rootView;
    public Button exitButton;

    @Override
    public void onClick(View view) {
        if (view == exitButton) {
            dismiss();
            if(getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void show(FragmentManager optionListener, String str) {
        // Any exception from showing the sheet is swallowed, so a failed show just leaves it
        // hidden rather than crashing the caller.
        try{
            super.show(optionListener, str);
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // exit_layout is inflated only when the superclass returns no view, and it must contain
        // the exit button, because its listener is set without a null check.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.exit_layout, container, false);
        }

        View loadingView = rootView.findViewById(R.id.loading_view);
        exitButton = rootView.findViewById(R.id.exit);
        ViewGroup adContainer = rootView.findViewById(R.id.ad_container);
        exitButton.setOnClickListener(this);

        final Context context = getContext();

        return rootView;
    }
}
