/*
 * Bottom sheet offering WhatsApp, SMS, copy-link and a wider app picker for sharing. It shares
 * either the app's Play Store link or, when a custom title is set, a video title and link wrapped
 * around that text. Each button click dismisses the sheet, builds the share text, sends it through
 * the chosen route, and records an app share or a video share with AnalyticsTracker. The WhatsApp
 * button is hidden when that app is not installed, and in landscape the sheet opens fully
 * expanded.
 */
package app.player.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import util.text.TextBuilders;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.analytics.AnalyticsTracker;
import app.util.AppUtils;

public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public String customTitle;
    public String customLink;

    public View rootView;
    public View whatsappButton;
    public View messageButton;
    public View moreButton;
    public View copyLinkButton;

    /**
     * With this constructor, customTitle and customLink stay null, so clicks share the app link
     * and record app shares.
     */
    public ShareDialogFragment() {}

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // In landscape, the show listener sets the peek height to the full display height in
        // pixels and expands the sheet, so it opens at full size rather than at its collapsed
        // peek.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            dialog.setOnShowListener(dialog1 -> {
                BottomSheetDialog sheetDialog = (BottomSheetDialog) dialog1;
                FrameLayout bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

                int deviceHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                behavior.setPeekHeight(deviceHeight);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
        }
        return dialog;
    }

    @Override
    public void onClick(View view)
    {
        dismiss();
        // The base text formats share_app_content with the store URL for this package plus fixed
        // referrer parameters.
        String shareContent = String.format(getResources().getString(R.string.share_app_content), TextBuilders.startBuilder("https://play.google.com/store/apps/details?id=")
                .append(MyApplication.instance.getPackageName())
                .append("&referrer=utm_source%3DPAFU%26utm_medium%3DFancyShare")
                .toString());
        boolean appShare = true;
        // Only customTitle decides between app and video sharing, since customLink is not checked
        // here. share_link_content receives the title, the link and the app text, in that order.
        if(!TextUtils.isEmpty(customTitle))
        {
            shareContent = String.format(getResources().getString(R.string.share_link_content), customTitle, customLink, shareContent);
            appShare = false;
        }

        if(view == whatsappButton)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            // resolveActivity returns null when no matching activity exists, so nothing is started
            // or recorded if WhatsApp cannot take the intent.
            if (intent.resolveActivity(getContext().getPackageManager()) != null)
            {
                startActivity(intent);
                if(appShare)
                    AnalyticsTracker.getInstance().recordAppShare(AnalyticsTracker.shareWayWhatsapp);
                else
                    AnalyticsTracker.getInstance().recordVideoShare(AnalyticsTracker.shareWayWhatsapp);
            }
        }
        else if(view == messageButton)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // An smsto: URI with no recipient opens a messaging app, with the text supplied
            // through the sms_body extra.
            intent.setData(Uri.parse("smsto:"));
            intent.putExtra("sms_body", shareContent);
            if (intent.resolveActivity(getContext().getPackageManager()) != null)
            {
                startActivity(intent);
                if(appShare)
                    AnalyticsTracker.getInstance().recordAppShare(AnalyticsTracker.shareWayMessage);
                else
                    AnalyticsTracker.getInstance().recordVideoShare(AnalyticsTracker.shareWayMessage);
            }
        }
        else if(view == copyLinkButton)
        {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

            // The copied text falls back to the bare store URL only when customLink is empty. For
            // example, an empty title with a set link copies that link but still counts as an app
            // share.
            ClipData clip = ClipData.newPlainText("Share link",
                    TextUtils.isEmpty(customLink) ?
                            TextBuilders.startBuilder("https://play.google.com/store/apps/details?id=")
                                    .append(MyApplication.instance.getPackageName())
                                    .append("&referrer=utm_source%3DPAFU%26utm_medium%3DFancyShare")
                                    .toString() :
                            customLink);
            clipboardManager.setPrimaryClip(clip);
            AppUtils.showToast(R.string.share_link_copy_toast);
            // Unlike the WhatsApp and SMS routes, this one records the share without any resolve
            // check.
            if(appShare)
                AnalyticsTracker.getInstance().recordAppShare(AnalyticsTracker.shareWayCopylink);
            else
                AnalyticsTracker.getInstance().recordVideoShare(AnalyticsTracker.shareWayCopylink);
        }
        else if(view == moreButton)
        {
            // The wider picker receives the already built text and the appShare flag.
            ShareInstallAppsSheet sheetDialog = new ShareInstallAppsSheet(shareContent, appShare);
            sheetDialog.show(getFragmentManager(), "share");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null)
            rootView = inflater.inflate(R.layout.share_layout, container, false);

        whatsappButton = rootView.findViewById(R.id.whatsapp);
        messageButton = rootView.findViewById(R.id.message);
        copyLinkButton = rootView.findViewById(R.id.copylink);
        moreButton = rootView.findViewById(R.id.more);

        whatsappButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The WhatsApp button is shown only when the package that the WhatsApp intent targets is
        // installed.
        if(AppUtils.isAppInstalled(getContext(), "com.whatsapp"))
        {
            whatsappButton.setVisibility(View.VISIBLE);
        }
        else
        {
            whatsappButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void show(FragmentManager host, String reqName) {
        // Exceptions from showing, such as committing after the host has saved its state, are
        // ignored so that the caller does not crash.
        try {
            super.show(host, reqName);
        } catch (Exception e) {

        }
    }

    /**
     * These values live in plain fields, not fragment arguments. An instance re-created by the
     * framework through the no-arg constructor therefore has both set to null.
     */
    public ShareDialogFragment(String title, String link)
    {
        this.customTitle = title;
        this.customLink = link;
    }
}
