/*
 * Parcelable creator that rebuilds a plain BaseResponse from a parcel; newArray allocates
 * InAppResponse arrays rather than BaseResponse arrays.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

import hms.iap.api.InAppResponse;

final class BaseResponseCreator implements Parcelable.Creator {
    BaseResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BaseResponse(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new InAppResponse[i];
    }
}
