/*
 * Runnable posted to the UI thread that hands the connector's current response to its listener.
 */
package hms.iap.api.internal;

final class ResponseDispatcher implements Runnable {
    private InAppConnector connector;

    ResponseDispatcher(InAppConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void run() {
        this.connector.listener.onInAppResponse(this.connector.response);
    }
}
