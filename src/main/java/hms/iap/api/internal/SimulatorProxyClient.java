/*
 * Client-side binder proxy for the simulator's in-app service, with the same wire layout as the
 * app store proxy but a different interface descriptor. Each call writes the descriptor, a 1 or 0
 * presence flag and the request, then transacts. It rethrows any remote exception and reads back
 * an optional DirectDebitResponse.
 */
package hms.iap.api.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SimulatorProxyClient implements SimulatorProxyService {
    private IBinder binder;

    SimulatorProxyClient(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final DirectDebitResponse directDebit(DirectDebitRequest directDebitRequest) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("hms.iap.simulator.protocol.IInAppProxyService");
            if (directDebitRequest != null) {
                data.writeInt(1);
                directDebitRequest.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 1 must match the directDebit case in SimulatorProxyStub.onTransact, and code 2
            // below must match its pending-query case.
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? (DirectDebitResponse) DirectDebitResponse.CREATOR.createFromParcel(reply) : null;
        } finally {
            // The parcels go back to the pool even if the call throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final DirectDebitResponse queryPendingDirectDebit(QueryPendingDirectDebitRequest queryPendingDirectDebitRequest) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("hms.iap.simulator.protocol.IInAppProxyService");
            if (queryPendingDirectDebitRequest != null) {
                data.writeInt(1);
                queryPendingDirectDebitRequest.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? (DirectDebitResponse) DirectDebitResponse.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
