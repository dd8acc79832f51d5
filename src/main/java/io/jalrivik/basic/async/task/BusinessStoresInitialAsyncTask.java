/*
 * Loads the business and its stores for the starter screen and decides where the user goes next.
 * onPreExecute binds the starter screen views and resets them to a loading state. doInBackground
 * fetches the store details, adding authorization when a user token is stored. onPostExecute
 * branches on whether the result is a store response, an ErrorResponse or null: a store response
 * is saved to preferences and either opens MainActivity or reveals the sign-up and social login
 * buttons, and null falls back to the local Realm cache. The view fields are assigned only in
 * onPreExecute, so every later method depends on it having run first, which AsyncTask.execute
 * ensures.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.Country;
import io.jalrivik.basic.rest.domain.SocialOauthProvider;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.rest.response.BusinessStoresResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.TermAndConditionDialogHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.StoreOpenTime;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.realm.Realm;

import java.util.List;

public class BusinessStoresInitialAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = BusinessStoresInitialAsyncTask.class.getName();
    private Activity activity;
    private LinearLayout loadingView;
    private TextView loadingViewText;
    private ProgressBar progressBar;
    private LinearLayout buttonSet;
    private LinearLayout buttonSetOfflineMode;
    private LinearLayout signInButtonArea;
    private LinearLayout autoLoginTermAndConditions;
    private LinearLayout socialLoginSection;
    private Button retryBtn;
    private TextView termAndConditionsText;
    private RelativeLayout facebookLogin;
    private RelativeLayout googleLogin;
    /**
     * Opened in the constructor and handed to the caching task that handleSingleBusinessStore
     * starts.
     */
    private Realm realm;
    /**
     * Shared with the caching task, and its sync date is reset to an empty string in the E1001
     * sign-out path.
     */
    private BusinessCacheDateAccessHelper businessCacheDateAccessHelper;
    private Button signUpButton;
    private Button continueButton;
    /**
     * Fixed opening and closing times written into every BusinessInfo built in onPostExecute; the
     * response's own hours go into separate setters.
     */
    private static String STORE_OPEN_TIME = "11:45";
    private static String STORE_END_TIME = "20:20";

    /**
     * Only stores the activity and opens the Realm and the cache-date helper; no views are looked
     * up here, so all UI fields stay null until onPreExecute.
     */
    public BusinessStoresInitialAsyncTask(Activity activity) {
        this.activity = activity;
        this.realm = RealmDbConfiguration.getRealm(activity);
        this.businessCacheDateAccessHelper = new BusinessCacheDateAccessHelper(this.activity);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground and binds every view field that
        // onPostExecute later touches.
        showStarterActivityInitialLoadView();
    }

    /**
     * The passed strings are ignored, and the business id comes from the internal_app_id resource.
     * The same endpoint is called with authorization when isValidToken accepts the stored token,
     * and anonymously otherwise.
     */
    @Override
    protected Object doInBackground(String... strings) {
        Object response = null;
        RestClient client;
        Object businessInfoResponse;
        try {
            // For example, an app id of abc gives /business/abc/stores/details.
            final String apiUri = String.format("/business/%s/stores/details",
                    activity.getResources().getString(R.string.internal_app_id));
            Log.d(TAG, apiUri);
            String token = ContextHelper.getUserToken(activity);
            if (isValidToken(token)) {
                client = new RestClient(activity);
                businessInfoResponse = client.getObjectWithAuthorization(apiUri, token, BusinessStoresResponse.class);
                response = businessInfoResponse;
            } else {
                client = new RestClient(activity);
                businessInfoResponse = client.getObject(apiUri, BusinessStoresResponse.class);
                response = businessInfoResponse;
            }
        } catch (Exception e) {
            // Swallowing the exception leaves the response null, which routes any failed request
            // into the local-cache fallback in onPostExecute.
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }
        return response;
    }

    /**
     * Runs on the UI thread. A non-null result that is neither a BusinessStoresResponse nor an
     * ErrorResponse matches no branch, so the loading view stays as it is.
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (result != null) {

            if (result instanceof BusinessStoresResponse) {

                BusinessStoresResponse businessStoresResponse = (BusinessStoresResponse) result;
                // Runs before the E2101 check below, so the multi-store flag and preferred store
                // are saved, and a caching task may start, even when that check stops the flow.
                handleMultiStore(businessStoresResponse);
                BusinessInfoResponse businessInfoResponse = businessStoresResponse.getBusinessSummary();
                //construct business info object
                BusinessInfo businessInfo = new BusinessInfo();
                // parseToDouble turns missing or unparsable percentages into 0 instead of aborting
                // the whole setup.
                double discountPercentage = parseToDouble(businessInfoResponse.getDiscountPercentage());
                double taxPercentage = parseToDouble(businessInfoResponse.getTaxPercentage());
                double serviceChargePercentage = parseToDouble(businessInfoResponse.getServiceChargePercentage());

                // The opening and closing times come from the two static constants, not from the
                // response.
                StoreOpenTime storeOpenTime = new StoreOpenTime();
                storeOpenTime.setOpeningTime(STORE_OPEN_TIME);
                storeOpenTime.setClosingTime(STORE_END_TIME);

                businessInfo.setStoreOpenTime(storeOpenTime);
                businessInfo.setPurchasingAllowed(businessInfoResponse.isPurchaseAllowed());
                businessInfo.setIsDeliverySupported(businessInfoResponse.isDeliverySupported());
                businessInfo.setIsPickUpSupported(businessInfoResponse.isPickUpSupported());
                businessInfo.setIsCashOnCollectEnabled(businessInfoResponse.isCashOnCollectEnabled());
                businessInfo.setAutoConsumerAccountCreationEnabled(businessInfoResponse.isAutoConsumerAccountCreationEnabled());
                businessInfo.setPaypalClientId(businessInfoResponse.getPaypalClientId());
                businessInfo.setPaypalLiveApp(businessInfoResponse.isPaypalLiveApp());
                businessInfo.setCurrency(businessInfoResponse.getCurrency());
                businessInfo.setDiscountPercentage(discountPercentage);
                businessInfo.setTaxPercentage(taxPercentage);
                businessInfo.setServiceChargePercentage(serviceChargePercentage);
                businessInfo.setOpenHours(businessInfoResponse.getOpenHours());
                businessInfo.setTimezone(businessInfoResponse.getTimezone());
                businessInfo.setDeliveryHours(businessInfoResponse.getDeliveryHours());
                businessInfo.setDeliverySupportedAreas(businessInfoResponse.getDeliverySupportedAreas());
                businessInfo.setDeliverySettings(businessInfoResponse.getDeliverySettings());
                businessInfo.setPaymentProviders(businessInfoResponse.getPaymentProviders());
                businessInfo.setTermsAndConditionsUrl(businessInfoResponse.getTermsAndConditionsUrl());
                businessInfo.setConsumerMsisdnVerificationEnabled(businessInfoResponse.isConsumerMsisdnVerificationEnabled());
                businessInfo.setContactNumbers(businessInfoResponse.getContactNumbers());
                businessInfo.setSocialMediaLinks(businessInfoResponse.getSocialMediaLinks());
                businessInfo.setCountry(businessInfoResponse.getCountry());
                businessInfo.setPromoCodeEnabled(businessInfoResponse.isPromoCodeEnabled());
                businessInfo.setGroupOrderingEnabled(businessInfoResponse.isGroupOrderingEnabled());
                businessInfo.setPickUpSetting(businessInfoResponse.getPickUpSetting());
                businessInfo.setStoreFrontConfigurations(businessInfoResponse.getStoreFrontConfigurations());
                businessInfo.setOauthProviders(businessInfoResponse.getOauthProviders());
                businessInfo.setBusinessName(businessInfoResponse.getBusinessName());
                businessInfo.setPluginSummary(businessInfoResponse.getPluginSummary());
                businessInfo.setBusinessId(businessInfoResponse.getBusinessId());

                // find country and assign to country helper function
                findMatchCountry(businessInfo.getCountry());

                // E2101 stops the flow here: the spinner is hidden and a message shown, but no
                // retry button appears and nothing below is saved. The country lookup started just
                // above still runs in the background.
                if (businessInfoResponse.getCode() != null && businessInfoResponse.getCode().equals("E2101")) {
                    progressBar.setVisibility(View.GONE);
                    loadingViewText.setText(activity.getString(R.string.business_info_E2001));

                } else {
                    //save business currency data to shared preferences
                    updateBusinessCurrencyData(activity, businessInfo.getCurrency().getCode()
                            , businessInfo.getCurrency().getSymbol());

                    // Both helpers receive the raw response rather than the BusinessInfo built
                    // above.
                    BusinessHelper.saveBusinessInfo(activity, businessInfoResponse);
                    //save preferred store name
                    BusinessHelper.savePreferredBusinessInfo(activity, businessInfoResponse);
                    //check user have token if yes then start main activity
                    if (!"".equals(ContextHelper.getUserToken(activity))) {
                        // A user with a stored token skips the starter screen: it is finished and
                        // MainActivity is opened.
                        Intent mainActivity = new Intent(activity, MainActivity.class);
                        activity.finish();
                        activity.startActivity(mainActivity);

                    } else {

                        // With automatic account creation, the sign-in area and continue button
                        // are hidden, the sign-up button is relabelled as continue, and the terms
                        // view is shown.
                        if (businessInfoResponse.isAutoConsumerAccountCreationEnabled()) {
                            signInButtonArea.setVisibility(View.GONE);
                            continueButton.setVisibility(View.GONE);
                            //change signUpButton text - Continue
                            signUpButton.setText(activity.getString(R.string.standalone_starter_screen_continue_btn_text));
                            autoLoginTermAndConditions.setVisibility(View.VISIBLE);
                        }
                        //check oauth providers are availble
                        if(businessInfoResponse.getOauthProviders() != null && businessInfoResponse.getOauthProviders().size() > 0){
                            //enable social login
                            socialLoginSection.setVisibility(View.VISIBLE);
                            // Each provider string is compared against both resource names
                            // independently, so duplicate or unrecognised entries only ever turn
                            // on matching buttons. Both buttons start hidden from onPreExecute.
                            boolean isFacebookEnable = false;
                            boolean isGoogleEnable = false;
                            for(SocialOauthProvider oauthProviders: businessInfoResponse.getOauthProviders()){
                                //check for facebook
                                if(oauthProviders.getProvider().equals(activity.getString(R.string.social_login_facebook))){
                                    isFacebookEnable = true;

                                }
                                if(oauthProviders.getProvider().equals(activity.getString(R.string.social_login_google))){
                                    isGoogleEnable = true;

                                }
                            }

                            if(isFacebookEnable){
                                facebookLogin.setVisibility(View.VISIBLE);
                            }
                            if(isGoogleEnable){
                                googleLogin.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reached for every user without a token whatever the options above, and
                        // swaps the loading view for the button set.
                        loadingView.setVisibility(View.GONE);
                        buttonSet.setVisibility(View.VISIBLE);

                    }
                }

            } else if (result instanceof ErrorResponse) {

                Log.d(TAG, "Error occurred Getting Contact Info");
                // Any code other than those matched below falls through to the generic server
                // error with a retry button.
                ErrorResponse errorResponse = (ErrorResponse) result;

                // E2103 and E2110 both show the expired-subscription text built from the app name.
                // When business info was cached earlier, its first contact number is appended.
                if (errorResponse.getCode().equals("E2103") || errorResponse.getCode().equals("E2110")
                 ) {
                    String subscriptionExpiredMessage = String.format(activity.getString(R.string.standalone_starter_screen_error_subscription_expired_1),
                            activity.getString(R.string.app_name));

                    BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(activity);
                    if (businessInfo != null) {
                        subscriptionExpiredMessage += String.format(activity.getString(R.string.standalone_starter_screen_error_subscription_expired_2),
                                businessInfo.getContactNumbers().get(0));
                    }
                    loadingViewText.setText(subscriptionExpiredMessage);
                    retryBtn.setVisibility(View.VISIBLE);
                } else
                if(errorResponse.getCode().equalsIgnoreCase("E1001")){
                    // For E1001 the message and retry button are shown at once, and the dialog's
                    // OK handler signs the user out.
                    loadingViewText.setText(activity.getString(R.string.standalone_starter_screen_error_E1002));
                    retryBtn.setVisibility(View.VISIBLE);

                    ContextHelper.showDialog(activity.getString(R.string.standalone_starter_screen_error_E1002),
                            activity, ContextHelper.DIALOG_STATUS.FAILURE, "OKAY", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clears the token, cart, account details, saved PayPal email
                                    // and cache sync date. It then resets the preferred store to
                                    // the internal app id, so the restarted starter screen sees a
                                    // signed-out user.
                                    ContextHelper.saveUserToken(activity, "");
                                    CartHelper.resetCart(activity);
                                    ContextHelper.saveUserAccountDetails(activity, null);
                                    ContextHelper.clearPayPalEmail(activity);
                                    businessCacheDateAccessHelper.updateServerSyncDate("");

                                    ContextHelper.saveBusinessPreferredStore(activity, activity.getString(R.string.internal_app_id));

                                    Intent intent = new Intent(activity, StarterActivity.class);
                                    // NEW_TASK together with CLEAR_TASK drops the existing back
                                    // stack, so back cannot return to screens opened before the
                                    // sign-out.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            });
                }
                else {
                    loadingViewText.setText(activity.getString(R.string.standalone_starter_screen_error_500));
                    retryBtn.setVisibility(View.VISIBLE);

                }
                Log.d(TAG, "Error occurred Getting Contact Info");
                // The spinner is hidden for every error code, after the message above has been
                // set.
                progressBar.setVisibility(View.GONE);
            }

        } else {

            //check data available in local db. then proceed
            Realm realm = RealmDbConfiguration.getRealm(activity);
            // A null result means the request threw, so only the locally cached categories and the
            // stored token decide what is shown.
            BusinessCacheHelper businessCacheHelper = new BusinessCacheHelper(realm);

            // For example, cached categories plus a stored token open MainActivity, and cached
            // categories without a token show the offline button set. No cached categories show
            // the server error with retry.
            if (businessCacheHelper.getAllCategory().size() > 0 && !"".equals(ContextHelper.getUserToken(activity))) {
                //data available then redirect to menu activity
                Intent mainActivity = new Intent(activity, MainActivity.class);
                activity.finish();
                activity.startActivity(mainActivity);
            } else {
                if (businessCacheHelper.getAllCategory().size() > 0) {
                    loadingView.setVisibility(View.GONE);
                    buttonSetOfflineMode.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "Error occurred Getting Contact Info");
                    progressBar.setVisibility(View.GONE);
                    loadingViewText.setText(activity.getString(R.string.standalone_starter_screen_error_500));
                    retryBtn.setVisibility(View.VISIBLE);

                }
            }
        }

    }

    /**
     * The only place the view fields are assigned. It renders the terms text from an HTML string
     * resource and opens the terms dialog on tap. It then sets the loading state: loading view,
     * text and spinner visible; retry, both button sets, the social section and both provider
     * buttons hidden.
     */
    private void showStarterActivityInitialLoadView() {
        loadingView = activity.findViewById(R.id.businessLoadingView);
        buttonSet = activity.findViewById(R.id.buttonSet);
        signInButtonArea = activity.findViewById(R.id.signInButtonArea);
        autoLoginTermAndConditions = activity.findViewById(R.id.termView);
        socialLoginSection = activity.findViewById(R.id.social_login_view);
        facebookLogin = activity.findViewById(R.id.facebookLoginBtn);
        googleLogin = activity.findViewById(R.id.googleSignIn);
        retryBtn = activity.findViewById(R.id.starterScreenRetryBtn);
        signUpButton = activity.findViewById(R.id.signUpButton);
        continueButton = activity.findViewById(R.id.continueButton);
        progressBar = activity.findViewById(R.id.progressCircle);
        buttonSetOfflineMode = activity.findViewById(R.id.buttonSetOfflineMode);
        loadingViewText = activity.findViewById(R.id.loadingViewText);
        termAndConditionsText = activity.findViewById(R.id.termsAndConditionsView);
        termAndConditionsText.setText(Html.fromHtml(activity.getResources()
                .getString(R.string.auto_login_terms_and_conditions_text)));
        termAndConditionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TermAndConditionDialogHelper().termsAndConditionsPageView(view,activity);
            }
        });


        //set default values
        loadingView.setVisibility(View.VISIBLE);
        loadingViewText.setText(activity.getString(R.string.standalone_starter_screen_loading_business_data));
        progressBar.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.GONE);
        buttonSet.setVisibility(View.GONE);
        buttonSetOfflineMode.setVisibility(View.GONE);
        socialLoginSection.setVisibility(View.GONE);
        googleLogin.setVisibility(View.GONE);
        facebookLogin.setVisibility(View.GONE);
    }

    /**
     * Accepts any non-null, non-empty string: null and "" are rejected, while " " is accepted.
     */
    private boolean isValidToken(String token) {
        return token != null && (!token.equals(""));
    }


    /**
     * Returns 0 for null, and logs and returns 0 when parsing fails. For example, "7.5" gives 7.5
     * and "7,5" gives 0.
     */
    private double parseToDouble(String doubleStr) {
        double value = 0;
        if (doubleStr != null) {
            try {
                value = Double.parseDouble(doubleStr);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return value;
    }

    /**
     * find country details by comparing country name
     *
     * @param countryName - country name
     */
    private void findMatchCountry(final String countryName) {
        // Runs on AsyncTask's shared background executor, so the country may not be stored yet
        // when onPostExecute opens MainActivity. If no name matches, null is saved.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<Country> countries = ContextHelper.getCountryDeliveryProperty(activity);
                Country selectedCountry = null;
                for (Country country : countries) {
                    // Matching is exact and case-sensitive, and the first matching country wins.
                    if (country.getName().equals(countryName)) {
                        selectedCountry = country;
                        break;
                    }
                }
                ContextHelper.saveBusinessCountry(activity, selectedCountry);
            }
        });
    }

    /**
     * Update business currency data
     *
     * @param context        - activity context
     * @param currencyCode   - business currency code
     * @param currencySymbol - business currency symbol
     */
    private void updateBusinessCurrencyData(Context context, String currencyCode, String currencySymbol) {
        // Reached only when the response code is not E2101; the code is saved first, then the
        // symbol.
        ContextHelper.saveBusinessCurrencyCode(context, currencyCode);
        ContextHelper.saveBusinessCurrencySymbol(context, currencySymbol);
    }


    /**
     * handle Multi store if available handle store data
     */
    private void handleMultiStore(BusinessStoresResponse businessStoresResponse) {
        // More than one store marks the business as multi-store and, only if no preferred store
        // name is stored yet, saves the first store's name. Exactly one store clears the preferred
        // store and caches that store, and an empty list changes nothing.
        List<BusinessInfoResponse> businessInfoResponseList = businessStoresResponse.getStoredSummaries();
        if (businessInfoResponseList.size() > 1) {
            if (ContextHelper.getBusinessPreferredStoreName(activity).equalsIgnoreCase("")) {
                ContextHelper.saveBusinessPreferredStoreName(activity, businessInfoResponseList.get(0).getBusinessName());
            }
            ContextHelper.setMultiStoreBusiness(activity, true);
        } else if (businessInfoResponseList.size() == 1) {
            //single store available
            ContextHelper.setMultiStoreBusiness(activity, false);
            handleSingleBusinessStore(businessInfoResponseList.get(0));
        }
    }

    /**
     * handle single store
     *
     * @param businessInfoResponse
     */
    private void handleSingleBusinessStore(BusinessInfoResponse businessInfoResponse) {
        // The preferred store is cleared before the single store's id is saved, so no earlier
        // selection survives.
        ContextHelper.clearPreferredStore(activity);
        ContextHelper.saveBusinessPreferredStore(activity, businessInfoResponse.getBusinessId());
        //start business caching task
        BusinessCachingAsyncTask businessCachingAsyncTask =
                new BusinessCachingAsyncTask(activity, businessCacheDateAccessHelper, realm);
        // Started while this task's own onPostExecute is still running, and it shares this task's
        // Realm and cache-date helper.
        businessCachingAsyncTask.execute("");
    }
}
