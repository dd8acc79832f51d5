/*
 * Server side of the simulator binder interface. asInterface hands callers either the local
 * implementation or a SimulatorProxyClient. onTransact unpacks each incoming call, runs the
 * subclass's method and writes the result. The transaction codes, descriptor and flag layout
 * mirror what SimulatorProxyClient writes.
 */
package hms.iap.api.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SimulatorProxyStub extends Binder implements SimulatorProxyService {
    public static SimulatorProxyService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("hms.iap.simulator.protocol.IInAppProxyService");
        // A binder in the same process exposes the implementation directly and skips marshalling;
        // any other binder is wrapped in a proxy.
        return (queryLocalInterface == null || !(queryLocalInterface instanceof SimulatorProxyService)) ? new SimulatorProxyClient(binder) : (SimulatorProxyService) queryLocalInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != IBinder.INTERFACE_TRANSACTION) {
            switch (code) {
                case 1:
                    // Rejects a parcel whose interface token does not match the descriptor the
                    // client wrote.
                    data.enforceInterface("hms.iap.simulator.protocol.IInAppProxyService");
                    DirectDebitResponse directDebit = directDebit(data.readInt() != 0 ? (DirectDebitRequest) DirectDebitRequest.CREATOR.createFromParcel(data) : null);
                    // Written before the result so that the client's readException sees no error
                    // and then reads the presence flag.
                    reply.writeNoException();
                    if (directDebit != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which the response's
                        // writeToParcel ignores.
                        directDebit.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case 2:
                    data.enforceInterface("hms.iap.simulator.protocol.IInAppProxyService");
                    DirectDebitResponse queryPendingDirectDebit = queryPendingDirectDebit(data.readInt() != 0 ? (QueryPendingDirectDebitRequest) QueryPendingDirectDebitRequest.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    if (queryPendingDirectDebit != null) {
                        reply.writeInt(1);
                        queryPendingDirectDebit.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        } else {
            // Answers the interface query with the descriptor string.
            reply.writeString("hms.iap.simulator.protocol.IInAppProxyService");
            return true;
        }
    }
}
