/*
 * Represents one past purchase: its date, amounts, currency, discount, tax, service and delivery
 * charges, identifiers, collection and payment details, line items, delivery info, rewards, promo
 * and tip. Each field is a plain mutable value with its own getter and setter. Nothing is computed
 * from other fields, so every total is stored as given rather than derived. The tax field has two
 * accessor pairs.
 */
package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.request.DeliveryInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistory {
    /**
     * The date is a string; this class does no parsing, so any ordering or comparing of dates
     * happens outside it.
     */
    private String purchaseDate;
    /**
     * Amounts are doubles that default to 0.0; nothing here checks that totalAmount agrees with
     * the subtotal, charges and discounts.
     */
    private double totalAmount;
    private Currency currency;
    private double totalProductDiscountAmount;
    private double subTotalAmount;
    private DiscountInfo discount;
    private TaxInfo tax;
    private ServiceChargeInfo serviceCharge;
    private DeliveryChargeInfo deliveryCharge;
    private String transactionId;
    /**
     * Collection method, purchase status, payment method and payment status are strings rather
     * than the CollectionMethod, PaymentMethod and PaymentStatus enums, so any text is accepted.
     */
    private String collectionMethod;
    private String externalTransactionId;
    private String additionalComments;
    private String purchaseStatus;
    private String paymentMethod;
    private String paymentStatus;
    private PurchaseCollectionInfo collectionInfo;
    private List<PurchaseOrderItem> purchaseEntries;
    /**
     * Reuses the request-side DeliveryInfoRequest type for the stored delivery details.
     */
    private DeliveryInfoRequest deliveryInfo;
    /**
     * Declared as ArrayList rather than List, so setRewards accepts only ArrayList instances.
     */
    private ArrayList<PurchaseHistoryReward> rewards;
    private PurchaseHistoryPromoCode promo;
    private PurchaseTippingAmount tip;

    /**
     * Reads the same field as getTaxInfo, so both accessor pairs always see the same value.
     */
    public TaxInfo getTax() {
        return tax;
    }

    public void setTax(TaxInfo tax) {
        this.tax = tax;
    }

    /**
     * Returns the stored list itself, so adding to it changes this history entry.
     */
    public ArrayList<PurchaseHistoryReward> getRewards() {
        return rewards;
    }

    public void setRewards(ArrayList<PurchaseHistoryReward> rewards) {
        this.rewards = rewards;
    }

    public DeliveryInfoRequest getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfoRequest deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public List<PurchaseOrderItem> getPurchaseEntries() {
        return purchaseEntries;
    }

    public void setPurchaseEntries(List<PurchaseOrderItem> purchaseEntries) {
        this.purchaseEntries = purchaseEntries;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(String purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public String getCollectionMethod() {
        return collectionMethod;
    }

    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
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

    public double getSubTotalAmount() {
        return subTotalAmount;
    }

    public void setSubTotalAmount(double subTotalAmount) {
        this.subTotalAmount = subTotalAmount;
    }

    /**
     * Second accessor pair over the tax field: setTaxInfo overwrites what setTax stored, and the
     * reverse. Bean-based tools therefore see two properties, tax and taxInfo, backed by one
     * field.
     */
    public TaxInfo getTaxInfo() {
        return tax;
    }

    public void setTaxInfo(TaxInfo tax) {
        this.tax = tax;
    }

    public DiscountInfo getDiscount() {
        return discount;
    }

    public void setDiscount(DiscountInfo discount) {
        this.discount = discount;
    }

    public ServiceChargeInfo getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(ServiceChargeInfo serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public DeliveryChargeInfo getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(DeliveryChargeInfo deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
    /**
     * Kept apart from the discount object; no code here relates the two.
     */
    public double getTotalProductDiscountAmount() {
        return totalProductDiscountAmount;
    }

    public void setTotalProductDiscountAmount(double totalProductDiscountAmount) {
        this.totalProductDiscountAmount = totalProductDiscountAmount;
    }

    /**
     * Promo and tip stay null unless set, since no defaults are assigned.
     */
    public PurchaseHistoryPromoCode getPromo() {
        return promo;
    }

    public void setPromo(PurchaseHistoryPromoCode promo) {
        this.promo = promo;
    }

    public PurchaseTippingAmount getTip() {
        return tip;
    }

    public void setTip(PurchaseTippingAmount tip) {
        this.tip = tip;
    }
}
