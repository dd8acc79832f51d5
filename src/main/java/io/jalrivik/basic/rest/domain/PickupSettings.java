/*
 * Holds the minimum preparation time for pickup orders, in minutes.
 */
package io.jalrivik.basic.rest.domain;

public class PickupSettings {

    /**
     * Package-private rather than private, so classes in this package can read it directly;
     * defaults to 0.
     */
    int minimumOrderPreparationTimeInMinutes;

    public int getMinimumOrderPreparationTimeInMinutes() {
        return minimumOrderPreparationTimeInMinutes;
    }

    public void setMinimumOrderPreparationTimeInMinutes(int minimumOrderPreparationTimeInMinutes) {
        this.minimumOrderPreparationTimeInMinutes = minimumOrderPreparationTimeInMinutes;
    }
}
