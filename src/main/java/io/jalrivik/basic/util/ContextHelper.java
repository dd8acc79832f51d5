/*
 * Keeps app-wide state in one private SharedPreferences file named by prefName. That state
 * includes plain strings and flags, plus Gson-serialized objects and lists such as the cart, retry
 * payments, delivery locations, account, promo code and country. Each list is stored as a JSON
 * array and updated by read-modify-write: an add or remove loads the whole list through its
 * getter, changes it in memory, and writes the full JSON back with commit(). The class also posts
 * toasts onto the UI thread and builds a confirm dialog from a template layout. It reads JSON
 * configuration files from assets through readResourceFile, and folds business open-hours records
 * into one sorted row per weekday. The many String constants are keys shared with other code for
 * intents and preference entries.
 */
package io.jalrivik.basic.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.ProductListItem;
import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.rest.domain.Country;
import io.jalrivik.basic.rest.domain.CountryView;
import io.jalrivik.basic.rest.domain.DeliveryLocationCache;
import io.jalrivik.basic.rest.domain.MerchantConfiguration;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.rest.domain.State;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.BusinessHoursCommonUtil;
import io.jalrivik.basic.util.helper.DayOfWeek;
import io.jalrivik.basic.util.helper.dao.PromoCodeSaveItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper Class to methods commonly used in the application
 */
public class ContextHelper {

    /**
     * Name of the single preferences file that every accessor below opens. Because it includes
     * Property.INTERNAL_APP_ID, the file name changes with that value, and values saved under an
     * earlier name are no longer read after either part changes.
     */
    public static final String prefName = "APItizerPref" + Property.INTERNAL_APP_ID + "_001";

    /**
     * Static and mutable, so every caller in the process sees and changes the same list for as
     * long as the process lives.
     */
    public static List<DrawerItem> menuItems = new ArrayList<>();

    /**
     * Static and mutable like menuItems: one map shared by all callers for the life of the
     * process.
     */
    public static Map<String, ProductListItem> itemsMap = new HashMap<>();

    /**
     * Preference keys written together by saveCurrentLanguage and read by getCurrentLanguageCode
     * and getCurrentLanguageName. They are not final, so reassigning either one would change where
     * the language is stored and read.
     */
    public static String LANGUAGE_CODE = "LANGUAGE_CODE";
    public static String LANGUAGE_NAME = "LANGUAGE_NAME";

    // Intent keys
    public static final String PRODUCT_ID_INTENT = "PRODUCT_ID_INTENT";
    public static final String PRODUCT_NAME_INTENT = "PRODUCT_NAME_INTENT";
    public static final String PRODUCT_THUMBNAIL_INTENT = "PRODUCT_THUMBNAIL_INTENT";

    /**
     * Intent extra keys; the sender and the receiving screen must use the same constant so the
     * extra is found.
     */
    public static final String ORDER_DELIVERY_TYPE_INTENT = "ORDER_DELIVERY_TYPE_INTENT";
    public static final String ORDER_COLLECTION_METHOD_INTENT = "ORDER_COLLECTION_METHOD_INTENT";
    public static final String ORDER_TRX_ID_INTENT = "ORDER_TRX_ID_INTENT";

    public static final String IMAGE_VIEWER_URL_INTENT = "IMAGE_VIEWER_URL_INTENT";
    public static final String IMAGE_VIEWER_THUMB_URL_INTENT = "IMAGE_VIEWER_THUMB_URL_INTENT";
    public static final String IMAGE_VIEWER_CLICK_POSITION_INTENT = "IMAGE_VIEWER_CLICK_POSITION_INTENT";
    public static final String STORE_ACTIVITY_FRAG_INTENT = "STORE_ACTIVITY_FRAG_INTENT";
    public static final String STORE_ACTIVITY_SIGN_IN_FRAG_INTENT = "STORE_ACTIVITY_SIGN_IN_FRAG_INTENT";
    public static final String CATEGORY_ID_INTENT = "CATEGORY_ID_INTENT";
    public static final String CATEGORY_NAME_INTENT = "CATEGORY_NAME_INTENT";
    public static final String MAIN_ACTIVITY_FRAG_INTENT = "MAIN_ACTIVITY_FRAG_INTENT";
    public static final String SIGN_IN_ACTIVITY_FRAG_INTENT = "SIGN_IN_ACTIVITY_FRAG_INTENT";

    public static final String ORDER_AMOUNT_INTENT = "ORDER_AMOUNT_INTENT";
    public static final String SOCIAL_OAUTH_USER_TOKEN_INTENT = "SOCIAL_OAUTH_USER_TOKEN_INTENT";
    public static final String PRICE_SUMMARY_INTENT = "PRICE_SUMMARY_INTENT";
    public static final String PRODUCT_SUMMARY_PRICE_LOW_INTENT = "PRODUCT_SUMMARY_PRICE_LOW_INTENT";
    public static final String PRODUCT_SUMMARY_PRICE_HIGH_INTENT = "PRODUCT_SUMMARY_PRICE_HIGH_INTENT";

    public static final String GCM_MESSAGE_ID = "GCM_MESSAGE_ID";

    public static final String ABOUT_US = "About Us";

    public static final String MERCHANT_SETTING_URL = "MERCHANT_SETTING_URL";
    public static final String MERCHANT_SETTING_TITLE = "MERCHANT_SETTING_TITLE";

    /**
     * Lower-case values, unlike the other keys, so they are compared as given and must not be
     * renamed to the constant style.
     */
    public static final String FORGOT_PASSWORD_PARAMETER_CODE = "code";
    public static final String FORGOT_PASSWORD_PARAMETER_USER = "user";

