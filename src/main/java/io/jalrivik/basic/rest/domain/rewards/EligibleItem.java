/*
 * Holds one milestone value and the list of products eligible at it; milestone starts at 0 and the
 * list at null until the setters run.
 */
package io.jalrivik.basic.rest.domain.rewards;

import java.util.ArrayList;

public class EligibleItem {
    private int milestone;
    private ArrayList<EligibleProducts> products;

    public int getMilestone() {
        return milestone;
    }

    public void setMilestone(int milestone) {
        this.milestone = milestone;
    }

    public ArrayList<EligibleProducts> getProducts() {
        return products;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show here.
     */
    public void setProducts(ArrayList<EligibleProducts> products) {
        this.products = products;
    }
}
