/*
 * Holds one business's storefront settings as a mutable bean: opening and delivery hours, pricing
 * percentages, ordering and payment flags, currency, region, contact, social, login and plugin
 * data. Each getter returns its field and each setter overwrites it with no validation, so the
 * meaning of every value comes from the code that fills and reads the object. Until set,
 * references read as null, the doubles as 0.0 and the flags as false.
 */
package io.jalrivik.basic.util.helper.dao;

import io.jalrivik.basic.rest.domain.AddressTemplate;
import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.rest.domain.Currency;
import io.jalrivik.basic.rest.domain.DeliverySettings;
import io.jalrivik.basic.rest.domain.PaymentProviders;
import io.jalrivik.basic.rest.domain.PickupSettings;
import io.jalrivik.basic.rest.domain.PluginSummary;
import io.jalrivik.basic.rest.domain.SocialMediaLink;
import io.jalrivik.basic.rest.domain.SocialOauthProvider;
import io.jalrivik.basic.rest.domain.StoreFrontConfigurations;
import io.jalrivik.basic.rest.request.DeliverySupportedArea;
import io.jalrivik.basic.util.helper.StoreOpenTime;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-arg one builds an empty instance that is filled
 * through setters; no field is final, so any holder can change any value at any time.
 */
public class BusinessInfo {
    /**
     * openHours and deliveryHours share the BusinessOpenHours element type but are separate
     * fields; setting one never changes the other.
     */
    private List<BusinessOpenHours> openHours;
    /**
     * The three percentages are plain doubles with no range check, so negative, above-100 or NaN
     * values are kept as given, and an unset field reads 0.0 exactly like an explicit zero.
     */
    private double discountPercentage;
    private double taxPercentage;
    private double serviceChargePercentage;
    private StoreOpenTime storeOpenTime;
    /**
     * Every boolean flag starts false, so a capability that was never set reads as switched off.
     */
    private boolean isPurchasingAllowed;
    private boolean isGroupOrderingEnabled;
    private boolean isPickUpSupported;
    private boolean isDeliverySupported;
    /**
     * paypalClientId and paypalLiveApp are independent fields; nothing here requires one when the
     * other is set.
     */
    private String paypalClientId;
    private boolean isCashOnCollectEnabled;
    private Currency currency;
    /**
     * timezone and country are free-form strings; no parsing or format check happens here.
     */
    private String timezone;
    private List<BusinessOpenHours> deliveryHours;
    private List<DeliverySupportedArea> deliverySupportedAreas;
    private AddressTemplate addressTemplate;
    /**
     * deliverySettings is held apart from isDeliverySupported, and setting either leaves the other
     * unchanged.
     */
    private DeliverySettings deliverySettings;
    private List<PaymentProviders> paymentProviders;
    private String termsAndConditionsUrl;
    private boolean consumerMsisdnVerificationEnabled;
    private List<String> contactNumbers;
    private List<SocialMediaLink> socialMediaLinks;
    private boolean isReservationEnabled;
    private String country;
    private boolean promoCodeEnabled;
    private boolean paypalLiveApp;
    private boolean autoConsumerAccountCreationEnabled;
    /**
     * pickUpSetting is likewise independent of isPickUpSupported.
     */
    private PickupSettings pickUpSetting;
    private StoreFrontConfigurations storeFrontConfigurations;
    private List<SocialOauthProvider> oauthProviders;
    private String businessName;
    private List<PluginSummary> pluginSummary;
    private String businessId;

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this object.
     */
    public List<BusinessOpenHours> getOpenHours() {
        return openHours;
    }

    /**
     * Stores the given reference as is, null included; later changes to the caller's list are
     * visible here.
     */
    public void setOpenHours(List<BusinessOpenHours> openHours) {
        this.openHours = openHours;
    }

    public boolean isPurchasingAllowed() {
        return isPurchasingAllowed;
    }

    public boolean isGroupOrderingEnabled() {
        return isGroupOrderingEnabled;
    }

    /**
     * Writes isGroupOrderingEnabled; the parameter name drops the is prefix, but the field keeps
     * it.
     */
    public void setGroupOrderingEnabled(boolean groupOrderingEnabled) {
        isGroupOrderingEnabled = groupOrderingEnabled;
    }

