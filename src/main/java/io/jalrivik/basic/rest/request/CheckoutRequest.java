/*
 * Carries everything a checkout call sends: how the order is collected and paid, the purchased
 * items, delivery details, a tip, and any promo or stamp card reservations to apply. Every field
 * is independent and the class checks no combination, so delivery info may be set while the
 * collection method names pick up.
 */
package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.AppClient;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.PurchaseCollectionInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckoutRequest extends Request {
    private String promoReservationId;
    // CheckoutRequest.CollectionMethod
    private String collectionMethod;
    private PurchaseCollectionInfo collectionInfo;
    private String paymentMethod;
    private List<CheckoutItem> purchases;
    private String externalTransactionId;
    private String additionalComments;
    private AppClient client;
    private DeliveryInfoRequest deliveryInfo;
    /**
     * A float that stays 0.0 when never set; no sign or range check is made, and float cannot hold
     * every decimal exactly, e.g. 0.1f is stored as about 0.100000001.
     */
    private float tipAmount;
    /**
     * Null until set; each entry is a reservation id kept as a plain string.
     */
    private ArrayList<String> stampCardReservationIds;

    /**
     * Names the two collection methods; the collectionMethod field stores text, so this enum is
     * not applied to it automatically.
     */
    public enum CollectionMethod {
        PICK_UP,DELIVER
    }

    public ArrayList<String> getStampCardReservationIds() {
        return stampCardReservationIds;
    }

    public void setStampCardReservationIds(ArrayList<String> stampCardReservationIds) {
        this.stampCardReservationIds = stampCardReservationIds;
    }

    public AppClient getClient() {
        return client;
    }

    public void setClient(AppClient client) {
        this.client = client;
    }

    public String getCollectionMethod() {
        return collectionMethod;
    }

    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }

    public List<CheckoutItem> getPurchases() {
        return purchases;
    }

    public void setPurchases(List<CheckoutItem> purchases) {
        this.purchases = purchases;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public String getAdditionalComments() {
        return additionalComments;
    }

    public void setAdditionalComments(String additionalComments) {
        this.additionalComments = additionalComments;
    }

    public PurchaseCollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    public void setCollectionInfo(PurchaseCollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public DeliveryInfoRequest getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfoRequest deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPromoReservationId() {
        return promoReservationId;
    }

    public void setPromoReservationId(String promoReservationId) {
        this.promoReservationId = promoReservationId;
    }

    public float getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(float tipAmount) {
        this.tipAmount = tipAmount;
    }
}
