/*
 * Fields shared by every in-app request: application identity and key, external transaction id,
 * version, service type and timestamp; only the additional-params map has a setter.
 */
package hms.iap.api;

import java.util.Map;

public interface InAppRequest {

    Map getAdditionalParams();

    String getApplicationDisplayName();

    String getApplicationId();

    String getApplicationKey();

    String getExternalTrxId();

    String getRequestVersion();

    ServiceType getServiceType();

    String getTimeStamp();

    void setAdditionalParams(Map additionalParams);

    @Override
    String toString();
}
