/*
 * Parcelable creator behind DirectDebitRequest.CREATOR; it goes through the byte-tagged
 * constructor to reach the private Parcel one.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class DirectDebitRequestCreator implements Parcelable.Creator {
    DirectDebitRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new DirectDebitRequest(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DirectDebitRequest[i];
    }
}
