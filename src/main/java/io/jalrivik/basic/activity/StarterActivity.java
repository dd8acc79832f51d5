/*
 * Entry screen that sets the app language, starts the caching service and then shows one of two
 * first-run flows, chosen by resource flags: phone-number entry or account creation with guest,
 * sign-in, sign-up and social login. A splash thread waits briefly and then starts the push-token
 * registration service when Google Play Services is present. A local broadcast receiver,
 * registered only while the activity is resumed, then either loads the business stores or shows a
 * retry button. Connectivity changes and the retry button load the business stores again, and each
 * resume runs the business caching task with the Realm instance opened in onCreate.
 */
package io.jalrivik.basic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.layoutHandler.starterActivity.StarterActivityLayoutModel;
import io.jalrivik.basic.async.task.AutoUserCreationAsyncTask;
import io.jalrivik.basic.async.task.BusinessCachingAsyncTask;
import io.jalrivik.basic.async.task.BusinessStoresInitialAsyncTask;
import io.jalrivik.basic.async.task.NumberVerificationAsyncTask;
import io.jalrivik.basic.fcm.GcmHelper;
import io.jalrivik.basic.fcm.RegistrationIntentService;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.rest.request.NumberVerificationRequest;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.LanguageUtil;
import io.jalrivik.basic.util.Property;
import io.jalrivik.basic.util.broadcastReceiver.ConnectivityReceiver;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.basic.util.helper.BusinessCacheService;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.widget.RalewayTextView;
import io.jalrivik.basic.util.widget.loginManager.FacebookLoginManager;
import io.jalrivik.basic.util.widget.loginManager.GoogleLoginManager;
import io.realm.Realm;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The log tag below is longer than the 23-character limit that Android lint enforces for tags, so
 * the warning is suppressed.
 */
@SuppressLint("LongLogTag")
public class StarterActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityReceiverListener, RealmDbUpdateReceiver.RealmDbUpdateListener {

    /**
     * Opened once in onCreate and shared with the caching task started on every resume.
     */
    private Realm realm;
    private BusinessCacheDateAccessHelper businessCacheDateAccessHelper;
    /**
     * The three Realm update callbacks are empty, so database update events do not change this
     * screen.
     */
    @Override
    public void updateProgress() {
    }

    @Override
    public void updateComplete() {
    }

    @Override
    public void updateFailed() {
    }

    private static final String TAG = "NumberVerificationActivity";

    private EditText mobileNumbEditText;
    private Button mobileNumbSubmitButton;
    private CheckBox termsCheckbox;
    private RalewayTextView termsTextView;
    private GoogleLoginManager googleLoginManager;
    private FacebookLoginManager facebookLoginManager;
    private StarterActivityLayoutModel layoutModel;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ProgressBar progressBar;
    private TextView loadingViewText;
    private Button starterScreenRetryBtn;
    private Activity activity;
    /**
     * Languages taken from the device locale. Any other device language falls back to English.
     */
    private List<String> supportedLanguages = Arrays.asList("en", "es");
    private RalewayTextView welcomeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        /**
         * Set language configuration
         * get saved language from shared pref if present else get language from device
         * if device locale code not one of the supported language set default language code (english)
         */
        String languageCode = ContextHelper.getCurrentLanguageCode(this);
        // Saved choice wins. Otherwise a supported device language is used and saved. For example,
        // a device set to "fr" with nothing saved gets "en", and "en" is saved.
        String tempLanguageCode = Locale.getDefault().getLanguage();
        if (languageCode != null) {
            LanguageUtil.setLanguageConfiguration(this, languageCode);
        } else if (supportedLanguages.contains(tempLanguageCode)) {
            LanguageUtil.setLanguageConfiguration(this, tempLanguageCode);
            setLanguageCodeInSharedPreferences(this, tempLanguageCode);
        } else {
            LanguageUtil.setLanguageConfiguration(this, "en");
            setLanguageCodeInSharedPreferences(this, "en");
        }
        startService();

        realm = RealmDbConfiguration.getRealm(activity);
        businessCacheDateAccessHelper = new BusinessCacheDateAccessHelper(activity);