    /**
     * Key strings are kept exactly as spelled; changing a value stops matching anything already
     * stored or sent under the old string.
     */
    public static final String SAVE_CARD_ONFILE_FLOW_ENALED = "SAVE_CARD_ONFILE_FLOW_ENALED";
    public static final String SAVE_CARD_ON_FILE_DUPLICATE = "SAVE_CARD_ON_FILE_DUPLICATE";


    // Constants
    public static final int RC_SIGN_IN = 1991;

    /**
     * Boolean preference key written by saveMobileVerifiedSate and read by getMobileVerifiedState,
     * which defaults to false.
     */
    public static final String IS_MOBILE_NUMBER_VERIFIED = "IS_MOBILE_NUMBER_VERIFIED";


    /**
     * Preference keys for the user's name, address and number accessors further down; USER_NUMBER
     * holds NumberStatus JSON when read back by retrieveUserNumber.
     */
    public static final String USER_NUMBER_LIST = "userNumberList";
    public static final String USER_NAME = "userName";
    public static final String USER_ADDRESS = "userAddress";
    public static final String USER_NUMBER = "userNumber";
    public static final String USER_PRIMARY_ADDRESS = "PrimaryAddress";

    public static final String MOBILE_VERIFICATION_SEND = "MOBILE_VERIFICATION_SEND";
    public static final String MOBILE_VERIFICATION_RESEND = "MOBILE_VERIFICATION_RESEND";
    public static final String MOBILE_VERIFICATION_PURCHASE_SEND = "MOBILE_VERIFICATION_PURCHASE_SEND";

    /**
     * Preference keys for stored lists
     */
    public static final String DELIVERY_LOCATIONS_LIST = "DeliveryLocationsList";
    /**
     * Both keys hold JSON arrays, and their getters treat a missing entry as "[]", so a cleared or
     * never-written list reads back as empty rather than null.
     */
    public static final String RETRY_PAYMENT_LIST = "RetryPaymentsList";
    public static final String ITEMS_LIST = "ItemsList";


    /*
    Methods
     */

    public static void displayToast(final String message, final Activity taskActivity) {
        // Short form of the toast helper that fixes the duration at Toast.LENGTH_SHORT.
        displayToast(message, taskActivity, Toast.LENGTH_SHORT);
    }

