/*
 * Charging request for one item. It adds item name, description, amount and currency to the base
 * request fields, and when built in code it always carries the DIRECT_DEBIT service type. Its
 * parcel form is the base fields followed by these four strings in that order, which both the
 * Parcel constructor and writeToParcel keep.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

import hms.iap.api.InAppChargingRequest;
import hms.iap.api.ServiceType;

public final class DirectDebitRequest extends BaseRequest implements InAppChargingRequest {
    /**
     * The public static CREATOR is the field binder code uses to rebuild this type, as
     * SimulatorProxyStub does for incoming transactions.
     */
    public static final Parcelable.Creator CREATOR = new DirectDebitRequestCreator();
    private String amount;
    private String currency;
    private String itemDescription;
    private String itemName;

    /**
     * Must read the four item fields after the base fields, in the same order writeToParcel writes
     * them.
     */
    private DirectDebitRequest(Parcel parcel) {
        super(parcel);
        this.itemName = parcel.readString();
        this.itemDescription = parcel.readString();
        this.amount = parcel.readString();
        this.currency = parcel.readString();
    }

    /**
     * The unused byte parameter gives the package-level creator a non-private way into the private
     * Parcel constructor.
     */
    DirectDebitRequest(Parcel parcel, byte b) {
        this(parcel);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getAmount() {
        return this.amount;
    }

    @Override
    public final String getCurrency() {
        return this.currency;
    }

    @Override
    public final String getItemDescription() {
        return this.itemDescription;
    }

    @Override
    public final String getItemName() {
        return this.itemName;
    }

    @Override
    public final String toString() {
        // Appends the item fields to the base text, ending with currency in quotes.
        String baseRequest = super.toString();
        StringBuilder sb = new StringBuilder(baseRequest);
        sb.append(", itemName='");
        sb.append(this.itemName);
        sb.append("', itemDescription='");
        sb.append(this.itemDescription);
        sb.append("', amount='");
        sb.append(this.amount);
        sb.append("', currency='");
        sb.append(this.currency);
        sb.append("'");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.itemName);
        parcel.writeString(this.itemDescription);
        parcel.writeString(this.amount);
        parcel.writeString(this.currency);
    }

    /**
     * Amount and currency are kept as strings exactly as given; no parsing or check happens here.
     */
    public DirectDebitRequest(String applicationId, String applicationDisplayName, String applicationKey, String externalTrxId, String itemName, String itemDescription, String amount, String currency) {
        super(ServiceType.DIRECT_DEBIT, applicationId, applicationDisplayName, applicationKey, externalTrxId);
        this.itemName = itemName;
        this.itemDescription = itemDescription;
        this.amount = amount;
        this.currency = currency;
    }

    final void setItemName(String itemName) {
        this.itemName = itemName;
    }

    final void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    final void setAmount(String amount) {
        this.amount = amount;
    }

    final void setCurrency(String currency) {
        this.currency = currency;
    }
}
