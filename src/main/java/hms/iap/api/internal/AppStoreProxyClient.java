/*
 * Client-side binder proxy for the app store's in-app service. Each call writes the interface
 * descriptor and an optional request into a pooled Parcel, sends it over the held IBinder with a
 * numeric transaction code, and reads back an optional DirectDebitResponse. Code 1 carries
 * requestDirectDebit and code 2 carries queryPendingDirectDebit. The receiving side must dispatch
 * the same codes and read fields in the same order.
 */
package hms.iap.api.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AppStoreProxyClient implements InAppProxyService {
    private IBinder binder;

    AppStoreProxyClient(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final DirectDebitResponse queryPendingDirectDebit(QueryPendingDirectDebitRequest queryPendingDirectDebitRequest) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("hms.appstore.android.iap.proxy.protocol.IInAppProxyService");
            // A leading 1 or 0 tells the receiver whether a request object follows, so a null
            // request travels as just the 0.
            if (queryPendingDirectDebitRequest != null) {
                data.writeInt(1);
                queryPendingDirectDebitRequest.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.binder.transact(2, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the result is
            // read.
            reply.readException();
            // The reply mirrors the request layout: a 1 means a parcelled response follows, and a
            // 0 yields null.
            return reply.readInt() != 0 ? (DirectDebitResponse) DirectDebitResponse.CREATOR.createFromParcel(reply) : null;
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final DirectDebitResponse requestDirectDebit(DirectDebitRequest directDebitRequest) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("hms.appstore.android.iap.proxy.protocol.IInAppProxyService");
            if (directDebitRequest != null) {
                data.writeInt(1);
                directDebitRequest.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? (DirectDebitResponse) DirectDebitResponse.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
