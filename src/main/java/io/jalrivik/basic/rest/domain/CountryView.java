/*
 * Holds a country's name, code, minimum zip length and city-editable flag, with the same defaults
 * as Country: 4 and false.
 */
package io.jalrivik.basic.rest.domain;

/**
 * Custom class to eliminate cityAka, stateAka and zipCodeAka fields.
 */
public class CountryView {
    private String name;
    private String code;
    private int minZipLength = 4;
    private boolean isCityEditableCountry;

    public int getMinZipLength() {
        return minZipLength;
    }

    public void setMinZipLength(int minZipLength) {
        this.minZipLength = minZipLength;
    }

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

    public boolean isCityEditableCountry() {
        return isCityEditableCountry;
    }

    public void setCityEditableCountry(boolean cityEditableCountry) {
        isCityEditableCountry = cityEditableCountry;
    }

    /**
     * Prints only name and code; the minimum zip length and the editable flag are left out of the
     * text.
     */
    @Override
    public String toString() {
        return "CountryView{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
