/*
 * Binder interface for two remote calls, a direct debit and a pending direct-debit query, each
 * returning a DirectDebitResponse or throwing RemoteException.
 */
package hms.iap.api.internal;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface InAppProxyService
  extends IInterface
{
  public abstract DirectDebitResponse requestDirectDebit(DirectDebitRequest paramDirectDebitRequest)
    throws RemoteException;

  public abstract DirectDebitResponse queryPendingDirectDebit(QueryPendingDirectDebitRequest paramQueryPendingDirectDebitRequest)
    throws RemoteException;
}
