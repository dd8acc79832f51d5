/*
 * Request asking the store for direct debits that are still pending, identified only by an item
 * name, with the base identity fields left as empty strings. Its parcel form is the base fields
 * followed by the item name.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

import hms.iap.api.ServiceType;

public final class QueryPendingDirectDebitRequest extends BaseRequest {
    public static final Parcelable.Creator CREATOR = new QueryPendingDirectDebitRequestCreator();
    private String itemName;

    private QueryPendingDirectDebitRequest(Parcel parcel) {
        super(parcel);
        // Reads the item name after the base fields, matching writeToParcel.
        this.itemName = parcel.readString();
    }

    QueryPendingDirectDebitRequest(Parcel parcel, byte b) {
        this(parcel);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        String baseRequest = super.toString();
        StringBuilder sb = new StringBuilder(baseRequest);
        sb.append(", itemName='");
        sb.append(this.itemName);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.itemName);
    }

    /**
     * InAppConnector passes the Activity's package name here.
     */
    public QueryPendingDirectDebitRequest(String itemName) {
        super(ServiceType.QUERY_PENDING_DIRECT_DEBIT, "", "", "", "");
        this.itemName = itemName;
    }
}
