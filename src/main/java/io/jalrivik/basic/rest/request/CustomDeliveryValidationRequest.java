package io.jalrivik.basic.rest.request;

/**
 * An address typed by the user, sent to find the delivery area it falls in.
 */
public class CustomDeliveryValidationRequest extends Request {
    /**
     * Private and without getters, these fields are read only by reflection, as in JSON
     * serialization, so renaming one changes the key sent.
     */
    private String line1;
    private String line2;
    private String city;
    private String state;
    private String zip;
    private String country;

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
