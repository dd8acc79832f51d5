/*
 * Parcelable creator behind DirectDebitResponse.CREATOR; proxy clients call it to turn a reply
 * parcel into a DirectDebitResponse.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class DirectDebitResponseCreator implements Parcelable.Creator {
    DirectDebitResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new DirectDebitResponse(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DirectDebitResponse[i];
    }
}
