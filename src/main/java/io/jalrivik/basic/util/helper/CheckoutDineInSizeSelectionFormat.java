/*
 * Plain mutable holder of an integer id, an area name, a seat maximum, an image string and a
 * subtitle, each with a getter and setter; it holds no logic beyond its text form.
 */
package io.jalrivik.basic.util.helper;

public class CheckoutDineInSizeSelectionFormat {
    private int id;
    private int maximumAllowedSeats;
    private String areaName;
    private String dineInAreaImage;
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaximumAllowedSeats() {
        return maximumAllowedSeats;
    }

    public void setMaximumAllowedSeats(int maximumAllowedSeats) {
        this.maximumAllowedSeats = maximumAllowedSeats;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDineInAreaImage() {
        return dineInAreaImage;
    }

    public void setDineInAreaImage(String dineInAreaImage) {
        this.dineInAreaImage = dineInAreaImage;
    }

    /**
     * The text lists only id, area name and seat maximum; image and subtitle are left out, so two
     * objects differing only there print the same.
     */
    @Override
    public String toString() {
        return "CheckoutDineInSizeSelectionFormat{" +
                "id=" + id +
                ", areaName='" + areaName + '\'' +
                ", maximumAllowedSeats=" + maximumAllowedSeats +
                '}';
    }
}
