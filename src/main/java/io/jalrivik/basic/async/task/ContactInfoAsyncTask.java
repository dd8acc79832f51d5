/*
 * Loads the preferred store's business details on a background thread and fills a contact screen
 * with them. The constructor looks up the screen's views under rootView once. onPreExecute shows
 * the loading view, and doInBackground fetches a BusinessInfoResponse. onPostExecute hides the
 * loader, then either binds phone, address, website, email, delivery areas and two hour lists, or
 * swaps the content for the error view. The click listeners set while binding start dial, map,
 * browser and mail activities from the stored activity.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.ContactUsOpenHoursViewAdapter;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ShopOpenHourItem;

import java.util.List;

/**
 * doInBackground ignores its String arguments and no progress is published, so only the Object
 * result matters: a BusinessInfoResponse means success, and null or any other type is shown as an
 * error.
 */
public class ContactInfoAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = "ContactInfoAsyncTask";
    /**
     * These view fields are set only by the constructor and only when rootView is non-null.
     * onPreExecute and onPostExecute call several of them without checks, so the task needs a
     * non-null rootView.
     */
    LinearLayout contentView, errorView, deliveryAreasView;
    View rootView;
    LinearLayout emailView, websiteView, mobileNumberView, addressView, shopDeliveryHoursView;
    LinearLayout getDirections, callNowButton, visitWebsiteBtn, emailButton, openHoursView;
    TextView mobileNumbText, addressText, deliveryAreasText, websiteUrlText, emailText;
    LinearLayout progressView;
    Activity currentActivity;
    RecyclerView openHoursList, deliveryOpenHours;
    List<String> addressCityList;

    /**
     * Caches every needed view once, so the callbacks do no lookups. With a null rootView all view
     * fields stay null.
     */
    public ContactInfoAsyncTask(Activity currentActivity, View rootView, List<String> addressCityList) {
        this.currentActivity = currentActivity;
        this.rootView = rootView;
        this.addressCityList = addressCityList;
        if (rootView != null) {
            mobileNumbText = (TextView) rootView.findViewById(R.id.contactUsMobileNumberText);
            addressText = (TextView) rootView.findViewById(R.id.contactUsAddressText);
            deliveryAreasText = (TextView) rootView.findViewById(R.id.contactUsDeliverAreaText);
            websiteUrlText = (TextView) rootView.findViewById(R.id.contactUsWebsiteText);
            emailText = (TextView) rootView.findViewById(R.id.contactUsEmailText);
            contentView = (LinearLayout) rootView.findViewById(R.id.contactUsContent);
            errorView = (LinearLayout) rootView.findViewById(R.id.contentUsError500);
            deliveryAreasView = (LinearLayout) rootView.findViewById(R.id.contactUsDeliveryAreaContent);
            mobileNumberView = (LinearLayout) rootView.findViewById(R.id.contactUsMobileNumberLayout);
            addressView = (LinearLayout) rootView.findViewById(R.id.contactUsAddressLayout);
            websiteView = (LinearLayout) rootView.findViewById(R.id.contactUsWebsiteView);
            emailView = (LinearLayout) rootView.findViewById(R.id.contactUsEmailView);
            getDirections = (LinearLayout) rootView.findViewById(R.id.getDirectionsButton);
            callNowButton = (LinearLayout) rootView.findViewById(R.id.callContactNumbers);
            visitWebsiteBtn = (LinearLayout) rootView.findViewById(R.id.contactUsVisit);
            emailButton = (LinearLayout) rootView.findViewById(R.id.contactUseEmail);
            openHoursView = (LinearLayout) rootView.findViewById(R.id.shopOpenHoursView);
            shopDeliveryHoursView = (LinearLayout) rootView.findViewById(R.id.shopDeliveryHoursView);
            openHoursList = (RecyclerView) rootView.findViewById(R.id.shopOpenHours);
            deliveryOpenHours = (RecyclerView) rootView.findViewById(R.id.deliveryOpenHours);
            progressView = (LinearLayout) rootView.findViewById(R.id.contactUsLoadingView);
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the request starts, so the loader is visible for the whole
        // network call.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(String... params) {
        Object result = null;
        try {
            // The preferred store id fills the path, so a store id of 42 gives
            // /business/42/details.
            String url = String.format("/business/%s/details",
                    ContextHelper.getBusinessPreferredStore(currentActivity));

            RestClient client = new RestClient(currentActivity);

            // Any exception here, from the store lookup or the request, is caught below and leaves
            // result null, which onPostExecute turns into the error view.
            result = client.getObject(url, BusinessInfoResponse.class);

            Log.d(TAG, "Received Request [" + result + "]");

        } catch (Exception e) {
            // The failure is only logged at debug level. Nothing is rethrown, so the caller sees
            // it only as a null result.
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());

        }
        if (result != null) {
            Log.d("JSON", "JSON object recieved in Async Task " + " \n >> " + result.toString());
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        // The loader is hidden and the content shown before the result is checked. The failure
        // branches below hide the content again and show the error view.
        progressView.setVisibility(View.GONE);
        mobileNumberView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        if (result != null) {

            if (result instanceof BusinessInfoResponse) {

                final BusinessInfoResponse response = (BusinessInfoResponse) result;

                if (rootView != null) {

                    // Only the first contact number is shown, through getContactInfoList, which
                    // needs a non-null list.
                    mobileNumbText.setText(getContactInfoList(response.getContactNumbers()));
                    callNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dial URI is built from the text displayed at click time, as
                            // "tel:" plus that text. ACTION_DIAL opens the dialer with the number
                            // filled in but does not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNumbText.getText()));
                            currentActivity.startActivity(intent);
                        }
                    });
                    addressText.setText(response.getAddress());
                    getDirections.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The displayed address text is appended to a maps search URL. If no
                            // app can view it, the ActivityNotFoundException is caught and the tap
                            // does nothing.
                            Uri gmmIntentUri = Uri.parse("http://maps.google.co.in/maps?q=" + addressText.getText());
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            try {
                                currentActivity.startActivity(mapIntent);
                            } catch (ActivityNotFoundException e) {

                            }
                        }
                    });
                    // The website and email rows are only ever made visible here. When the field
                    // is null, the row keeps whatever visibility the layout gives it and gets no
                    // click listener.
                    if (response.getWebsite() != null) {
                        final String website = response.getWebsite();
                        websiteUrlText.setText(website);
                        websiteView.setVisibility(View.VISIBLE);
                        visitWebsiteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showWebsite(website);
                            }
                        });
                    }
                    if (response.getEmail() != null) {
                        emailView.setVisibility(View.VISIBLE);
                        final String email = response.getEmail();
                        emailText.setText(email);
                        emailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendEmail(email);
                            }
                        });
                    }
                    // A successful response hides the error view and shows the content, replacing
                    // any earlier error state.
                    errorView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    List<String> deliveryAreas = response.getDeliveryAreas();
                    // The delivery area row is hidden for a null or empty list. Otherwise it shows
                    // only the first area, trimmed, just as with phone numbers.
                    if (deliveryAreas == null || deliveryAreas.isEmpty()) {
                        if (deliveryAreasView != null) {
                            deliveryAreasView.setVisibility(View.GONE);
                        }
                    } else {
                        if (deliveryAreasView != null) {
                            deliveryAreasText.setText(getContactInfoList(deliveryAreas));
                        }
                    }
                    List<BusinessOpenHours> openHours = response.getOpenHours();
                    // Each hour list is hidden when null or empty. Otherwise it gets a vertical
                    // LinearLayoutManager and an adapter over items that
                    // ContextHelper.getShopOpenHoursView builds from the raw hours.
                    if (openHours == null || openHours.isEmpty()) {
                        openHoursView.setVisibility(View.GONE);
                    } else {
                        openHoursView.setVisibility(View.VISIBLE);
                        //Init RecyclerView
                        openHoursList.setNestedScrollingEnabled(false);
                        // Create Layout Manager for the view
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(currentActivity,LinearLayoutManager.VERTICAL,false);
                        //Set layout Manger to switch to Linear style
                        openHoursList.setLayoutManager(linearLayoutManager);
                        List<ShopOpenHourItem> shopOpenHourItems = ContextHelper.getShopOpenHoursView(openHours);
                        ContactUsOpenHoursViewAdapter adapter = new ContactUsOpenHoursViewAdapter(shopOpenHourItems, currentActivity);
                        openHoursList.setAdapter(adapter);

                    }
                    List<BusinessOpenHours> deliveryHours = response.getDeliveryHours();
                    if (deliveryHours == null || deliveryHours.isEmpty()) {
                        shopDeliveryHoursView.setVisibility(View.GONE);
                    } else {
                        shopDeliveryHoursView.setVisibility(View.VISIBLE);

                        // Delivery hours get the same setup as open hours, except that nested
                        // scrolling is left at its default.
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(currentActivity,LinearLayoutManager.VERTICAL,false);
                        deliveryOpenHours.setLayoutManager(linearLayoutManager);
                        List<ShopOpenHourItem> shopOpenHourItems = ContextHelper.getShopOpenHoursView(deliveryHours);
                        ContactUsOpenHoursViewAdapter adapter = new ContactUsOpenHoursViewAdapter(shopOpenHourItems, currentActivity);
                        deliveryOpenHours.setAdapter(adapter);
                    }

                }
            } else {
                // A non-null result of another type is handled exactly like a failed fetch.
                Log.d(TAG, "Error occurred Getting Contact Info");
                if (errorView != null && contentView != null) {
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null result comes from any exception caught in doInBackground.
            Log.d(TAG, "Error occurred Getting Contact Info");
            if (errorView != null && contentView != null) {
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * ACTION_SENDTO with a mailto: URI narrows the handlers to mail apps. If none is installed,
     * the exception is caught and nothing happens.
     */
    private void sendEmail(String email) {
        String uriText = String.format("mailto:%s", email);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(uriText));
        try {
            currentActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Returns only the first entry, trimmed, or an empty string for an empty list. For example, ["
     * 555 ", "777"] gives "555". A null list throws.
     */
    private String getContactInfoList(List<String> contactNumbers) {
        String value = "";
        if (!contactNumbers.isEmpty()) {
            value += contactNumbers.get(0);
        }
        return value.trim();
    }

    /**
     * Like sendEmail, this ignores ActivityNotFoundException. A URL with no scheme may
     * find no handler.
     */
    private void showWebsite(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            currentActivity.startActivity(i);
        } catch (ActivityNotFoundException e) {

        }
    }
}
