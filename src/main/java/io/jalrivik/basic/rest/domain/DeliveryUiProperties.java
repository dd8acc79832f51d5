/*
 * Holds a country's name, code, labels for city, state and zip code, and a minimum zip length; it
 * has the same shape as Country, but with no defaults and no city-editable flag.
 */
package io.jalrivik.basic.rest.domain;

public class DeliveryUiProperties {

    private String name;
    private String code;
    /**
     * Unlike in Country, these labels start null and the minimum zip length starts at 0 until set.
     */
    private String cityAka;
    private String stateAka;
    private String zipCodeAka;
    private int minZipLength;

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

    /**
     * Lists every field, so unset labels appear as the text null, for example cityAka='null'.
     */
    @Override
    public String toString() {
        return "DeliveryUiProperties{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", cityAka='" + cityAka + '\'' +
                ", stateAka='" + stateAka + '\'' +
                ", zipCodeAka='" + zipCodeAka + '\'' +
                ", minZipLength=" + minZipLength +
                '}';
    }
}
