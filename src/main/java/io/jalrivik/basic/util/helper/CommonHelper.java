/*
 * Static helpers for a timestamp string, price text, promotion periods and tax-adjusted prices.
 */
package io.jalrivik.basic.util.helper;

import io.jalrivik.basic.rest.domain.cache.PromotionalPrice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonHelper {

    public static String getCurrentTime() {
        // Uses the device's default time zone and locale, with a 12-hour clock and an AM/PM
        // marker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        return sdf.format(new Date());
    }


    public static String formatPrice(Double price) {
        // Always two decimals, e.g. 12 gives "12.00"; a null price makes format throw, which the
        // catch turns into "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        try {
            return df.format(price);
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static boolean validatePromoPeriod(PromotionalPrice promotionalPrice) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date startPromoDate = sdf.parse(promotionalPrice.getStartDate());
            Date endPromoDate = sdf.parse(promotionalPrice.getExpiryDate());
            Date now = new Date();
            // Both dates are read as GMT. The product is non-negative only when now lies between
            // them, inclusive, in either order. Example: now before the start gives 1 × -1 = -1,
            // so false. A date that fails to parse also returns false.
            if (startPromoDate.compareTo(now) * now.compareTo(endPromoDate) >= 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static double getTaxIncludedPrice(double price, double taxPercentage, boolean taxIsInclusive) {
        double updatedPrice = price;
        if (taxIsInclusive) {
            updatedPrice += (taxPercentage * price) / 100;
        }
        // HALF_UP rounds to cents: 9.99 at 15% inclusive gives 11.4885, returned as 11.49.
        BigDecimal taxIncludedPrice = new BigDecimal(updatedPrice);
        taxIncludedPrice = taxIncludedPrice.setScale(2, RoundingMode.HALF_UP);
        return taxIncludedPrice.doubleValue();
    }
}
