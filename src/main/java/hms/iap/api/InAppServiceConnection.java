/*
 * Sends an in-app request; because the method returns void, results must arrive by another route.
 */
package hms.iap.api;

public interface InAppServiceConnection {

    void sendRequest(InAppRequest request);
}
