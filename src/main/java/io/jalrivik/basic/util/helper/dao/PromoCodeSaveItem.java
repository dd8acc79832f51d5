/*
 * Pairs a promo code with its reservation id; the only constructor needs both values, though
 * either setter may replace one later.
 */
package io.jalrivik.basic.util.helper.dao;

/**
 * Promo code save data item
 */
public class PromoCodeSaveItem {
    private String promoCode;
    private String promoReservationId;

    public PromoCodeSaveItem(String promoCode, String promoReservationId) {
        this.promoCode = promoCode;
        this.promoReservationId = promoReservationId;
    }



    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPromoReservationId() {
        return promoReservationId;
    }

    public void setPromoReservationId(String promoReservationId) {
        this.promoReservationId = promoReservationId;
    }

    /**
     * Each value is wrapped in single quotes, so new PromoCodeSaveItem("A", "B") prints
     * PromoCodeSaveItem{promoCode='A', promoReservationId='B'}, and a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "PromoCodeSaveItem{" +
                "promoCode='" + promoCode + '\'' +
                ", promoReservationId='" + promoReservationId + '\'' +
                '}';
    }
}
