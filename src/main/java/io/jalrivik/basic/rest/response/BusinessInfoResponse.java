/*
 * Collects one business's storefront settings in a single object: identity and contact details,
 * currency and country, which ways of buying are allowed, opening and delivery hours, delivery
 * areas, payment and sign-in options, price percentages, and plugin and storefront configuration.
 * Each field is read and written independently, and nothing here checks that related fields agree,
 * such as deliverySupported against deliverySettings. Booleans start false and every object or
 * list starts null. BusinessStoresResponse groups several of these.
 */
package io.jalrivik.basic.rest.response;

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
 * A data class that represents a response object for the business info service
 */
public class BusinessInfoResponse {

    /**
     * Several numbers may be listed; their order and format are whatever the caller supplies, with
     * no check.
     */
    private List<String> contactNumbers;
    /**
     * A single free-text address, unlike the DeliveryLocation type used by the delivery requests.
     */
    private String address;
    private String code;
    private String businessName;
    private Currency currency;
    /**
     * Plain flag kept apart from deliverySettings and deliverySupportedAreas; setting it true does
     * not fill those in.
     */
    private boolean deliverySupported;
    /**
     * Separate from pickUpSetting; the flag and the settings object are each set on their own.
     */
    private boolean pickUpSupported;
    /**
     * Starts false, so a response built without calling setPurchaseAllowed reports purchases as
     * not allowed.
     */
    private boolean purchaseAllowed;
    /**
     * Area names as plain strings; deliverySupportedAreas holds a separate typed list, and nothing
     * keeps the two in step.
     */
    private List<String> deliveryAreas;
    /**
     * Defaults to false, so it reads as off unless the setter is called.
     */
    private boolean autoConsumerAccountCreationEnabled;
    /**
     * A single StoreOpenTime value held alongside the openHours and deliveryHours lists; the three
     * are set independently.
     */
    private StoreOpenTime storeOpenTime;
    /**
     * Same element type as openHours but a separate list, so delivery hours can differ from
     * opening hours.
     */
    private List<BusinessOpenHours> deliveryHours;
    private List<BusinessOpenHours> openHours;
    /**
     * Kept apart from paymentProviders; enabling it adds nothing to that list.
     */
    private boolean cashOnCollectEnabled;
    /**
     * Read together with paypalLiveApp, a separate flag that defaults to false.
     */
    private String paypalClientId;
    private List<DeliverySupportedArea> deliverySupportedAreas;
    /**
     * Held as a plain string; nothing here parses or validates it as a time zone id.
     */
    private String timezone;
    private DeliverySettings deliverySettings;
    private List<PaymentProviders> paymentProviders;
    /**
     * Stored as text; not parsed or checked as a URL.
     */
    private String termsAndConditionsUrl;
    private boolean consumerMsisdnVerificationEnabled;
    private List<SocialMediaLink> socialMediaLinks;
    /**
     * Free text, with no link here to currency or timezone.
     */
    private String country;
    /**
     * Separate from code; the class does not relate the two, and toString prints code but not
     * businessId.
     */
    private String businessId;
    /**
     * The three percentages are strings, not numbers, so callers must parse them; no format or 0
     * to 100 range is enforced, e.g. "12.5" and "abc" are both stored as given.
     */
    private String taxPercentage;
    private String discountPercentage;
    private String serviceChargePercentage;
    /**
     * Defaults to false; toString prints it inside single quotes like a string, e.g.
     * paypalLiveApp='false'.
     */
    private boolean paypalLiveApp;
    private PickupSettings pickUpSetting;
    private StoreFrontConfigurations storeFrontConfigurations;
    private List<SocialOauthProvider> oauthProviders;
    private List<PluginSummary> pluginSummary;
    private String website;
    /**
     * Stored as given; no address format check is made.
     */
    private String email;
    private boolean promoCodeEnabled;
    private boolean groupOrderingEnabled;

    public List<BusinessOpenHours> getOpenHours() {
        return openHours;
    }

    public void setOpenHours(List<BusinessOpenHours> openHours) {
        this.openHours = openHours;
    }

    public String getServiceChargePercentage() {
        // Returns the raw text, e.g. "10"; a caller working out 10% of 50.00 must parse it first
        // to get 5.00.
        return serviceChargePercentage;
    }

    public void setServiceChargePercentage(String serviceChargePercentage) {
        this.serviceChargePercentage = serviceChargePercentage;
    }

