package io.jalrivik.basic.rest.domain;

import android.app.Activity;

/**
 * Where a partly paid card-on-file purchase goes next: the web view screen to open, the intent
 * extra name its url is passed under, and the transaction, amount and url to pay the rest.
 */
public class PartialPaymentWebFlow {
    /**
     * The activity class to start, not an instance. Only Activity subclasses fit.
     */
    private Class<? extends Activity> redirectionClass;
    private String transactionId;
    /**
     * Kept as text, exactly as given, not as a number.
     */
    private String amount;
    private String url;
    /**
     * The name of the intent extra the url is passed under, not a url itself.
     */
    private String redirectUrlId;

    public Class<? extends Activity> getRedirectionClass() {
        return redirectionClass;
    }

    public void setRedirectionClass(Class<? extends Activity> redirectionClass) {
        this.redirectionClass = redirectionClass;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRedirectUrlId() {
        return redirectUrlId;
    }

    public void setRedirectUrlId(String redirectUrlId) {
        this.redirectUrlId = redirectUrlId;
    }
}
