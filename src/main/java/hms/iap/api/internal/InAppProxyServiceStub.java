/*
 * Server-side binder dispatcher for InAppProxyService. asInterface returns the local object when
 * the binder is in the same process, and otherwise wraps it in an AppStoreProxyClient. onTransact
 * decodes code 1 as a direct debit and code 2 as a pending query. It calls the abstract methods
 * that a subclass supplies and writes their results into the reply parcel.
 */
package hms.iap.api.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InAppProxyServiceStub extends Binder
  implements InAppProxyService
{
  public static InAppProxyService asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null) {
      return null;
    }
    // The same descriptor is checked by enforceInterface and returned for the interface query
    // below, so all of these uses must stay identical.
    IInterface localIInterface = paramIBinder.queryLocalInterface("hms.appstore.android.iap.proxy.protocol.IInAppProxyService");

    if ((localIInterface != null) && ((localIInterface instanceof InAppProxyService))) {
      return (InAppProxyService)localIInterface;
    }
    return new AppStoreProxyClient(paramIBinder);
  }

  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    switch (paramInt1) {
    case 1:
    {
      paramParcel1.enforceInterface("hms.appstore.android.iap.proxy.protocol.IInAppProxyService");

      DirectDebitRequest localDirectDebitRequest = null;
      // A leading int says whether a request object follows; 0 means the client sent null, and the
      // method is then called with null.
      if (paramParcel1.readInt() != 0) {
        localDirectDebitRequest = (DirectDebitRequest)DirectDebitRequest.CREATOR.createFromParcel(paramParcel1);
      }
      DirectDebitResponse localDirectDebitResponse2 = requestDirectDebit(localDirectDebitRequest);
      // writeNoException must come before the payload so the caller reads the exception header
      // first. Then 1 followed by the response, or 0 for null, mirrors the request encoding.
      paramParcel2.writeNoException();
      if (localDirectDebitResponse2 != null) {
        paramParcel2.writeInt(1);
        localDirectDebitResponse2.writeToParcel(paramParcel2, 1);
      } else {
        paramParcel2.writeInt(0);
      }
      return true;
    }
    case 2:
    {
      paramParcel1.enforceInterface("hms.appstore.android.iap.proxy.protocol.IInAppProxyService");

      QueryPendingDirectDebitRequest localQueryPendingDirectDebitRequest = null;
      if (paramParcel1.readInt() != 0) {
        localQueryPendingDirectDebitRequest = (QueryPendingDirectDebitRequest)QueryPendingDirectDebitRequest.CREATOR.createFromParcel(paramParcel1);
      }
      DirectDebitResponse localDirectDebitResponse1 = queryPendingDirectDebit(localQueryPendingDirectDebitRequest);
      paramParcel2.writeNoException();
      if (localDirectDebitResponse1 != null) {
        paramParcel2.writeInt(1);
        localDirectDebitResponse1.writeToParcel(paramParcel2, 1);
      } else {
        paramParcel2.writeInt(0);
      }
      return true;
    }
    // Binder's interface descriptor query (INTERFACE_TRANSACTION)
    case 1598968902:
      paramParcel2.writeString("hms.appstore.android.iap.proxy.protocol.IInAppProxyService");
      return true;
    default:
      // Unknown codes go to Binder.onTransact, which handles its own reserved codes and otherwise
      // reports the call as not handled.
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
  }
}
