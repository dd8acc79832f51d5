/*
 * Bundles a main business summary, a list of further summaries and a preferred one, all as
 * BusinessInfoResponse objects.
 */
package io.jalrivik.basic.rest.response;

import java.util.List;

public class BusinessStoresResponse {
    private BusinessInfoResponse businessSummary;
    private List<BusinessInfoResponse> storedSummaries;
    /**
     * Held as its own reference; nothing here requires it to be businessSummary or an element of
     * storedSummaries.
     */
    private BusinessInfoResponse preferredBusiness;

    public BusinessInfoResponse getBusinessSummary() {
        return businessSummary;
    }

    public void setBusinessSummary(BusinessInfoResponse businessSummary) {
        this.businessSummary = businessSummary;
    }

    public List<BusinessInfoResponse> getStoredSummaries() {
        return storedSummaries;
    }

    public void setStoredSummaries(List<BusinessInfoResponse> storedSummaries) {
        this.storedSummaries = storedSummaries;
    }

    public BusinessInfoResponse getPreferredBusiness() {
        return preferredBusiness;
    }

    public void setPreferredBusiness(BusinessInfoResponse preferredBusiness) {
        this.preferredBusiness = preferredBusiness;
    }
}
