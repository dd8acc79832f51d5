/*
 * Turns a BusinessInfoResponse into a BusinessInfo, stores it as Gson JSON in the app's shared
 * preferences, and reads it back. It uses two keys: the main business info and a preferred
 * business info. The tax and plugin checks read the stored JSON back and test fields or plugin ids
 * on it.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import io.jalrivik.basic.rest.domain.PluginSummary;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

public class BusinessHelper {

    public static final String RESTAURANT_BUSINESS_TYPE = "restaurant";
    public static final String SHOPPING_BUSINESS_TYPE = "shopping";

    public static final String BUSINESS_TIPPING_PLUGIN = "Jalrivik-Tipping";
    public static final String BUSINESS_STAMP_CARD_PLUGIN = "Jalrivik-Stamp-Cards";

    /**
     * Both keys live in the same preferences file, so they must stay distinct or the two records
     * overwrite each other.
     */
    private static String BUSINESS_INFO_PREF = "BUSINESS_INFO_PREF_1.0";
    private static String BUSINESS_PREFERRED_INFO_PREF = "BUSINESS_PREFERRED_INFO_PREF_1.0";
    private static final String TAG = "BusinessHelper";


    /**
     * commit writes synchronously, so the caller waits for the disk write.
     */
    public static void saveBusinessInfo(Context context, BusinessInfoResponse businessInfoResponse) {
        BusinessInfo businessInfo = saveBusinessInfo(businessInfoResponse);
        Gson gson = new Gson();
        String prefsString = gson.toJson(businessInfo);
        SharedPreferences prefs = context.getSharedPreferences(ContextHelper.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BUSINESS_INFO_PREF, prefsString);
        editor.commit();
    }

    /**
     * Identical to saveBusinessInfo except for the key, so the preferred and main records are
     * stored side by side.
     */
    public static void savePreferredBusinessInfo(Context context, BusinessInfoResponse businessInfoResponse) {
        BusinessInfo businessInfo = saveBusinessInfo(businessInfoResponse);
        Gson gson = new Gson();
        String prefsString = gson.toJson(businessInfo);
        SharedPreferences prefs = context.getSharedPreferences(ContextHelper.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BUSINESS_PREFERRED_INFO_PREF, prefsString);
        editor.commit();
    }

    /**
     * An empty default signals nothing stored, in which case callers get null and must check for
     * it.
     */
    public static BusinessInfo getBusinessInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ContextHelper.prefName, Context.MODE_PRIVATE);
        String json = prefs.getString(BUSINESS_INFO_PREF, "");
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            BusinessInfo businessInfo = gson.fromJson(json, BusinessInfo.class);
            return businessInfo;
        } else {
            return null;
        }
    }

    public static BusinessInfo getPreferredBusinessInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ContextHelper.prefName, Context.MODE_PRIVATE);
        String json = prefs.getString(BUSINESS_PREFERRED_INFO_PREF, "");
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            BusinessInfo businessInfo = gson.fromJson(json, BusinessInfo.class);
            return businessInfo;
        } else {
            return null;
        }
    }

    /**
     * Parses the stored JSON itself. Returns false when nothing is stored or when there is no
     * storefront configuration.
     */
    public static boolean isBusinessTaxInclusive(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ContextHelper.prefName, Context.MODE_PRIVATE);
        String json = prefs.getString(BUSINESS_INFO_PREF, "");
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            BusinessInfo businessInfo = gson.fromJson(json, BusinessInfo.class);
            if (businessInfo.getStoreFrontConfigurations() != null) {
                return businessInfo.getStoreFrontConfigurations().isShowTaxInclusiveProductPrices();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Uses only the main record and compares plugin ids ignoring case.
     */
    public static boolean isTippingEnabledBusiness(Context context) {
        BusinessInfo businessInfo = getBusinessInfo(context);
        for (PluginSummary pluginSummary : businessInfo.getPluginSummary()) {
            if (pluginSummary.getId().equalsIgnoreCase(BUSINESS_TIPPING_PLUGIN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the preferred record and falls back to the main one when none is stored.
     */
    public static boolean isStampCartEnabledBusiness(Context context) {
        BusinessInfo businessInfo = getPreferredBusinessInfo(context);
        if (businessInfo == null) businessInfo = getBusinessInfo(context);
        for (PluginSummary pluginSummary : businessInfo.getPluginSummary()) {
            if (pluginSummary.getId().equalsIgnoreCase(BUSINESS_STAMP_CARD_PLUGIN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only builds the BusinessInfo in memory; the Context overloads persist it. Each percentage
     * string becomes 0.0 when absent or unparseable.
     */
    public static BusinessInfo saveBusinessInfo(BusinessInfoResponse businessInfoResponse) {
        BusinessInfo businessInfo = new BusinessInfo();

        double discountPercentage = parseToDouble(businessInfoResponse.getDiscountPercentage());
        double taxPercentage = parseToDouble(businessInfoResponse.getTaxPercentage());
        double serviceChargePercentage = parseToDouble(businessInfoResponse.getServiceChargePercentage());

        // Store open time is set to fixed values, not read from the response; the response's hours
        // go to setOpenHours.
        StoreOpenTime storeOpenTime = new StoreOpenTime();
        storeOpenTime.setOpeningTime("11:45");
        storeOpenTime.setClosingTime("20:20");

        businessInfo.setStoreOpenTime(storeOpenTime);
        businessInfo.setPurchasingAllowed(businessInfoResponse.isPurchaseAllowed());
        businessInfo.setIsDeliverySupported(businessInfoResponse.isDeliverySupported());
        businessInfo.setIsPickUpSupported(businessInfoResponse.isPickUpSupported());
        businessInfo.setIsCashOnCollectEnabled(businessInfoResponse.isCashOnCollectEnabled());
        businessInfo.setAutoConsumerAccountCreationEnabled(businessInfoResponse.isAutoConsumerAccountCreationEnabled());
        businessInfo.setPaypalClientId(businessInfoResponse.getPaypalClientId());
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
        businessInfo.setPaypalLiveApp(businessInfoResponse.isPaypalLiveApp());
        businessInfo.setPickUpSetting(businessInfoResponse.getPickUpSetting());
        businessInfo.setStoreFrontConfigurations(businessInfoResponse.getStoreFrontConfigurations());
        businessInfo.setBusinessName(businessInfoResponse.getBusinessName());
        businessInfo.setPluginSummary(businessInfoResponse.getPluginSummary());
        businessInfo.setOauthProviders(businessInfoResponse.getOauthProviders());
        businessInfo.setBusinessId(businessInfoResponse.getBusinessId());

        return businessInfo;
    }

    /**
     * Returns the parsed value or 0.0 and logs the parse error. For example, "12.5" gives 12.5,
     * while null or "abc" gives 0.0.
     */
    private static double parseToDouble(String string) {
        double discountPercentage = 0.0;
        if (string != null) {
            try {
                discountPercentage = Double.parseDouble(string);
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
        return discountPercentage;
    }

}
