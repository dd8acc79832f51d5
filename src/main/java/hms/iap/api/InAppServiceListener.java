/*
 * Result callback, which SimulatorServiceConnection invokes on the UI thread through the activity.
 */
package hms.iap.api;

public interface InAppServiceListener {

    void onInAppResponse(InAppResponse response);
}
