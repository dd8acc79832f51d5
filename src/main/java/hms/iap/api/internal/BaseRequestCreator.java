/*
 * Parcelable creator that rebuilds a plain BaseRequest from a parcel and allocates BaseRequest
 * arrays.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseRequestCreator implements Parcelable.Creator {
    BaseRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BaseRequest(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BaseRequest[i];
    }
}
