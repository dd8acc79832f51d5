/*
 * Records who collects an order and the requested collection time.
 */
package io.jalrivik.basic.rest.domain;

public class PurchaseCollectionInfo {
    private String collectorName;
    /**
     * Kept as a raw string, so no date format is parsed or checked here.
     */
    private String requestedCollectionTime;

    public String getCollectorName() {
        return collectorName;
    }

    public void setCollectorName(String collectorName) {
        this.collectorName = collectorName;
    }

    public String getRequestedCollectionTime() {
        return requestedCollectionTime;
    }

    public void setRequestedCollectionTime(String requestedCollectionTime) {
        this.requestedCollectionTime = requestedCollectionTime;
    }

    /**
     * Prints both fields quoted, so a missing collector shows as collectorName='null'.
     */
    @Override
    public String toString() {
        return "PurchaseCollectionInfo{" +
                "collectorName='" + collectorName + '\'' +
                ", requestedCollectionTime='" + requestedCollectionTime + '\'' +
                '}';
    }
}
