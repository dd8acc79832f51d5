/*
 * Charging result: the base response plus an internal transaction id and a reference id, parcelled
 * as the base fields followed by those two strings. Built in code it always has the DIRECT_DEBIT
 * service type. It is the result type of both the direct debit and the pending-query binder calls.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

import hms.iap.api.InAppChargingResponse;
import hms.iap.api.ServiceType;

public final class DirectDebitResponse extends BaseResponse implements InAppChargingResponse {
    /**
     * Proxy clients use this CREATOR to read the response out of a reply parcel.
     */
    public static final Parcelable.Creator CREATOR = new DirectDebitResponseCreator();
    private String internalTrxId;
    private String referenceId;

    /**
     * Reads the two ids after the base fields, in writeToParcel's order.
     */
    private DirectDebitResponse(Parcel parcel) {
        super(parcel);
        this.internalTrxId = parcel.readString();
        this.referenceId = parcel.readString();
    }

    /**
     * The byte-tagged overload lets the package-level creator reach the private constructor.
     */
    DirectDebitResponse(Parcel parcel, byte b) {
        this(parcel);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getInternalTrxId() {
        return this.internalTrxId;
    }

    @Override
    public final String getReferenceId() {
        return this.referenceId;
    }

    @Override
    public final String toString() {
        String baseResponse = super.toString();
        StringBuilder sb = new StringBuilder(baseResponse);
        sb.append(", internalTrxId='");
        sb.append(this.internalTrxId);
        sb.append("', referenceId='");
        sb.append(this.referenceId);
        sb.append("'");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.internalTrxId);
        parcel.writeString(this.referenceId);
    }

    /**
     * The internalTrxId and referenceId arguments are stored in their fields.
     */
    protected DirectDebitResponse(String externalTrxId, String timeStamp, String statusCode, String statusDetail, String displayableText, String internalTrxId, String referenceId) {
        super(ServiceType.DIRECT_DEBIT, externalTrxId, timeStamp, statusCode, statusDetail, displayableText);
        this.internalTrxId = internalTrxId;
        this.referenceId = referenceId;
    }
}
