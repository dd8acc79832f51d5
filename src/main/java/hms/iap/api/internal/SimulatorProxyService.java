/*
 * Binder interface of the simulator's in-app service: a direct debit call and a pending-debit
 * query, each returning a DirectDebitResponse or null.
 */
package hms.iap.api.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface SimulatorProxyService extends IInterface {
    DirectDebitResponse directDebit(DirectDebitRequest directDebitRequest) throws RemoteException;

    DirectDebitResponse queryPendingDirectDebit(QueryPendingDirectDebitRequest queryPendingDirectDebitRequest) throws RemoteException;
}
