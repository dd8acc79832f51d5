/*
 * Shared payload of every in-app response: version, service type, external transaction id,
 * timestamp, status code and detail, a displayable text and a map of extra string pairs. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and subclasses
 * append theirs after, so all of them must change together. isPending and isSuccess take the
 * outcome from the first letter of the status code.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

import hms.iap.api.InAppResponse;
import hms.iap.api.ServiceType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseResponse implements Parcelable, InAppResponse {
    static {
        new BaseResponseCreator();
    }

    private Map additionalParams = new HashMap();
    private String displayableText;
    private String externalTrxId;
    private String responseVersion;
    private ServiceType serviceType;
    private String statusCode;
    private String statusDetail;
    private String timeStamp;

    protected BaseResponse(Parcel parcel) {
        this.responseVersion = parcel.readString();
        try {
            // writeToParcel writes an empty string for a null type, which makes valueOf throw; the
            // catch restores null.
            this.serviceType = ServiceType.valueOf(parcel.readString());
        } catch (IllegalArgumentException e) {
            this.serviceType = null;
        }
        this.externalTrxId = parcel.readString();
        this.timeStamp = parcel.readString();
        this.statusCode = parcel.readString();
        this.statusDetail = parcel.readString();
        this.displayableText = parcel.readString();
        // The pair count precedes the pairs. With 0 the map stays empty, and a repeated key keeps
        // its last value.
        int readInt = parcel.readInt();
        for (int i = 0; i < readInt; i++) {
            this.additionalParams.put(parcel.readString(), parcel.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Map getAdditionalParams() {
        // The live map is returned, so edits made through it are serialized later.
        return this.additionalParams;
    }

    @Override
    public String getExternalTrxId() {
        return this.externalTrxId;
    }

    @Override
    public ServiceType getServiceType() {
        return this.serviceType;
    }

    @Override
    public String getStatusCode() {
        return this.statusCode;
    }

    @Override
    public String getStatusDetail() {
        return this.statusDetail;
    }

    @Override
    public String getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public boolean isPending() {
        // Needs a non-null status code. A code beginning with P is pending, one beginning with S
        // is a success, and one such as E1750 is neither.
        return this.statusCode.startsWith("P");
    }

    @Override
    public boolean isSuccess() {
        return this.statusCode.startsWith("S");
    }

    @Override
    public String toString() {
        // Uses the same name='value' layout as the request text, and subclasses append their
        // fields after it.
        StringBuilder sb = new StringBuilder();
        sb.append("responseVersion");
        sb.append("='");
        sb.append(this.responseVersion);
        sb.append("'");
        sb.append(", serviceType");
        sb.append("=");
        sb.append(this.serviceType);
        sb.append(", externalTrxId");
        sb.append("='");
        sb.append(this.externalTrxId);
        sb.append("'");
        sb.append(", timeStamp");
        sb.append("='");
        sb.append(this.timeStamp);
        sb.append("'");
        sb.append(", statusCode");
        sb.append("='");
        sb.append(this.statusCode);
        sb.append("'");
        sb.append(", statusDetail");
        sb.append("='");
        sb.append(this.statusDetail);
        sb.append("'");
        sb.append(", displayableText");
        sb.append("='");
        sb.append(this.displayableText);
        sb.append("'");
        sb.append(", additionalParams");
        sb.append("=");
        sb.append(this.additionalParams);
        sb.append("'");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.responseVersion);
        // A null type is written as an empty string rather than a null string, and the Parcel
        // constructor maps it back to null.
        parcel.writeString(this.serviceType == null ? "" : this.serviceType.name());
        parcel.writeString(this.externalTrxId);
        parcel.writeString(this.timeStamp);
        parcel.writeString(this.statusCode);
        parcel.writeString(this.statusDetail);
        parcel.writeString(this.displayableText);
        parcel.writeInt(this.additionalParams.size());
        for (Map.Entry entry : (Set<Map.Entry>) this.additionalParams.entrySet()) {
            parcel.writeString((String) entry.getKey());
            parcel.writeString((String) entry.getValue());
        }
    }

    protected BaseResponse(ServiceType serviceType, String externalTrxId, String timeStamp, String statusCode, String statusDetail, String displayableText) {
        // Unlike requests, the timestamp comes from the caller rather than from the clock.
        this.responseVersion = "1.0.0";
        this.serviceType = serviceType;
        this.externalTrxId = externalTrxId;
        this.timeStamp = timeStamp;
        this.statusCode = statusCode;
        this.statusDetail = statusDetail;
        this.displayableText = displayableText;
    }
}
