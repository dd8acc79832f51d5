/*
 * Describes a country by name and code, together with the labels used for its city, state and zip
 * code fields, a minimum zip length and a city-editable flag, all through plain getters and
 * setters.
 */
package io.jalrivik.basic.rest.domain;

public class Country {
    private String name;
    private String code;
    /**
     * The three labels start as the English words and keep them until a setter replaces them; a
     * null passed in is stored as is.
     */
    private String cityAka = "City";
    private String stateAka = "State";
    private String zipCodeAka = "Zip Code";
    /**
     * Defaults to 4 until set; no range is enforced, so zero or negative values are accepted.
     */
    private int minZipLength = 4;
    /**
     * Defaults to false; because the accessors drop the is prefix, bean-style tools see this
     * property as cityEditableCountry.
     */
    private boolean isCityEditableCountry;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCityAka() {
        return cityAka;
    }

    public void setCityAka(String cityAka) {
        this.cityAka = cityAka;
    }

    public String getStateAka() {
        return stateAka;
    }

    public void setStateAka(String stateAka) {
        this.stateAka = stateAka;
    }

    public String getZipCodeAka() {
        return zipCodeAka;
    }

    public void setZipCodeAka(String zipCodeAka) {
        this.zipCodeAka = zipCodeAka;
    }

    public int getMinZipLength() {
        return minZipLength;
    }

    public void setMinZipLength(int minZipLength) {
        this.minZipLength = minZipLength;
    }

    public boolean isCityEditableCountry() {
        return isCityEditableCountry;
    }

    public void setCityEditableCountry(boolean cityEditableCountry) {
        isCityEditableCountry = cityEditableCountry;
    }
}