    public String getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(String taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public StoreOpenTime getStoreOpenTime() {
        return storeOpenTime;
    }

    public void setStoreOpenTime(StoreOpenTime storeOpenTime) {
        this.storeOpenTime = storeOpenTime;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public boolean isDeliverySupported() {
        return deliverySupported;
    }

    public void setDeliverySupported(boolean deliverySupported) {
        this.deliverySupported = deliverySupported;
    }

    public boolean isPurchaseAllowed() {
        return purchaseAllowed;
    }

    public void setPurchaseAllowed(boolean purchaseAllowed) {
        this.purchaseAllowed = purchaseAllowed;
    }

    public List<String> getDeliveryAreas() {
        return deliveryAreas;
    }

    public void setDeliveryAreas(List<String> deliveryAreas) {
        // Stores the caller's list itself, not a copy, so later changes to that list show in this
        // response.
        this.deliveryAreas = deliveryAreas;
    }

    public List<String> getContactNumbers() {
        return contactNumbers;
    }

    public void setContactNumbers(List<String> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isPickUpSupported() {
        return pickUpSupported;
    }

    public void setPickUpSupported(boolean pickUpSupported) {
        this.pickUpSupported = pickUpSupported;
    }

    public boolean isAutoConsumerAccountCreationEnabled() {
        return autoConsumerAccountCreationEnabled;
    }

    public void setAutoConsumerAccountCreationEnabled(boolean autoConsumerAccountCreationEnabled) {
        this.autoConsumerAccountCreationEnabled = autoConsumerAccountCreationEnabled;
    }

    public boolean isCashOnCollectEnabled() {
        return cashOnCollectEnabled;
    }

    public void setCashOnCollectEnabled(boolean cashOnCollectEnabled) {
        this.cashOnCollectEnabled = cashOnCollectEnabled;
    }

    public String getPaypalClientId() {
        return paypalClientId;
    }

    public void setPaypalClientId(String paypalClientId) {
        this.paypalClientId = paypalClientId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    //Getter for Delivery Hours
    public List<BusinessOpenHours> getDeliveryHours() {
        return deliveryHours;
    }

    public void setDeliveryHours(List<BusinessOpenHours> deliveryHours) {
        this.deliveryHours = deliveryHours;
    }

    public List<DeliverySupportedArea> getDeliverySupportedAreas() {
        return deliverySupportedAreas;
    }

    public void setDeliverySupportedAreas(List<DeliverySupportedArea> deliverySupportedAreas) {
        this.deliverySupportedAreas = deliverySupportedAreas;
    }

    public DeliverySettings getDeliverySettings() {
        return deliverySettings;
    }

    public void setDeliverySettings(DeliverySettings deliverySettings) {
        this.deliverySettings = deliverySettings;
    }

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

    public List<SocialMediaLink> getSocialMediaLinks() {
        return socialMediaLinks;
    }

    public void setSocialMediaLinks(List<SocialMediaLink> socialMediaLinks) {
        this.socialMediaLinks = socialMediaLinks;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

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

    public boolean isPromoCodeEnabled() {
        return promoCodeEnabled;
    }

    public boolean isGroupOrderingEnabled() {
        return groupOrderingEnabled;
    }

    public void setPromoCodeEnabled(boolean promoCodeEnabled) {
        this.promoCodeEnabled = promoCodeEnabled;
    }

    public List<SocialOauthProvider> getOauthProviders() {
        return oauthProviders;
    }

    public void setOauthProviders(List<SocialOauthProvider> oauthProviders) {
        this.oauthProviders = oauthProviders;
    }

    public List<PluginSummary> getPluginSummary() {
        return pluginSummary;
    }

    public void setPluginSummary(List<PluginSummary> pluginSummary) {
        this.pluginSummary = pluginSummary;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Prints 17 of the 36 fields and leaves out the two hours lists, deliverySupportedAreas,
        // timezone, the delivery and pickup settings objects, payment and OAuth providers, social
        // links, the terms URL, country, businessId, storefront and plugin data, website, email
        // and the msisdn, promo-code and group-ordering flags, so a logged instance will not show
        // those.
        return "BusinessInfoResponse{" +
                "code='" + code + '\'' +
                ", businessName='" + businessName + '\'' +
                ", currency=" + currency +
                ", deliverySupported=" + deliverySupported +
                ", pickUpSupported=" + pickUpSupported +
                ", purchaseAllowed=" + purchaseAllowed +
                ", autoConsumerAccountCreationEnabled=" + autoConsumerAccountCreationEnabled +
                ", cashOnCollectEnabled=" + cashOnCollectEnabled +
                ", paypalClientId='" + paypalClientId + '\'' +
                ", deliveryAreas=" + deliveryAreas +
                ", contactNumbers=" + contactNumbers +
                ", address='" + address + '\'' +
                ", storeOpenTime=" + storeOpenTime +
                ", taxPercentage='" + taxPercentage + '\'' +
                ", discountPercentage='" + discountPercentage + '\'' +
                ", serviceChargePercentage='" + serviceChargePercentage + '\'' +
                ", paypalLiveApp='" + paypalLiveApp + '\'' +
                '}';
    }
}
