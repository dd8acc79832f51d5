/*
 * Fields common to every response: status code and detail, timestamp, service type, transaction
 * id, and pending and success flags.
 */
package hms.iap.api;

import java.util.Map;

public interface InAppResponse {

    Map getAdditionalParams();

    String getExternalTrxId();

    ServiceType getServiceType();

    String getStatusCode();

    String getStatusDetail();

    String getTimeStamp();

    boolean isPending();

    boolean isSuccess();

    @Override
    String toString();
}
