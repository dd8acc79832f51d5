/*
 * Shared payload of every in-app request: version, service type, application identity, external
 * transaction id, creation timestamp and a map of extra string pairs. writeToParcel and the Parcel
 * constructor write and read these fields in one fixed order, and subclasses append their own
 * fields after them, so all of them must change together. Requests built in code get version
 * "1.0.0" and a timestamp taken when the object is created.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

import hms.iap.api.InAppRequest;
import hms.iap.api.ServiceType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class BaseRequest implements Parcelable, InAppRequest {
    static {
        new BaseRequestCreator();
    }

    /**
     * Travels in a parcel as a count followed by key and value string pairs, so keys and values
     * must be Strings.
     */
    private Map additionalParams = new HashMap();
    private String applicationDisplayName;
    private String applicationId;
    private String applicationKey;
    private String externalTrxId;
    private String requestVersion;
    private ServiceType serviceType;
    private String timeStamp;

    protected BaseRequest(Parcel parcel) {
        this.requestVersion = parcel.readString();
        try {
            // writeToParcel stores a null type as an empty string; valueOf rejects that, and this
            // catch turns it back into null.
            this.serviceType = ServiceType.valueOf(parcel.readString());
        } catch (IllegalArgumentException e) {
            this.serviceType = null;
        }
        this.applicationId = parcel.readString();
        this.applicationDisplayName = parcel.readString();
        this.applicationKey = parcel.readString();
        this.externalTrxId = parcel.readString();
        this.timeStamp = parcel.readString();
        // The pair count comes first. A count of 0 leaves the map empty, and a repeated key keeps
        // only its last value.
        int readInt = parcel.readInt();
        for (int i = 0; i < readInt; i++) {
            this.additionalParams.put(parcel.readString(), parcel.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    final void setApplicationDisplayName(String applicationDisplayName) {
        this.applicationDisplayName = applicationDisplayName;
    }

    protected BaseRequest(ServiceType serviceType, String applicationId, String applicationDisplayName, String applicationKey, String externalTrxId) {
        this.requestVersion = "1.0.0";
        this.serviceType = serviceType;
        this.applicationId = applicationId;
        this.applicationDisplayName = applicationDisplayName;
        this.applicationKey = applicationKey;
        this.externalTrxId = externalTrxId;
        // Formatted in the default time zone and locale, so the stamp records when the object was
        // built, not when it is sent.
        this.timeStamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").format(new Date());
    }

    @Override
    public Map getAdditionalParams() {
        // Returns the live map, so changes made through it are what writeToParcel later sends.
        return this.additionalParams;
    }

    @Override
    public String getApplicationDisplayName() {
        return this.applicationDisplayName;
    }

    @Override
    public String getApplicationId() {
        return this.applicationId;
    }

    @Override
    public String getApplicationKey() {
        return this.applicationKey;
    }

    @Override
    public String getExternalTrxId() {
        return this.externalTrxId;
    }

    @Override
    public String getRequestVersion() {
        return this.requestVersion;
    }

    @Override
    public ServiceType getServiceType() {
        return this.serviceType;
    }

    @Override
    public String getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public void setAdditionalParams(Map map) {
        // Replaces the map by reference. writeToParcel needs it non-null, because it calls size
        // and casts each key and value to String.
        this.additionalParams = map;
    }

    @Override
    public String toString() {
        // Produces name='value' pairs joined by commas, such as requestVersion='1.0.0',
        // serviceType=DIRECT_DEBIT, and so on; subclasses append their own fields to this text.
        StringBuilder sb = new StringBuilder();
        sb.append("requestVersion");
        sb.append("='");
        sb.append(this.requestVersion);
        sb.append("'");
        sb.append(", serviceType");
        sb.append("=");
        sb.append(this.serviceType);
        sb.append(", applicationId");
        sb.append("='");
        sb.append(this.applicationId);
        sb.append("'");
        sb.append(", externalTrxId");
        sb.append("='");
        sb.append(this.externalTrxId);
        sb.append("'");
        sb.append(", applicationDisplayName");
        sb.append("='");
        sb.append(this.applicationDisplayName);
        sb.append("'");
        sb.append(", applicationKey");
        sb.append("='");
        sb.append(this.applicationKey);
        sb.append("'");
        sb.append(", timeStamp");
        sb.append("='");
        sb.append(this.timeStamp);
        sb.append("'");
        sb.append(", additionalParams");
        sb.append("=");
        sb.append(this.additionalParams);
        sb.append("'");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is not used. Every field is written unconditionally, in the order the
        // Parcel constructor reads them.
        parcel.writeString(this.requestVersion);
        parcel.writeString(this.serviceType == null ? "" : this.serviceType.name());
        parcel.writeString(this.applicationId);
        parcel.writeString(this.applicationDisplayName);
        parcel.writeString(this.applicationKey);
        parcel.writeString(this.externalTrxId);
        parcel.writeString(this.timeStamp);
        parcel.writeInt(this.additionalParams.size());
        for (Map.Entry entry : (Set<Map.Entry>) this.additionalParams.entrySet()) {
            parcel.writeString((String) entry.getKey());
            parcel.writeString((String) entry.getValue());
        }
    }
}
