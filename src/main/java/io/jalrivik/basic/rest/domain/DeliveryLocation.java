/*
 * Holds a postal address as six plain mutable strings. Each getter returns exactly what its setter
 * last stored, with no validation or trimming, and a field that was never set reads null.
 */
package io.jalrivik.basic.rest.domain;

/**
 * A postal address: two lines, city, state, zip and country.
 */
public class DeliveryLocation {
    private String line1;
    private String line2;
    private String city;
    private String state;
    /**
     * Kept as text rather than a number, so a zip such as "02134" keeps its leading zero.
     */
    private String zip;
    private String country;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
