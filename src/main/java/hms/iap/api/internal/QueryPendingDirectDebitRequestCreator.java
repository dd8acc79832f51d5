/*
 * Parcelable creator behind QueryPendingDirectDebitRequest.CREATOR, used by the simulator stub to
 * rebuild incoming pending-debit queries through the byte-tagged constructor.
 */
package hms.iap.api.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class QueryPendingDirectDebitRequestCreator implements Parcelable.Creator {
    QueryPendingDirectDebitRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new QueryPendingDirectDebitRequest(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new QueryPendingDirectDebitRequest[i];
    }
}
