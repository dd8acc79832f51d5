package io.jalrivik.basic.fragment.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.async.task.ContactInfoAsyncTask;
import io.jalrivik.basic.rest.domain.SocialMediaLink;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

import java.util.ArrayList;

public class ContactUsFragment extends Fragment {

    private static String TAG = ContactUsFragment.class.getName();
    /**
     * Started in each onCreateView, with the root view it fills and an empty address list.
     */
    ContactInfoAsyncTask contactInfoAsyncTask;
    /**
     * These refer to the views of this instance. onResume checks for null before
     * use.
     */
    private FloatingActionButton cartFab;
    private TextView itemCountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ContactUsFragment", "OnCreateView ContactUsFragment");
        View rootView = inflater.inflate(R.layout.contact_us_layout, container, false);

        cartFab = (FloatingActionButton) rootView.findViewById(R.id.cartActionFab);
        itemCountText = (TextView) rootView.findViewById(R.id.cartItemCount);

        cartFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openPreOrderFragment();
            }
        });

        LinearLayout jalrivikBrandText = (LinearLayout) rootView.findViewById(R.id.jalrivikBrandText);
        jalrivikBrandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the jalrivik_web_link string in whichever app can view it.
                Intent jalrivikWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.jalrivik_web_link)));
                startActivity(jalrivikWebIntent);
            }
        });
        handleSocialMenu(rootView);

        //Location info
        ArrayList<String> address = new ArrayList<>();
        contactInfoAsyncTask = new ContactInfoAsyncTask(getActivity(), rootView, address);
        contactInfoAsyncTask.execute("");
        return rootView;
    }

    private void handleSocialMenu(View rootView) {
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(getContext());
        LinearLayout socialMediaView = (LinearLayout) rootView.findViewById(R.id.findUsView);
        ImageView facebookImage = (ImageView) rootView.findViewById(R.id.findUsFacebook);
        ImageView twitterImage = (ImageView) rootView.findViewById(R.id.findUsTwitter);
        // The row shows when there is at least one link; a missing link hides its icon, so that
        // icon's click listener never runs with a null url.
        if (businessInfo.getSocialMediaLinks() != null && businessInfo.getSocialMediaLinks().size() > 0) {
            socialMediaView.setVisibility(View.VISIBLE);
            final String facebookUrl = getFacebookUrl(businessInfo);
            final String twitterUrl = getTwitterUrl(businessInfo);
            if (facebookUrl == null) {
                facebookImage.setVisibility(View.GONE);
            }
            if (twitterUrl == null) {
                twitterImage.setVisibility(View.GONE);
            }

            facebookImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFacebookPage(facebookUrl);
                }
            });

            twitterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTwitterPage(twitterUrl);
                }
            });

        } else {
            socialMediaView.setVisibility(View.GONE);
        }
    }

    /**
     * Scans every link and returns the last one whose id is exactly "FACEBOOK", case-sensitive, or
     * null; e.g. FACEBOOK a, TWITTER b, FACEBOOK c gives c.
     */
    private String getFacebookUrl(BusinessInfo businessInfo) {
        String facebookLink = null;
        for (SocialMediaLink socialMediaObject : businessInfo.getSocialMediaLinks()) {
            if (socialMediaObject.getId().equals("FACEBOOK")) {
                facebookLink = socialMediaObject.getLink();
            }
        }
        return facebookLink;
    }

    /**
     * Same scan as getFacebookUrl, for the id "TWITTER".
     */
    private String getTwitterUrl(BusinessInfo businessInfo) {
        String twitterLink = null;
        for (SocialMediaLink socialMediaObject : businessInfo.getSocialMediaLinks()) {
            if (socialMediaObject.getId().equals("TWITTER")) {
                twitterLink = socialMediaObject.getLink();
            }
        }
        return twitterLink;
    }

    private void showFacebookPage(String facebookUrl) {
        PackageManager packageManager = getContext().getPackageManager();
        // When the Facebook package is installed, newFacebookIntent may wrap the link for the app;
        // otherwise the link is opened as it is. Both branches ignore a missing handler.
        if (isPackageInstalled("com.facebook.katana", getContext())) {
            Log.d(TAG, "User Have Facebook app Installed");
            try {
                startActivity(newFacebookIntent(packageManager, facebookUrl));
            } catch (ActivityNotFoundException e) {
                //No facebook app was found for the link
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //No app was found for the link, such as one with no scheme
            }
        }
    }

    private void showTwitterPage(String twitterUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //No app was found for the link, such as one with no scheme
        }
    }


    public static Intent newFacebookIntent(PackageManager packageManager, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Reports whether the package manager knows the package; any NameNotFoundException means not
     * installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_contact_us);
        if (cartFab != null) {
            int count = CartHelper.getItemCount(getContext());
            // Here an empty cart makes the count text GONE, so it takes no layout space.
            if (count == 0) {
                cartFab.setVisibility(View.GONE);
                itemCountText.setVisibility(View.GONE);
            } else {
                cartFab.setVisibility(View.VISIBLE);
                itemCountText.setText(String.valueOf(count));
                itemCountText.setVisibility(View.VISIBLE);
            }

        }
    }

}