        FacebookSdk.sdkInitialize(getApplicationContext());
        // If neither flag is true, no layout is set here, and the view lookups below return null.
        if (getResources().getBoolean(R.bool.start_with_msisdn_verification)) {
            initMsisdnVerifyView();
            // A stored number has started the next screen and set no layout for the views below.
            if (isFinishing()) {
                return;
            }
        } else if (getResources().getBoolean(R.bool.start_with_account_creation)) {
            // The theme string decides which layout resource the layout model supplies and
            // configures.
            String categoryViewTheme = getResources().getString(R.string.category_view_theme);
            layoutModel = new StarterActivityLayoutModel(categoryViewTheme, this);
            setContentView(layoutModel.getLayoutResource());

            /***
             * Initializing all Content views here
             */
            layoutModel.configure(this);
            setBusinessName();

        }
        progressBar = (ProgressBar) findViewById(R.id.progressCircle);
        loadingViewText = (TextView) findViewById(R.id.loadingViewText);
        starterScreenRetryBtn = (Button) findViewById(R.id.starterScreenRetryBtn);
        // Created on every onCreate, but it only listens between onResume and onPause. A broadcast
        // sent while paused is not queued for it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                // Checking whether token is sent to server
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    initBusinessInfo();
                } else {
                    progressBar.setVisibility(View.GONE);
                    starterScreenRetryBtn.setVisibility(View.VISIBLE);
                    loadingViewText.setText(getString(R.string.business_info_E2001));
                }
            }
        };
        // Keeps the splash delay off the UI thread. With _splashTime 500 and 100 ms steps, the
        // loop sleeps five times unless _active becomes false.
        final Thread timerThread = new Thread() {
            public void run() {
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        // The wait is only counted while _active is true. When it turns false, the
                        // loop condition ends the wait on the next check.
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // stop waiting; the registration below still runs
                } finally {

                    // Kept in finally so the service start is posted to the UI thread even when
                    // the thread is interrupted.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // check if Google Play Services Found
                            if (GcmHelper.checkPlayServices(activity)) {
                                // Start Intent Service to get GCM token
                                Intent intent = new Intent(activity, RegistrationIntentService.class);
                                startService(intent);
                            } else {
                                Log.e(TAG, "Google play Services Not Found");
                            }
                        }
                    });

                }
            }
        };
        timerThread.start();

        AppEventsLogger.activateApp(this);
        facebookLoginManager = FacebookLoginManager.getInstance(this);
        googleLoginManager = GoogleLoginManager.getInstance(this);
        // These social sign-in managers are set up only when onCreate reaches its end, so the
        // early return above skips them.
        facebookLoginManager.initiateFacebookSignIn();
        googleLoginManager.initiateGoogleSignIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both managers receive every activity result, with the same request and result codes.
        facebookLoginManager.activityResult(requestCode, resultCode, data);
        googleLoginManager.activityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JalrivikApp.getInstance().setConnectivityListener(this);
        // The manager instance is fetched and initialized again on each resume, in addition to the
        // setup done in onCreate.
        facebookLoginManager = FacebookLoginManager.getInstance(this);
        facebookLoginManager.initiateFacebookSignIn();
        JalrivikApp.getInstance().setRealmDbListener(this);
        // Paired with the unregister in onPause. Removing either call would leak the receiver or
        // leave it deaf.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // Runs on every resume, using the helper and Realm created in onCreate.
        new BusinessCachingAsyncTask(activity, businessCacheDateAccessHelper, realm).execute("");
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early after a stored phone number sent the user to another
        // screen.
        if (facebookLoginManager != null) {
            facebookLoginManager.onDestroy();
        }
    }

    /**
     * Click handler for the phone-number layout. The terms checkbox is checked first, then the
     * number's format.
     */
    public void onClickMobileNumber(View v) {
        if (termsCheckbox.isChecked()) {
            String mobileNumber = mobileNumbEditText.getText().toString();
            Log.d(TAG, "Received Mobile Number >> " + mobileNumber);
            if (ContextHelper.isValidMobileNumber(mobileNumber)) {
                // With verification skipped, the number is stored as VERIFIED JSON, replacing any
                // stored number, and MainActivity opens directly without the multi-store check.
                if (getResources().getBoolean(R.bool.skip_msisdn_verify)) {
                    NumberStatus numberStatus = new NumberStatus();
                    numberStatus.setMobileNumber(mobileNumber);
                    numberStatus.setStatus(NumberStatus.Status.VERIFIED);
                    String json = new Gson().toJson(numberStatus);
                    ContextHelper.clearUserNumber(this);
                    ContextHelper.storeUserNumber(this, json);
                    Intent intent = new Intent(this, MainActivity.class);
                    finish();
                    startActivity(intent);
                } else {
                    NumberVerificationRequest request = new NumberVerificationRequest();
                    request.setMobileNumber(mobileNumber);
                    // This is a first request, not a resend, so retry is false.
                    request.setRetry(false);
                    new NumberVerificationAsyncTask(request, this).execute("");
                }
            } else {
                ContextHelper.displayToast(getResources().getString(R.string.invalid_mobile_number), this);
            }
        } else {
            ContextHelper.displayToast(getResources().getString(R.string.mobile_num_verify_screen_terms_unchecked), this);
        }
    }

    public void startAccessVerificationActivity() {
        Intent intent = new Intent(this, AccessVerificationActivity.class);
        finish();
        startActivity(intent);
    }

    private void startMainActivity() {
        Intent intent;
        // Multi-store businesses go to the store list first. finish keeps this screen out of the
        // back stack.
        if (ContextHelper.isMultiStoreBusiness(getApplicationContext())) {
            intent = new Intent(this, BusinessStoresActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        finish();
        startActivity(intent);
    }

    public void startGuestLogin(View v) {
        startMainActivity();
    }

    public void startLoginActivity(View v) {
        Intent loginIntent = new Intent(this, SignInActivity.class);
        startActivity(loginIntent);
    }

    public void startRegistrationActivity(View v) {
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(this);
        Intent registrationIntent = new Intent(this, SignUpActivity.class);
        // With no business info, the sign-up screen opens. When auto creation is enabled, the
        // account is created in the background instead of opening the form.
        if (businessInfo != null) {
            if (businessInfo.isAutoConsumerAccountCreationEnabled()) {
                new AutoUserCreationAsyncTask(this).execute("");
            } else {
                startActivity(registrationIntent);
            }
        } else {
            startActivity(registrationIntent);
        }
    }

    public void onJalrivikBrandClick(View view) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.jalrivik_web_link)));
        startActivity(myIntent);
    }

    @SuppressWarnings("deprecation")
    public void changeLanguage() {
        Configuration config = getBaseContext().getResources().getConfiguration();
        Locale locale = new Locale(Property.DEFAULT_LOCALE);
        Locale.setDefault(locale);
        Configuration newConfig = new Configuration(config);
        newConfig.locale = locale;
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Read by the splash thread. Setting it to false ends the wait early.
     */
    protected boolean _active = true;
    protected int _splashTime = 500; // time to display the splash screen in ms


    /**
     * Routing depends on the stored number's status: pending goes to access verification, and
     * verified goes to the main flow. Both call finish, which triggers the early return in
     * onCreate. Any other status sets no layout.
     */
    private void initMsisdnVerifyView() {
        NumberStatus userNumber = ContextHelper.retrieveUserNumber(this);
        Log.d(TAG, "Received User Number - " + userNumber);
        if (userNumber != null) {
            Log.d(TAG, "Received Number Status Details- " + userNumber.toString());
            if (NumberStatus.Status.PENDING_VERIFICATION.equals(userNumber.getStatus())) {
                startAccessVerificationActivity();
            } else if (NumberStatus.Status.VERIFIED.equals(userNumber.getStatus())) {
                startMainActivity();
            }
        } else {
            // The input form is shown only when no number is stored.
            setContentView(R.layout.activity_msisdn_input_screen);
            setBusinessName();
            termsCheckbox = (CheckBox) findViewById(R.id.termsConditionsCheckbox);
            termsTextView = (RalewayTextView) findViewById(R.id.termsConditionsTextview);
            termsTextView.setText(Html.fromHtml(getString(R.string.mobile_num_verify_screen_terms_conditions_msg)));
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mobileNumbEditText = (EditText) findViewById(R.id.mobileNumberEditText);
            // Append puts the country prefix into the empty field and leaves the cursor after it,
            // so the user types the rest.
            mobileNumbEditText.append(getResources().getString(R.string.mobile_num_verify_screen_msisdn_prefix));
            mobileNumbSubmitButton = (Button) findViewById(R.id.mobileNumbSubmitButton);

        }
    }

    private void setBusinessName() {
        welcomeTextView = (RalewayTextView) findViewById(R.id.welcomeTextView);
        // The welcome text is filled in with the app name from resources.
        welcomeTextView.setText(String.format(getString(R.string.mobile_num_verify_screen_welcome_msg), getString(R.string.app_name)));
    }

    private void initBusinessInfo() {
        new BusinessStoresInitialAsyncTask(this).execute("");
    }

    public void onRetryClk(View view) {
        initBusinessInfo();
    }

    private void startService() {
        Intent intent = new Intent(this, BusinessCacheService.class);
        startService(intent);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Business info is reloaded on every change, whether the connection came up or went down.
        initBusinessInfo();
    }

    /**
     * Setting language name and country code in SharedPreferences.
     *
     * @param context      context from activity
     * @param languageCode countryCode generated from device according to it set languageName
     */

    private void setLanguageCodeInSharedPreferences(Context context, String languageCode) {
        Log.i(TAG, "Setting language in shared prefs ");
        // Any code other than "en" or "es" is saved with an empty name. onCreate only ever passes
        // these two codes.
        String languageName = "";
        switch (languageCode) {
            case "en":
                languageName = "English";
                break;
            case "es":
                languageName = "Espa\u00f1ol";
                break;
        }
        ContextHelper.saveCurrentLanguage(context, languageCode, languageName);
    }


}