    /**
     * Writes the same field as setIsPurchasingAllowed, so either name works and whichever call
     * runs last decides the value.
     */
    public void setPurchasingAllowed(boolean isPurchasingAllowed) {
        this.isPurchasingAllowed = isPurchasingAllowed;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    /**
     * Accepts any double, including NaN or infinity, and stores it unchanged.
     */
    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public double getServiceChargePercentage() {
        return serviceChargePercentage;
    }

    public void setServiceChargePercentage(double serviceChargePercentage) {
        this.serviceChargePercentage = serviceChargePercentage;
    }

    public StoreOpenTime getStoreOpenTime() {
        return storeOpenTime;
    }

    public void setStoreOpenTime(StoreOpenTime storeOpenTime) {
        this.storeOpenTime = storeOpenTime;
    }

    /**
     * Same field as setPurchasingAllowed; mixing the two names on one object leaves the value of
     * the later call.
     */
    public void setIsPurchasingAllowed(boolean isPurchasingAllowed) {
        this.isPurchasingAllowed = isPurchasingAllowed;
    }

    public boolean isAutoConsumerAccountCreationEnabled() {
        return autoConsumerAccountCreationEnabled;
    }

    public void setAutoConsumerAccountCreationEnabled(boolean autoConsumerAccountCreationEnabled) {
        this.autoConsumerAccountCreationEnabled = autoConsumerAccountCreationEnabled;
    }

    public boolean isPickUpSupported() {
        return isPickUpSupported;
    }

    /**
     * The getter for this flag is isPickUpSupported while the setter uses the setIs prefix, so
     * code that works out property names must use these exact method names.
     */
    public void setIsPickUpSupported(boolean isPickUpSupported) {
        this.isPickUpSupported = isPickUpSupported;
    }

    public boolean isDeliverySupported() {
        return isDeliverySupported;
    }

    /**
     * The parameter deliverySupported is stored into isDeliverySupported; the setter name keeps
     * the setIs prefix.
     */
    public void setIsDeliverySupported(boolean deliverySupported) {
        this.isDeliverySupported = deliverySupported;
    }

    public String getPaypalClientId() {
        return paypalClientId;
    }

    public void setPaypalClientId(String paypalClientId) {
        this.paypalClientId = paypalClientId;
    }

    public boolean isCashOnCollectEnabled() {
        return isCashOnCollectEnabled;
    }

    /**
     * Stores the cashOnCollect argument into isCashOnCollectEnabled.
     */
    public void setIsCashOnCollectEnabled(boolean cashOnCollect) {
        this.isCashOnCollectEnabled = cashOnCollect;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<BusinessOpenHours> getDeliveryHours() {
        return deliveryHours;
    }

    public void setDeliveryHours(List<BusinessOpenHours> deliveryHours) {
        this.deliveryHours = deliveryHours;
    }

    /**
     * Returns the live list of delivery areas, so adding or removing entries through it changes
     * this object.
     */
    public List<DeliverySupportedArea> getDeliverySupportedAreas() {
        return deliverySupportedAreas;
    }

    public void setDeliverySupportedAreas(List<DeliverySupportedArea> deliverySupportedAreas) {
        this.deliverySupportedAreas = deliverySupportedAreas;
    }

    public AddressTemplate getAddressTemplate() {
        return addressTemplate;
    }

    public void setAddressTemplate(AddressTemplate addressTemplate) {
        this.addressTemplate = addressTemplate;
    }

    public DeliverySettings getDeliverySettings() {
        return deliverySettings;
    }

    public void setDeliverySettings(DeliverySettings deliverySettings) {
        this.deliverySettings = deliverySettings;
    }

    /**
     * Returns the live payment provider list; a null here means it was never set, not that the
     * list is empty.
     */
    public List<PaymentProviders> getPaymentProviders() {
        return paymentProviders;
    }

    public void setPaymentProviders(List<PaymentProviders> paymentProviders) {
        this.paymentProviders = paymentProviders;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public boolean isConsumerMsisdnVerificationEnabled() {
        return consumerMsisdnVerificationEnabled;
    }

    public void setConsumerMsisdnVerificationEnabled(boolean consumerMsisdnVerificationEnabled) {
        this.consumerMsisdnVerificationEnabled = consumerMsisdnVerificationEnabled;
    }

    /**
     * Contact numbers are plain strings; no format check or duplicate removal is done.
     */
    public List<String> getContactNumbers() {
        return contactNumbers;
    }

    public void setContactNumbers(List<String> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

    public List<SocialMediaLink> getSocialMediaLinks() {
        return socialMediaLinks;
    }

    public void setSocialMediaLinks(List<SocialMediaLink> socialMediaLinks) {
        this.socialMediaLinks = socialMediaLinks;
    }

    public boolean isReservationEnabled() {
        return isReservationEnabled;
    }

    /**
     * Unlike setIsPickUpSupported, this setter has no Is in its name, though it too writes an
     * is-prefixed field.
     */
    public void setReservationEnabled(boolean reservationEnabled) {
        isReservationEnabled = reservationEnabled;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isPromoCodeEnabled() {
        return promoCodeEnabled;
    }

    public void setPromoCodeEnabled(boolean promoCodeEnabled) {
        this.promoCodeEnabled = promoCodeEnabled;
    }

    /**
     * Reads paypalLiveApp, which defaults to false until set.
     */
    public boolean isPaypalLiveApp() {
        return paypalLiveApp;
    }

    public void setPaypalLiveApp(boolean paypalLiveApp) {
        this.paypalLiveApp = paypalLiveApp;
    }

    public PickupSettings getPickUpSetting() {
        return pickUpSetting;
    }

    public void setPickUpSetting(PickupSettings pickUpSetting) {
        this.pickUpSetting = pickUpSetting;
    }

    public StoreFrontConfigurations getStoreFrontConfigurations() {
        return storeFrontConfigurations;
    }

    public void setStoreFrontConfigurations(StoreFrontConfigurations storeFrontConfigurations) {
        this.storeFrontConfigurations = storeFrontConfigurations;
    }

    /**
     * Returns the live list of OAuth providers, or null if never set.
     */
    public List<SocialOauthProvider> getOauthProviders() {
        return oauthProviders;
    }

    public void setOauthProviders(List<SocialOauthProvider> oauthProviders) {
        this.oauthProviders = oauthProviders;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * Returns the live plugin summary list held by this object.
     */
    public List<PluginSummary> getPluginSummary() {
        return pluginSummary;
    }

    public void setPluginSummary(List<PluginSummary> pluginSummary) {
        this.pluginSummary = pluginSummary;
    }

    /**
     * businessId and businessName are separate strings; nothing here checks that they match each
     * other.
     */
    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
