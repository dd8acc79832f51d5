/*
 * Holds the application's string constants: service paths with %s slots filled by String.format,
 * two absolute lookup templates, and three dotted action names for database update events. For
 * every path that begins with /business/%s, the first format argument is the business identifier,
 * and any further slot takes the next argument in order.
 */
package io.jalrivik.basic.util;

/**
 * Jalrivik Application Configurations
 *
 */

public class Config {

    // Jalrivik Online Service End Point URLs


    public static final String GOOGLE_REVERSE_GEOLOCATION_URL = "http://maps.google.com/maps/api/geocode/json?components=country%%3a%s%%7Cpostal_code:%s&sensor=false";
    /**
     * Two %s slots are filled in order by String.format; unlike the business paths, this is an
     * absolute template for a public lookup service.
     */
    public static final String ZIPCODE_ZIPPO_URL = "http://api.zippopotam.us/%s/%s";
    public static final String POSTAL_CODE_CSV_DOWNLOAD_URL = "https://services.example/misc/australian-post-codes.csv";
    public static final String CHECKOUT_CART_URL = "/jalrivik/app/checkoutCart";
    public static final String PURCHASE_HISTORY_URL = "/jalrivik/app/getUserOrders";
    /**
     * The paging window is fixed in the path at start 0 and limit 10000, so one call asks for up
     * to 10000 purchases.
     */
    public static final String PURCHASE_HISTORY_V2_URL = "/business/%s/purchases/lookup/start/0/limit/10000";
    /**
     * Same purchase lookup under /all, with a smaller fixed window of 100 from start 0.
     */
    public static final String PURCHASE_HISTORY_V3_URL = "/business/%s/purchases/all/lookup/start/0/limit/100";
    public static final String CONTACT_INFO_URL = "/jalrivik/app/contactInfo";
    public static final String NUMB_VERIFICATION_URL = "/jalrivik/user/register/requestPin";
    public static final String CODE_VERIFICATION_URL = "/jalrivik/user/register/validatePin";
    public static final String UPDATE_PROFILE_URL = "/jalrivik/user/profile/update";
    /**
     * Takes the business slot only; the payment paths below extend this same base with a purchase
     * slot.
     */
    public static final String CHECKOUT_URL = "/business/%s/purchases";
    public static final String CHECK_BILL_PURCHASE_URL = "/business/%s/purchases/checkBill";
    /**
     * Needs a business id and then a purchase id; the path keeps a trailing slash.
     */
    public static final String DELETE_PURCHASE = "/business/%s/purchases/%s/";
    public static final String APRIVA_INITIALIZE_URL = "/business/%s/purchases/%s/payments/apriva/init";
    public static final String JALRIVIK_PGW_PAYMENT_INIT_URL = "/business/%s/purchases/%s/payments/jalrivik-pgw/init";
    public static final String JALRIVIK_PGW_PAYMENT_COMPLETE_URL = "/business/%s/purchases/%s/payments/jalrivik-pgw/complete";
    /**
     * This is the same template as APRIVA_INITIALIZE_URL, so both constants build the same path.
     */
    public static final String APRIVA_INITIALIZE_URL_V2 = "/business/%s/purchases/%s/payments/apriva/init";
    public static final String IPG_PAYMENT_INIT_URL = "/business/%s/purchases/%s/payments/dtp/init";
    public static final String CAS_PAYMENT_INIT_URL = "/business/%s/purchases/%s/payments/tap/init";
    public static final String WORLD_PAY_INIT = "/business/%s/purchases/%s/payments/creditcall/init";
    /**
     * Three slots: business id, purchase id, then the value sent as the reqid query parameter;
     * e.g. format(url, "b1", "p9", "r5") gives
     * /business/b1/purchases/p9/payments/apriva/complete?reqid=r5.
     */
    public static final String APRIVA_COMPLETE_URL = "/business/%s/purchases/%s/payments/apriva/complete?reqid=%s";
    public static final String IPG_PAYMENT_COMPLETE_URL = "/business/%s/purchases/%s/payments/dtp/complete";
    /**
     * Calls a validate endpoint, not complete, and passes its third argument as the refId query
     * parameter.
     */
    public static final String CAS_PAYMENT_COMPLETE_URL = "/business/%s/purchases/%s/payments/tap/validate?refId=%s";
    /**
     * Also a validate endpoint, with only the business and purchase slots.
     */
    public static final String WORLD_PAY_COMPLETE = "/business/%s/purchases/%s/payments/creditcall/validate";
    public static final String PAY_CORP_INITIALIZE_URL = "/business/%s/purchases/%s/payments/paycorp/init";
    public static final String NMI_INITIALIZE_URL = "/business/%s/purchases/%s/payments/nmi/init";
    public static final String PROMO_CODE_RESERVE_URL = "/business/%s/promoCodes/reserve";
    /**
     * Uses the same base as the reserve path, with one more slot appended after /reserve/.
     */
    public static final String PROMO_CODE_ROLLBACK_URL = "/business/%s/promoCodes/reserve/%s";
    public static final String SIGN_IN_URL = "/business/%s/user/login";
    public static final String OAUTH_SIGN_IN_URL = "/business/%s/user/oauth/login";
    public static final String OAUTH_USER_UPDATE_IN_URL = "/business/%s/user/update";
    public static final String SIGN_UP_URL = "/business/%s/user/create";
    public static final String GCM_SENDTER_URL = "/jalrivik/app/registerGCMClient";
    public static final String SUBSCRIPTION_URL = "/jalrivik/app/subscribe/sms/";
    public static final String PROJECT_ID = "YOUR_GCM_PROJECT_ID";
    public static final String GET_PRODUCTS_URL = "/jalrivik/app/getItemsList";
    public static final String GET_PRODUCTS_BY_CATEGORY_URL = "/business/%s/categories/%s/products";
    public static final String BUSINESS_CACHE_REQUEST_URL = "/business/%s/categories/full";
    public static final String GET_CATEGORIES_URL = "/business/%s/categories";
    /**
     * Fixed window: at most 20 notifications from start 0.
     */
    public static final String GET_USER_NOTIFICATIONS_URL = "/business/%s/notifications/start/0/limit/20";
    public static final String PAYPAL_PAYMENT_URL = "/business/%s/purchases/%s/payments/paypal/record";
    public static final String BUSINESS_INFO_URL = "/business/%s/details";
    public static final String BUSINESS_STORES_INFO_URL = "/business/%s/stores/details";
    public static final String BUSINESS_STORE_PREFER_SUBMIT_URL = "/business/%s/stores/%s/preferred";
    public static final String BUSINESS_DELIVERY_QUOTATIONS_REQUEST_URL = "/business/%s/purchases/delivery/quotations";
    public static final String CUSTOM_DELIVERY_VALIDATION_URL = "/business/%s/purchases/checkLocation";
    /**
     * These three are not paths or format templates; they are plain dotted names with no slots.
     */
    public static final String REALM_DB_UPDATE_FAILED = "io.jalrivik.realm.db.failed";
    public static final String REALM_DB_UPDATE_FINISHED = "io.jalrivik.realm.db.complete";
    public static final String REALM_DB_UPDATE_PROGRESS = "io.jalrivik.realm.db.update";
    public static final String RECOVER_ACCOUNT_URL = "/business/%s/user/recover/channels/email/%s";
    public static final String RECOVER_ACCOUNT_LOGIN = "/business/%s/user/recover";
    /**
     * The notification topic paths carry no %s slot, so they take no business id.
     */
    public static final String SUBSCRIBE_TO_TOPIC = "/notifications/v1/topics/subscribe";
    public static final String UNSUBSCRIBE_TO_TOPIC = "/notifications/v1/topics/unsubscribe";
    public static final String GET_USER_TOPICS = "/notifications/v1/topics";
    public static final String GET_CONSUMER_NOTIFICATIONS = "/notifications/v1/topics/notifications";
    public static final String SAVE_CARD_ON_FILE = "/business/%s/purchases/%s/payments/card-on-file/store";
    public static final String CARD_ON_FILE_CHECKOUT = "/business/%s/purchases/%s/payments/card-on-file/pay";
    public static final String GET_CARD_ON_FILES = "/business/%s/payments/card-on-file";
    /**
     * Two templates share this base: this one has only the business slot, and
     * VERIFIY_MSISDN_CODE_URL appends a second.
     */
    public static final String GET_MSISDN_VERIFICATION_CODE_URL = "/business/%s/verify/msisdn";
    public static final String VERIFIY_MSISDN_CODE_URL = "/business/%s/verify/msisdn/%s";
    public static final String GET_PRODUCT_DETAILS_URL = "/business/%s/products/%s";
    /**
     * The stamp card paths also have no slots and no business prefix.
     */
    public static final String GET_USER_STAMP_CARDS = "/stampcards/v1/rewards";
    public static final String CANCEL_RESERVE_STAMP_CARDS = "/stampcards/v1/rewards/reserve/cancel";
    public static final String RESERVE_STAMP_CARDS = "/stampcards/v1/rewards/reserve";
}