    /**
     * length is passed straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG. Posting through runOnUiThread lets this be called from any thread; when
     * already on the UI thread the runnable runs at once.
     */
    public static void displayToast(final String message, final Activity taskActivity, final int length) {
        taskActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A toast is a view containing a quick little message for the user.
                // In order to craft a message the toast must have a context and
                // text to be displayed. Text option is either a text or a R.string.
                // Duration for the toast.
                Toast.makeText(taskActivity, message, length).show();
            }
        });
    }

    /**
     * Uses Toast.LENGTH_LONG, unlike the internal-error helpers below which use LENGTH_SHORT. The
     * message text is resolved from R.string.connection_error inside the runnable, on the UI
     * thread.
     */
    public static void displayConnErrorMsg(final Activity taskActivity) {
        Log.d("ContextHelper", "Display Conn Error Message for Activity : " + taskActivity);
        taskActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A toast is a view containing a quick little message for the user.
                // In order to craft a message the toast must have a context and
                // text to be displayed. Text option is either a text or a R.string.
                // Duration for the toast.
                Toast.makeText(taskActivity, taskActivity.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as displayConnErrorMsg but shows R.string.internal_error for the short duration.
     */
    public static void displayInternalErrorMsg(final Activity taskActivity) {
        Log.d("ContextHelper", "Display Error Message for Activity : " + taskActivity);
        taskActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A toast is a view containing a quick little message for the user.
                // In order to craft a message the toast must have a context and
                // text to be displayed. Text option is either a text or a R.string.
                // Duration for the toast.
                Toast.makeText(taskActivity, taskActivity.getString(R.string.internal_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Prefixes the code to the localized text: a code "E42" shows "E42: " followed by the
     * internal_error string. A null code is printed as "null".
     */
    public static void displayInternalErrorMsgWithCode(final Activity taskActivity, final String errorCode) {
        Log.d("ContextHelper", "Display Error Message for Activity : " + taskActivity + " :: " + errorCode);
        taskActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A toast is a view containing a quick little message for the user.
                // In order to craft a message the toast must have a context and
                // text to be displayed. Text option is either a text or a R.string.
                // Duration for the toast.
                Toast.makeText(taskActivity, errorCode + ": " + taskActivity.getString(R.string.internal_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static final String SUBSCRIPTION_ACTIVATED = "SUBSCRIPTION_ACTIVATED";

    /**
     * Only ever stores true; nothing in this class sets the flag back to false, so once set it
     * stays until the preferences file is cleared.
     */
    public static void setSubscriptionActivated(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SUBSCRIPTION_ACTIVATED, true);
        // commit() writes synchronously on the calling thread, so the value is on disk before the
        // method returns; its boolean result is not checked here.
        editor.commit();

    }

    /**
     * Defaults to false when setSubscriptionActivated has never been called.
     */
    public static boolean isSubscriptionActivated(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getBoolean(SUBSCRIPTION_ACTIVATED, false);
    }

    public static final String USER_TOKEN_PREF = "USER_TOKEN_PREF";

    /**
     * Overwrites any earlier token. getUserToken returns "" when none is saved, so callers test
     * for an empty string rather than null.
     */
    public static void saveUserToken(Context context, String token) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_TOKEN_PREF, token);
        editor.commit();
    }

    public static final String NOTIFICATIONS_SYSTEM_USER_ID_PREF = "NOTIFICATIONS_SYSTEM_USER_ID_PREF";

    /**
     * Stored as given; getTopicsSystemUserId returns "" until a value has been saved.
     */
    public static void saveTopicsSystemUserId(Context context, String userId) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(NOTIFICATIONS_SYSTEM_USER_ID_PREF, userId);
        editor.commit();
    }

    /**
     * Writes only true, and only when the business info from BusinessHelper.getBusinessInfo has
     * consumer MSISDN verification enabled and isMobileVerified is true. Passing false writes
     * nothing, so an earlier true stays stored.
     */
    public static void verifyMobileNumberProcess(Context context,boolean isMobileVerified){
        if(BusinessHelper.getBusinessInfo(context).isConsumerMsisdnVerificationEnabled()){
            if(isMobileVerified) {
                saveMobileVerifiedSate(context,true);
            }
        }
    }

    public static String getUserToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(USER_TOKEN_PREF, "");
    }

    public static String getTopicsSystemUserId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(NOTIFICATIONS_SYSTEM_USER_ID_PREF, "");
    }

    public static final String BUSINESS_SEVICE_LAST_RUNNING_TIME = "BUSINESS_SEVICE_LAST_RUNNING_TIME";

    /**
     * The time string is stored as given, with no parsing, so its format is whatever the caller
     * uses; getLastServiceRunningTime returns "" if nothing was saved.
     */
    public static void lastServiceRunningTime(Context context, String time){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(BUSINESS_SEVICE_LAST_RUNNING_TIME, time);
        editor.commit();
    }

    public static String getLastServiceRunningTime(Context context){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(BUSINESS_SEVICE_LAST_RUNNING_TIME,"");
    }

    public static final String BUSINESS_LAST_CACHE_UPDATED_TIME = "BUSINESS_LAST_CACHE_UPDATED_TIME";

    /**
     * Same pattern as lastServiceRunningTime: the caller's string is stored as is, and the getter
     * returns "" until set.
     */
    public static void saveLastBusinessCacheDate(Context context, String time){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(BUSINESS_LAST_CACHE_UPDATED_TIME, time);
        editor.commit();
    }

    public static String getLastBusinessCacheDate(Context context){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(BUSINESS_LAST_CACHE_UPDATED_TIME,"");
    }

    public static final String BUSINESS_CURRENCY_CODE = "BUSINESS_CURRENCY_CODE";

    /**
     * Stores the code under BUSINESS_CURRENCY_CODE; getBusinessCurrencyCode returns "" when unset.
     */
    public static void saveBusinessCurrencyCode(Context context, String currencyCode){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(BUSINESS_CURRENCY_CODE, currencyCode);
        editor.commit();
    }

    public static String getBusinessCurrencyCode(Context context){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(BUSINESS_CURRENCY_CODE,"");
    }

    public static final String REALM_DB_UPDATE_STATUS = "REALM_DB_UPDATE_STATUS";

    /**
     * Free-form status string; getRealmDbUpdateStatus returns "" when nothing was saved.
     */
    public static void saveRealmDbUpdateStatus(Context context, String status){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REALM_DB_UPDATE_STATUS, status);
        editor.commit();
    }

    /**
     * Sends an implicit broadcast whose action is the given string and which carries no extras.
     * Receivers must register for that exact action string to get it.
     */
    public static void broadcastIntent(Context context, String message){
        Intent intent = new Intent();
        intent.setAction(message);
        context.sendBroadcast(intent);
    }

    public static String getRealmDbUpdateStatus(Context context){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(REALM_DB_UPDATE_STATUS,"");
    }

    public static final String BUSINESS_CURRENCY_SYMBOL = "BUSINESS_CURRENCY_SYMBOL";

    /**
     * The value stored here is what formatPriceWithCurrency substitutes for {currency};
     * getBusinessCurrencySymbol returns "" when unset.
     */
    public static void saveBusinessCurrencySymbol(Context context, String currencyCode){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(BUSINESS_CURRENCY_SYMBOL, currencyCode);
        editor.commit();
    }

    public static String getBusinessCurrencySymbol(Context context){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(BUSINESS_CURRENCY_SYMBOL,"");
    }

    public static final String GCM_TOKEN_PREF = "GCM_TOKEN_PREF";

    /**
     * Overwrites the stored token; getGcmToken returns "" when none was saved.
     */
    public static void saveGcmToken(Context context, String token) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GCM_TOKEN_PREF, token);
        editor.commit();
    }

    public static String getGcmToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(GCM_TOKEN_PREF, "");
    }

    public static final String USER_ACCOUNT_DETAILS_PREF = "USER_ACCOUNT_DETAILS_PREF";

    /**
     * Serializes the whole SessionAccount to JSON with Gson. A null account is written as the text
     * "null", which getUserAccountDetails later turns back into null.
     */
    public static void saveUserAccountDetails(Context context, SessionAccount userAccount) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonText = gson.toJson(userAccount);
        editor.putString(USER_ACCOUNT_DETAILS_PREF, jsonText);
        editor.commit();
    }

    /**
     * An empty string means nothing was stored, giving null. Otherwise Gson rebuilds the object,
     * and any field missing from the stored JSON keeps its default, so older saved JSON still
     * parses after fields are added.
     */
    public static SessionAccount getUserAccountDetails(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        String account = settings.getString(USER_ACCOUNT_DETAILS_PREF, "");
        if (!account.isEmpty()) {
            Gson gson = new Gson();
            Type accountType = new TypeToken<SessionAccount>() {}.getType();
            SessionAccount item = gson.fromJson(account, accountType);

            return item;
        } else {
            return null;
        }
    }


    public static final String STAMP_CARD_RESERVATION_ID = "STAMP_CARD_RESERVATION_ID";

    /**
     * Loads the whole cart, appends, and rewrites it. Duplicates are kept, so adding the same item
     * twice gives two entries. Insertion order is preserved, which is the order updateCart's
     * position refers to.
     */
    public static void addItemToCart(Context context, ProductListItem item) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        List<ProductListItem> productList = getCartItems(context);
        productList.add(item);
        Gson gson = new Gson();
        String json = gson.toJson(productList);
        editor.putString(ITEMS_LIST, json);
        editor.commit();
    }

    /**
     * Firebase Analytics calls
     */

    public static void sendAnalytics(FirebaseAnalytics mFirebaseAnalytics, String eventTag, Bundle analyticsBundle){
        // Thin wrapper: eventTag is passed as the Firebase Analytics event name and the bundle as
        // its parameters.
        mFirebaseAnalytics.logEvent(eventTag, analyticsBundle);
    }

    /**
     * A missing entry defaults to "[]", so an unwritten cart parses to an empty ArrayList that
     * callers can add to directly. The TypeToken carries the element type past erasure; without it
     * Gson would return generic map objects instead of ProductListItem.
     */
    public static ArrayList<ProductListItem> getCartItems(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        String itemList = settings.getString(ITEMS_LIST, "[]");
        Gson gson = new Gson();
        Type itemType = new TypeToken<ArrayList<ProductListItem>>() {}.getType();
        ArrayList<ProductListItem> featuredItemsList = gson.fromJson(itemList, itemType);

        return featuredItemsList;
    }

    //PAYMENT RETRY calls
    public static ArrayList<PaymentRetryItem> getRetryablePaymentTypes(Context context){
        // Defaults to "[]" like the cart, so a missing or cleared list yields an empty ArrayList
        // rather than null.
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        String itemList = settings.getString(RETRY_PAYMENT_LIST, "[]");
        Gson gson = new Gson();
        Type itemType = new TypeToken<ArrayList<PaymentRetryItem>>() {}.getType();
        ArrayList<PaymentRetryItem> featuredItemsList = gson.fromJson(itemList, itemType);

        return featuredItemsList;
    }

    /**
     * Read-modify-write of the whole retry list; the item is appended with no duplicate check.
     */
    public static void addItemToRetryPayments(Context context, PaymentRetryItem item){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        List<PaymentRetryItem> productList = getRetryablePaymentTypes(context);
        productList.add(item);
        Gson gson = new Gson();
        String json = gson.toJson(productList);
        editor.putString(RETRY_PAYMENT_LIST, json);
        editor.commit();
    }

    /**
     * Removes every stored entry whose payment type equals that of item, not just one, so only the
     * payment type of the argument needs to be set, and it must be non-null. Matches are collected
     * first and removed afterwards, because removing inside the for-each would throw
     * ConcurrentModificationException.
     */
    public static void removeItemToRetryPayments(Context context, PaymentRetryItem item){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        List<PaymentRetryItem> allprouctList = getRetryablePaymentTypes(context);
        List<PaymentRetryItem> removePrList = new ArrayList<>();
        for(PaymentRetryItem pItem: allprouctList){
            if(item.getPaymentType().equals(pItem.getPaymentType())){
                removePrList.add(pItem);
            }
        }
        allprouctList.removeAll(removePrList);

        Gson gson = new Gson();
        String json = gson.toJson(allprouctList);
        editor.putString(RETRY_PAYMENT_LIST, json);
        editor.commit();
    }

    /**
     * Missing key yields "[]", so callers always receive a list, empty when nothing has been
     * cached.
     */
    public static ArrayList<DeliveryLocationCache> getDeliveryLocations(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        String locations = settings.getString(DELIVERY_LOCATIONS_LIST, "[]");
        Gson gson = new Gson();
        Type itemType = new TypeToken<ArrayList<DeliveryLocationCache>>() {}.getType();
        ArrayList<DeliveryLocationCache> locationsList = gson.fromJson(locations, itemType);

        return locationsList;
    }

    /**
     * Appends to the stored list and rewrites it; entries with the same tag can pile up because
     * nothing checks for an existing tag.
     */
    public static void addItemToDeliveryLocations(Context context, DeliveryLocationCache deliveryLocationCache){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        List<DeliveryLocationCache> locationsList = getDeliveryLocations(context);
        locationsList.add(deliveryLocationCache);
        Gson gson = new Gson();
        String json = gson.toJson(locationsList);
        editor.putString(DELIVERY_LOCATIONS_LIST, json);
        editor.commit();
    }

    /**
     * Drops all cached locations whose tag equals the argument's tag, not just the first. The
     * argument's tag must be non-null because equals is called on it.
     */
    public static void removeItemDeliveryLocations(Context context, DeliveryLocationCache deliveryLocationCache){
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        List<DeliveryLocationCache> locationsList = getDeliveryLocations(context);
        List<DeliveryLocationCache> removeList = new ArrayList<>();
        for(DeliveryLocationCache cacheItem: locationsList){
            if(deliveryLocationCache.getTag().equals(cacheItem.getTag())){
                removeList.add(cacheItem);
            }
        }
        locationsList.removeAll(removeList);

        Gson gson = new Gson();
        String json = gson.toJson(locationsList);
        editor.putString(DELIVERY_LOCATIONS_LIST, json);
        editor.commit();
    }





    /**
     * Writes "[]" rather than removing the key; the getter then returns an empty list either way.
     */
    public static void clearRetryPaymentItems(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(RETRY_PAYMENT_LIST, "[]");
        editor.commit();
    }

    /**
     * Sums each item's price string as a double. The pattern "#.00" has no required integer digit:
     * a total of 12.5 gives "12.50", 0.5 gives ".50", and an empty cart gives ".00".
     */
    public static String getCartTotalPrice(Context context) {
        ArrayList<ProductListItem> cartItems = getCartItems(context);
        double totalCartPrice = 0d;
        DecimalFormat df = new DecimalFormat("#.00");
        for (ProductListItem item : cartItems) {
            try {
                // A null or non-numeric price throws inside parseDouble and is caught below, so
                // one bad entry does not stop the sum.
                totalCartPrice += Double.parseDouble(item.getItemPrice());
            } catch (Exception e) {
                // Adding zero leaves the total unchanged, so a price that fails to parse simply
                // counts as 0.
                totalCartPrice += 0;
            }
        }
        return df.format(totalCartPrice);
    }

    /**
     * Resets to "[]" so getCartItems still parses to an empty list.
     */
    public static void clearCart(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ITEMS_LIST, "[]");
        editor.commit();
    }

    /**
     * position is an index in getCartItems order. For a cart [A, B, C] and position 1, the cart
     * ends as [A, C]. An out-of-range index throws IndexOutOfBoundsException before anything is
     * cleared.
     */
    public static void updateCart(Context context, int position) {
        List<ProductListItem> cartItems = getCartItems(context);
        // Removes by index, not by object, because position is an int.
        cartItems.remove(position);
        // After clearing, each remaining item goes back through addItemToCart, which rereads and
        // rewrites the full list each time; n items cost n reads and n commits, and order is
        // preserved.
        clearCart(context);
        for (ProductListItem item : cartItems) {
            Log.d("MyCartFragment", "Adding Item >> " + item);
            addItemToCart(context, item);
        }
    }


    public static final String IS_MULTI_STORE_BUSINESS = "IS_MULTI_STORE_BUSINESS";

    /**
     * Stored as given; isMultiStoreBusiness reads false until this has been called.
     */
    public static void setMultiStoreBusiness(Context context, boolean isMultiStore) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_MULTI_STORE_BUSINESS, isMultiStore);
        editor.commit();

    }

    public static boolean isMultiStoreBusiness(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getBoolean(IS_MULTI_STORE_BUSINESS, false);

    }

    /**
     * Fills the {currency} and {price} placeholders of R.string.currency_format. For a template
     * "{currency} {price}" with symbol "$" and amount "9.50", the result is "$ 9.50". With no
     * saved symbol, {currency} becomes an empty string.
     */
    public static String formatPriceWithCurrency(Context context, String currencyAmount) {
        return context.getResources().getString(R.string.currency_format)
                .replace("{currency}", ContextHelper.getBusinessCurrencySymbol(context))
                .replace("{price}", currencyAmount);

    }


    public static final String SHOW_MY_CART = "SHOW_MY_CART";
    public static final String SHOW_NOTIFICATIONS = "SHOW_NOTIFICATIONS";

    /**
     * Returns null when no name is saved, unlike most getters here, which default to "". The
     * logged value and the returned value come from the same key.
     */
    public static String retrieveUserName(Context context) {

        Log.d("ContextHelper", "Return Request -  User Name for [" + context + "]");
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        Log.d("ContextHelper", "Return User Name for [" + settings.getString(USER_NAME, null) + "]");
        return settings.getString(USER_NAME, null);

    }

    public static void storeUserName(Context context, String newUserName) {

        Log.d("ContextHelper", "Storing User Name for [" + context + "] Value [" + newUserName + "]");
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_NAME, newUserName);
        editor.commit();
    }

    /**
     * Returns "" when no address is saved.
     */
    public static String retrieveUserAddress(Context context) {

        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(USER_ADDRESS, "");
    }

    public static void storeUserAddress(Context context, String newUserAddress) {

        Log.d("ContextHelper", "Storing User Address for [" + context + "] Value [" + newUserAddress + "]");
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_ADDRESS, newUserAddress);
        editor.commit();
    }


    /**
     * Expects the stored string to be NumberStatus JSON. storeUserNumber saves whatever string it
     * gets, so callers must pass NumberStatus JSON for this parse to work. Returns null when unset
     * or cleared.
     */
    public static NumberStatus retrieveUserNumber(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0);
        String myNumber = settings.getString(USER_NUMBER, null);
        if (myNumber != null) {
            return new Gson().fromJson(myNumber, NumberStatus.class);
        }
        return null;
    }

    public static void storeUserNumber(Context context, String newUserNumber) {

        Log.d("ContextHelper >>", "StoreUserNumber Value - " + newUserNumber);
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_NUMBER, newUserNumber);
        editor.commit();
    }


    /**
     * SharedPreferences treats putString with null as removing the key, so retrieveUserNumber
     * returns null afterwards.
     */
    public static void clearUserNumber(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_NUMBER, null);
        editor.commit();
    }

    public static final String SAVE_PAYPAL_USER_EMAIL = "PAYPAL_USERNAME";

    /**
     * Overwritten on each call; clearPayPalEmail removes it, after which getPayPalUserEmail falls
     * back to "".
     */
    public static void savePayPalUserEmail(Context context, String user) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_PAYPAL_USER_EMAIL, user);
        editor.commit();
    }

    public static String getPayPalUserEmail(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(SAVE_PAYPAL_USER_EMAIL, "");

    }

    /**
     * Passing null removes the key; the getter then returns its "" default.
     */
    public static void clearPayPalEmail(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_PAYPAL_USER_EMAIL, null);
        editor.commit();
    }

    public static final String SAVE_BUSINESS_PREFERRED_STORE = "SAVE_BUSINESS_PREFERRED_STORE";

    /**
     * Stored as the caller's string; clearPreferredStore removes it so getBusinessPreferredStore
     * reads "" again.
     */
    public static void saveBusinessPreferredStore(Context context, String store) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_BUSINESS_PREFERRED_STORE, store);
        editor.commit();
    }

    public static String getBusinessPreferredStore(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(SAVE_BUSINESS_PREFERRED_STORE, "");

    }

    /**
     * Removes only the store value; the separately saved store name under
     * SAVE_BUSINESS_PREFERRED_STORE_NAME is left in place.
     */
    public static void clearPreferredStore(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_BUSINESS_PREFERRED_STORE, null);
        editor.commit();
    }

    public static final String SAVE_BUSINESS_PREFERRED_STORE_NAME = "SAVE_BUSINESS_PREFERRED_STORE_NAME";

    /**
     * getBusinessPreferredStoreName returns "" when no name was saved.
     */
    public static void saveBusinessPreferredStoreName(Context context, String storeName) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_BUSINESS_PREFERRED_STORE_NAME, storeName);
        editor.commit();
    }

    public static String getBusinessPreferredStoreName(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getString(SAVE_BUSINESS_PREFERRED_STORE_NAME, "");

    }

    /**
     * matches() requires the whole string to fit Property.MSISDN_REGEX, not just a part of it. The
     * pattern is recompiled on every call, and number must be non-null.
     */
    public static boolean isValidMobileNumber(String number) {
        Pattern pattern = Pattern.compile(Property.MSISDN_REGEX);
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * The pattern "#0.00" keeps a leading zero: "0.5" gives "0.50" and "12" gives "12.00". Null or
     * non-numeric input falls back to "0.00". The prefix is Property.CURRENCY_SIGN, not the saved
     * business symbol used by formatPriceWithCurrency.
     */
    public static String formatCurrency(String amount) {
        try {
            double totalAmt = Double.parseDouble(amount);
            DecimalFormat df = new DecimalFormat("#0.00");
            return Property.CURRENCY_SIGN + df.format(totalAmt);
        } catch (Exception e) {
            return Property.CURRENCY_SIGN + "0.00";
        }
    }

    /**
     * Parsing into BigDecimal avoids binary rounding, and HALF_UP rounds "2.345" to "2.35",
     * "2.344" to "2.34" and "1" to "1.00". toPlainString avoids exponent form: "1E+3" becomes
     * "1000.00". Non-numeric input throws NumberFormatException.
     */
    public static String formatPrice(String amount) {
        BigDecimal bd = new BigDecimal(amount);
        String text = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        return text;
    }

    public static final String ITEM_ADDON_NONE_ID = "None";

    public static final String ITEM_VARIANT_BASE_ID = "[base]";
    public static final String ITEM_VARIANT_BASE_ID_V2 = "[base] - [base]";
    public static final String ITEM_ADDON_SUBTYPE_BASE_ID = "[x1]";
    public static final String VARIANT_BASE_KEEP = "[base-keep]";
    public static final String VARIANT_BASE_KEEP_REPLACE = "Base";

    public static final String MSISDN = "MSISDN";

    /**
     * Setter for the flag that verifyMobileNumberProcess also writes; unlike that method, this one
     * can store false.
     */
    public static void saveMobileVerifiedSate(Context context, boolean isMobileNumberVerified) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_MOBILE_NUMBER_VERIFIED, isMobileNumberVerified);
        editor.commit();
    }

    public static boolean getMobileVerifiedState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        return settings.getBoolean(IS_MOBILE_NUMBER_VERIFIED, false);

    }


    /**
     * Parses the countries JSON asset into CountryView objects. For a Collection type Gson builds
     * an ArrayList, so the result satisfies the List return type. A failure to open the asset is
     * only printed.
     */
    public static List<CountryView> getCountryList(Context context) {
        AssetManager mngr = context.getAssets();
        InputStream counties = null;
        try {
            counties = mngr.open("delivery_configurations/countries.json");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        java.lang.reflect.Type countryYearListType = new TypeToken<Collection<CountryView>>() {}.getType();

        return gson.fromJson(readResourceFile(counties), countryYearListType);
    }

    /**
     * Same flow as getCountryList, reading the delivery UI asset into Country objects.
     */
    public static List<Country> getCountryDeliveryProperty(Context context) {

        AssetManager mngr = context.getAssets();
        InputStream counties = null;
        try {
            counties = mngr.open("delivery_configurations/country_delivery_ui.json");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        java.lang.reflect.Type countryYearListType = new TypeToken<Collection<Country>>() {}.getType();

        return gson.fromJson(readResourceFile(counties), countryYearListType);
    }


    /**
     * The file name comes from the lower-cased code, so "US" reads
     * "delivery_configurations/states/us.json". countryCode must be non-null.
     */
    public static List<State> getStateList(Context context, String countryCode) {

        AssetManager mngr = context.getAssets();
        InputStream state = null;
        try {
            state = mngr.open("delivery_configurations/states/" + countryCode.toLowerCase() + ".json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String states = readResourceFile(state);
        Gson gson = new Gson();
        java.lang.reflect.Type stateListType = new TypeToken<Collection<State>>() {}.getType();

        return gson.fromJson(states, stateListType);
    }


    /**
     * Reads the whole stream as UTF-8 in chunks of up to 1024 chars into a StringWriter, and
     * returns whatever was read, "" if nothing.
     */
    private static String readResourceFile(InputStream is) {

        final int bufferSize = 1024;
        final char[] buffer = new char[bufferSize];
        final StringWriter out = new StringWriter();
        try {
            Reader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            for (; ; ) {
                // read returns -1 at end of stream, which ends the loop; a positive count is
                // copied out exactly, so a short last chunk is not padded.
                int rsz = in.read(buffer, 0, buffer.length);
                if (rsz < 0)
                    break;
                out.write(buffer, 0, rsz);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether reading succeeded or not, so the asset stream is closed on every path;
            // errors from close are printed and swallowed.
            try {
                is.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return out.toString();
    }

    public static final String SAVE_BUSINESS_COUNTRY = "SAVE_BUSINESS_COUNTRY";

    /**
     * Saves the country as Gson JSON; getBusinessCountry returns null until this has been called.
     */
    public static void saveBusinessCountry(Context context, Country country) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonText = gson.toJson(country);
        editor.putString(SAVE_BUSINESS_COUNTRY, jsonText);
        editor.commit();
    }

    /**
     * Empty string means never saved, giving null; otherwise the stored JSON is rebuilt into a
     * Country.
     */
    public static Country getBusinessCountry(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        String jsonText = settings.getString(SAVE_BUSINESS_COUNTRY, "");
        if (!jsonText.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<Country>() {}.getType();
            return gson.fromJson(jsonText, type);
        } else {
            return null;
        }
    }

    public static final String CAS_PAYMENT_WINDOW_URL = "CAS_PAYMENT_WINDOW_URL";
    public static final String PAY_CORP_PAYMENT_WINDOW_URL = "PAY_CORP_PAYMENT_WINDOW_URL";
    public static final String WORLD_PAY_PAYMENT_WINDOW_URL = "WORLD_PAY_PAYMENT_WINDOW_URL";
    public static final String NMI_PAYMENT_WINDOW_URL = "NMI_PAYMENT_WINDOW_URL";
    public static final String JALRIVIK_PGW_PAYMENT_WINDOW_URL = "JALRIVIK_PGW_PAYMENT_WINDOW_URL";

    /**
     * SimpleDateFormat "Z" gives the device's current UTC offset as sign plus four digits, and the
     * substrings insert a colon: "+0530" becomes "+05:30" and "-0500" becomes "-05:00". The
     * default time zone is read at call time.
     */
    public static String getCurrentTimeZone() {
        String time = null;
        SimpleDateFormat tz = new SimpleDateFormat("Z");
        time = tz.format(new Date());  //eg. +0400, -0500
        time = time.substring(0, 3) + ":" + time.substring(3, 5);
        return time;
    }


    public static final String SAVE_PROMO_CODE_ITEM = "SAVE_PROMO_CODE_ITEM";

    /**
     * The whole promo object is replaced on each save; getPromoCodeItem returns null until saved
     * or after clearPromoCode.
     */
    public static void savePromoCodeItem(Context context, PromoCodeSaveItem object) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonText = gson.toJson(object);
        editor.putString(SAVE_PROMO_CODE_ITEM, jsonText);
        editor.commit();
    }

    public static PromoCodeSaveItem getPromoCodeItem(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        String jsonText = settings.getString(SAVE_PROMO_CODE_ITEM, "");
        if (!jsonText.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<PromoCodeSaveItem>() {
            }.getType();
            return gson.fromJson(jsonText, type);
        } else {

            return null;
        }
    }

    /**
     * Passing null removes the key, so getPromoCodeItem then reads "" and returns null.
     */
    public static void clearPromoCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, 0); // 0 - for private mode
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_PROMO_CODE_ITEM, null);
        editor.commit();
    }

    /**
     * MODE_PRIVATE is the same 0 mode used elsewhere, so this reads the same file. Returns null
     * when no language has been saved.
     */
    public static String getCurrentLanguageCode(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(prefName, context.MODE_PRIVATE);
        String langCode = sharedPref.getString(LANGUAGE_CODE, null);
        return langCode;
    }

    public static String getCurrentLanguageName(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(prefName, context.MODE_PRIVATE);
        String langCode = sharedPref.getString(LANGUAGE_NAME, null);
        return langCode;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so the
     * getters in this process see the new language immediately, unlike the commit() calls
     * elsewhere, which block.
     */
    public static void saveCurrentLanguage(Context context, String langCode, String langName) {
        SharedPreferences pref = context.getSharedPreferences(prefName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LANGUAGE_CODE, langCode);
        editor.putString(LANGUAGE_NAME, langName);
        editor.apply();
    }

    /**
     * Starts from an empty list and parses only when the asset opened, so a missing
     * merchant_settings.json yields an empty list instead of a parse of nothing.
     */
    public static List<MerchantConfiguration> getMerchantConfigurationsList(Context context) {

        AssetManager mngr = context.getAssets();
        InputStream merchantConfigs = null;
        try {
            merchantConfigs = mngr.open("merchant_configurations/merchant_settings.json");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        java.lang.reflect.Type merchantConfigType = new TypeToken<Collection<MerchantConfiguration>>() {}.getType();
        List<MerchantConfiguration> resultList = new ArrayList<>();
        if (merchantConfigs != null) {
            resultList = gson.fromJson(readResourceFile(merchantConfigs), merchantConfigType);
        }

        return resultList;
    }

    //get Business Open Hours values with format
    public static List<ShopOpenHourItem> getShopOpenHoursView(List<BusinessOpenHours> businessOpenHours) {

        // One entry per weekday; several records for the same day are merged into that day's
        // entry.
        HashMap<DayOfWeek, ShopOpenHourItem> mMap = new HashMap<>();
        BusinessHoursCommonUtil commonUtil = new BusinessHoursCommonUtil();
        ShopOpenHourItem shopOpenHourItem;

        for (BusinessOpenHours openHours : businessOpenHours) {
            // A fresh item is built for every record, but it is kept only when its day has no
            // entry yet; otherwise the existing entry is extended and this one is dropped.
            shopOpenHourItem = new ShopOpenHourItem();
            // From and to times must be "H:mm"-style text with a colon. For "09:00" to "17:30",
            // getRowTimeFormat receives 9, 0, 17, 30. A missing colon or non-digit text throws.
            String rowTimeFormat = commonUtil.getRowTimeFormat(Integer.valueOf(openHours.getFrom().split(":")[0]),
                    Integer.valueOf(openHours.getFrom().split(":")[1]),
                    Integer.valueOf(openHours.getTo().split(":")[0]),
                    Integer.valueOf(openHours.getTo().split(":")[1]));

            // Comparison is case-sensitive against the enum names, so only values like "MONDAY"
            // match. Any other day string is skipped and that record produces no row.
            if (openHours.getDayOfWeek().equals(DayOfWeek.MONDAY.name())) {
                addOrUpdateItems(mMap, shopOpenHourItem, rowTimeFormat, DayOfWeek.MONDAY, "Monday", 1);
            } else if (openHours.getDayOfWeek().equals(DayOfWeek.TUESDAY.name())) {
                addOrUpdateItems(mMap, shopOpenHourItem, rowTimeFormat, DayOfWeek.TUESDAY, "Tuesday", 2);
            } else if (openHours.getDayOfWeek().equals(DayOfWeek.WEDNESDAY.name())) {
                addOrUpdateItems(mMap, shopOpenHourItem, rowTimeFormat, DayOfWeek.WEDNESDAY, "Wednesday", 3);
            } else if (openHours.getDayOfWeek().equals(DayOfWeek.THURSDAY.name())) {
                addOrUpdateItems(mMap, shopOpenHourItem, rowTimeFormat, DayOfWeek.THURSDAY, "Thursday", 4);
            } else if (openHours.getDayOfWeek().equals(DayOfWeek.FRIDAY.name())) {
                addOrUpdateItems(mMap, shopOpenHourItem, rowTimeFormat, DayOfWeek.FRIDAY, "Friday", 5);
            } else if (openHours.getDayOfWeek().equals(DayOfWeek.SATURDAY.name())) {
                addOrUpdateItems(mMap, shopOpenHourItem, rowTimeFormat, DayOfWeek.SATURDAY, "Saturday", 6);
            } else if (openHours.getDayOfWeek().equals(DayOfWeek.SUNDAY.name())) {
                addOrUpdateItems(mMap, shopOpenHourItem, rowTimeFormat, DayOfWeek.SUNDAY, "Sunday", 7);
            }
        }

        // HashMap values come out in no fixed order, so the list is sorted by ShopOpenHourItem's
        // natural ordering before it is returned.
        List<ShopOpenHourItem> rsp = new ArrayList<>(mMap.values());
        Collections.sort(rsp);

        return rsp;
    }

    /**
     * Sets day and index (1 for Monday through 7 for Sunday) on the new item even when it is not
     * stored. For Monday records giving r1 then r2, the single Monday entry ends with the range
     * "r1, r2", in input order.
     */
    private static void addOrUpdateItems(HashMap<DayOfWeek, ShopOpenHourItem> mMap,
                                         ShopOpenHourItem shopOpenHourItem,
                                         String rowTimeFormat, DayOfWeek dayValue, String day, int index) {
        ShopOpenHourItem data = mMap.get(dayValue);
        shopOpenHourItem.setDay(day);
        shopOpenHourItem.setIndex(index);

        if (data != null) {
            data.setTimeRange(data.getTimeRange() + ", " + rowTimeFormat);
        } else {
            shopOpenHourItem.setTimeRange(rowTimeFormat);
            mMap.put(dayValue, shopOpenHourItem);
        }
    }

    //for show dialog status
    public enum DIALOG_STATUS {
        /**
         * Chooses the header icon in showDialog: a check for SUCCESS, an exclamation for FAILURE,
         * and no image for NONE.
         */
        SUCCESS, FAILURE, NONE
    }

    /*
    Enum for MainActivity Fragments
     */
    public enum MainActivityFragments {
        HOME, CART, PURCHASE_HISTORY, MY_REWARDS, GROUP_ORDERING
    }

    /**
     * Defaults to a single accept button labelled "DONE" with no listener. The reject button is
     * hidden because its name is null.
     */
    public static void showDialog(String message, Activity activity, DIALOG_STATUS status) {
        showDialog(message, activity, status, null, null, null);
    }

    //generic method for all show msg or success msg
    public static void showDialog(String message, Activity activity, DIALOG_STATUS status,
                                  String acceptBtnName, String rejectBtnName, final View.OnClickListener listener) {

        // Inflated with no parent because the AlertDialog supplies the container when the view is
        // set.
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup confirmDialogTemplateView = (ViewGroup) inflater.inflate(R.layout.template_confirm_dialog, null);

        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(activity);
        confirmDialogBuilder.setView(confirmDialogTemplateView);

        LinearLayout close = (LinearLayout) confirmDialogTemplateView.findViewById(R.id.confirmTemplateDialogClose);
        LinearLayout headerBlock = (LinearLayout) confirmDialogTemplateView.findViewById(R.id.dialogBoxHeader);
        TextView messageView = (TextView) confirmDialogTemplateView.findViewById(R.id.confirmTemplateMessage);
        ImageView headerImage = (ImageView) confirmDialogTemplateView.findViewById(R.id.confirmTemplateHeaderImage);
        Button rejectBtn = (Button) confirmDialogTemplateView.findViewById(R.id.confirmTemplateRejectBtn);
        Button acceptBtn = (Button) confirmDialogTemplateView.findViewById(R.id.confirmTemplateAcceptBtn);
        // Created before the click listeners are wired so that each listener captures this final
        // Dialog to dismiss.
        final Dialog confirmDialog = confirmDialogBuilder.create();

        // The header block is always hidden; only the header image below is shown or hidden per
        // status.
        headerBlock.setVisibility(View.GONE);

        // Only null hides the reject button; an empty string keeps it visible with blank text.
        if (rejectBtnName == null) {
            rejectBtn.setVisibility(View.GONE);
        }

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        rejectBtn.setText(rejectBtnName == null ? "Cancel" : rejectBtnName);
        acceptBtn.setText(acceptBtnName == null ? "DONE" : acceptBtnName);

        messageView.setText(message);
        headerImage.setVisibility(View.VISIBLE);

        // status must be non-null, because switching on a null enum throws NullPointerException.
        switch (status) {
            case SUCCESS:
                headerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_check_circle));
                break;
            case FAILURE:
                headerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_exclamation_circle_thin));
                break;
            case NONE:
                headerImage.setVisibility(View.GONE);
                break;
        }

        // The caller's listener runs first, then the dialog is dismissed whether or not a listener
        // was given.
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                confirmDialog.dismiss();
            }
        });
        // The close area and the reject button only dismiss; neither calls the caller's listener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // Touches outside the dialog no longer dismiss it, but the back key still can, because
        // cancelable is left at its default.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }
}
