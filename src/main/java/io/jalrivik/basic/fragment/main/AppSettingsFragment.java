/*
 * Builds the settings screen in onCreateView. It fills in account details when a user token
 * exists, shows the app version, and wires click handlers for a Facebook page, the address book, a
 * terms dialog, an issue report dialog and a language picker. The language picker is a fragment
 * placed into a container inside this screen. The Facebook link is taken from the business's
 * social media list and opened through the Facebook app when it is installed, otherwise through a
 * plain view intent. onResume sets the activity title each time the fragment resumes.
 */
package io.jalrivik.basic.fragment.main;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.AddressBookActivity;
import io.jalrivik.basic.fragment.ChangeLanguageFragment;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.rest.domain.SocialMediaLink;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.TermAndConditionDialogHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

public class AppSettingsFragment extends Fragment {
    private static String TAG = AppSettingsFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.app_settings_layout, container, false);
        // A null or empty token is treated as signed out below.
        String token = ContextHelper.getUserToken(getActivity());
        final BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(getContext());
        LinearLayout accountSettingsLayout = root.findViewById(R.id.accountSettingsLayout);
        TextView emailAddressLabel = root.findViewById(R.id.emailAddress);
        // Read regardless of sign-in state, but only used in the signed-in branch.
        SessionAccount sessionAccount = ContextHelper.getUserAccountDetails(getContext());
        TextView msisdnLabel = root.findViewById(R.id.contactNumber);
        TextView versionLabel = root.findViewById(R.id.appVersionNumber);
        final LinearLayout likeUsFaceBookLayout = root.findViewById(R.id.settingsLikeUsFaceBook);
        LinearLayout reportIssue = root.findViewById(R.id.settingReportIssue);
        LinearLayout likeFacebookHeader = root.findViewById(R.id.likeFacebookHeader);
        LinearLayout manageDeliveryAddress = root.findViewById(R.id.manageDeliveryAddress);
        LinearLayout termsAndCondition = root.findViewById(R.id.termConditionsView);
        final LinearLayout languageLayout = root.findViewById(R.id.changeLanguageLayout);
        final FrameLayout languageContainer = root.findViewById(R.id.languageSettingsContainer);
        TextView currentLanguage = root.findViewById(R.id.selectedLanguage);
        currentLanguage.setText(ContextHelper.getCurrentLanguageName(getContext()));

        // Signed out hides the whole account section instead of showing blank labels.
        if (token == null || token.equals("")) {
            accountSettingsLayout.setVisibility(View.GONE);
        } else {
            msisdnLabel.setText(sessionAccount.getMsisdn());
            // Accounts with no email show the username in the email label.
            if (sessionAccount.getEmail() == null) {
                emailAddressLabel.setText(sessionAccount.getUsername());
            } else {
                emailAddressLabel.setText(sessionAccount.getEmail());
            }
        }
        try {
            // The version comes from the installed package's versionName and is shown after the
            // localized version label text; if the lookup fails, the stack trace is printed and
            // the label keeps its layout text.
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getContext().getPackageName(), 0);
            String version = info.versionName;
            String versionText = getContext().getResources().getString(R.string.app_settings_screen_version) + " " + version;
            versionLabel.setText(versionText);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // With no social links, both the Facebook row and its header are hidden and no listener is
        // set.
        if (null != businessInfo.getSocialMediaLinks() && businessInfo.getSocialMediaLinks().size() > 0) {
            likeUsFaceBookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because the list is read from businessInfo when
                    // clicked, not when the listener was set; if it has become empty, only the row
                    // is hidden.
                    if (null != businessInfo.getSocialMediaLinks() && businessInfo.getSocialMediaLinks().size() > 0) {
                        List<SocialMediaLink> socialMediaLinkList = businessInfo.getSocialMediaLinks();
                        String url = null;
                        // The loop does not stop at a match, so with several FACEBOOK entries the
                        // last one's link is used; with none, url stays null and nothing opens.
                        for (SocialMediaLink media : socialMediaLinkList) {
                            if (media.getId().equals("FACEBOOK")) {
                                url = media.getLink();
                            }
                        }
                        if (null != url) {
                            showFacebookPage(url);
                        }
                    } else {
                        likeUsFaceBookLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            likeUsFaceBookLayout.setVisibility(View.GONE);
            likeFacebookHeader.setVisibility(View.GONE);
        }

        manageDeliveryAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the address book as a separate activity rather than a fragment in this
                // screen.
                Intent addressIntent = new Intent(getContext(), AddressBookActivity.class);
                startActivity(addressIntent);
            }
        });

        termsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TermAndConditionDialogHelper termAndConditionDialogHelper = new TermAndConditionDialogHelper();
                // A fresh helper is made per click and given the clicked view and the host
                // activity.
                termAndConditionDialogHelper.termsAndConditionsPageView(view, getActivity());
            }
        });

        reportIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIssueReportDialog();
            }
        });

        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker fragment is added to languageSettingsContainer, then that container
                // is made visible so it can be seen.
                openFragment(v);
                languageContainer.setVisibility(View.VISIBLE);
            }
        });
        return root;
    }

    /**
     * Uses add, not replace, so each call puts one more ChangeLanguageFragment into the container;
     * the view argument is not read.
     */
    public void openFragment(View view){
        getFragmentManager()
                .beginTransaction()
                .add(R.id.languageSettingsContainer, new ChangeLanguageFragment(), ChangeLanguageFragment.class.getSimpleName())
                .commit();
    }

    /**
     * Builds and shows a dialog from app_settings_report_issue_dialog_box whose send and close
     * buttons both dismiss it.
     */
    private void showIssueReportDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        //this is setting the view of the message dialog
        View dialogView = inflater.inflate(R.layout.app_settings_report_issue_dialog_box, null);

        Button sendIssueReport = dialogView.findViewById(R.id.sendIssueReport);
        ImageView closeDialog = dialogView.findViewById(R.id.customTimeDialogClose);

        final AlertDialog dialog = dialogBuilder.create();
        // The custom view is set on the created dialog before show, which is when the dialog
        // builds its content.
        dialog.setView(dialogView);
        sendIssueReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showFacebookPage(String url) {
        PackageManager packageManager = getContext().getPackageManager();
        // With the app installed, the link opens in it and a missing handler is silently ignored.
        // Otherwise it goes to the browser; a missing handler is ignored there too.
        boolean canOpen = isPackageInstalled("com.facebook.katana", getContext());
        if (canOpen) {
            Log.d(TAG, "User Have Facebook app Installed");
            try {
                startActivity(newFacebookIntent(packageManager, url));
            } catch (ActivityNotFoundException e) {

            }

        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {

            }
        }
    }

    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // GET_ACTIVITIES asks for activity info as well, but only whether the lookup throws
            // matters here.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the settings title again whenever the fragment resumes.
        getActivity().setTitle(R.string.drawer_item_settings);
    }
}
