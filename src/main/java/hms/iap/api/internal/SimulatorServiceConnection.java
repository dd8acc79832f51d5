/*
 * Sends in-app requests to a separately installed simulator app through a bound service and
 * returns results to the activity, which must implement InAppServiceListener. sendRequest records
 * the request and checks the simulator's version. If no service is bound, it starts a bind and
 * returns, and onServiceConnected then resends the recorded request. Once connected, it forwards
 * the request, stores the result in response, posts it to the UI thread and unbinds, so each
 * request binds anew.
 */
package hms.iap.api.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import hms.iap.api.InAppRequest;
import hms.iap.api.InAppResponse;
import hms.iap.api.InAppServiceConnection;
import hms.iap.api.InAppServiceListener;
import hms.iap.api.ServiceType;

import java.util.Iterator;

public class SimulatorServiceConnection
  implements ServiceConnection, InAppServiceConnection
{
  private static final String LOG_TAG = SimulatorServiceConnection.class.getCanonicalName();
  /**
   * For example, profile "base" gives "hms.iap.simulator.base"; both the package scan and the bind
   * target use this name.
   */
  private static final String SIMULATOR_PACKAGE = "hms.iap.simulator." + SdkProfile.PROFILE_NAME;
  private final Activity activity;
  private SimulatorProxyService proxyService;

  /**
   * listener and response are package-private so ResponseDeliveryRunnable can read them when it
   * runs.
   */
  InAppServiceListener listener;
  InAppResponse response;
  private InAppRequest pendingRequest;

  public SimulatorServiceConnection(Activity paramActivity)
  {
    this.activity = paramActivity;
    try
    {
      this.listener = ((InAppServiceListener)paramActivity);
    }
    catch (ClassCastException localClassCastException)
    {
      Log.e(LOG_TAG, "ClassCastException: Passed Activity is not a type of InAppServiceListener", localClassCastException);

      throw new RuntimeException(localClassCastException);
    }
    Intent localIntent = paramActivity.getIntent();
    String str1 = localIntent.getAction();
    String str2 = localIntent.getType();
    // Only an ACTION_SEND text/plain intent whose EXTRA_TEXT equals this app's package name
    // triggers an automatic pending-debit query.
    if ((!"android.intent.action.SEND".equals(str1)) || (str2 == null) || (!"text/plain".equals(str2)) || 
      (!paramActivity.getPackageName().equals(localIntent.getStringExtra("android.intent.extra.TEXT")))) {
      return;
    }
    QueryPendingDirectDebitRequest localQueryPendingDirectDebitRequest = new QueryPendingDirectDebitRequest(paramActivity.getPackageName());

    // This runs during construction, so the listener may get a response before the caller sends
    // anything.
    sendRequest(localQueryPendingDirectDebitRequest);
  }

  private void disconnectInAppService()
  {
    Log.d(LOG_TAG, "disconnectInAppService called");
    // The null check lets repeated calls do nothing and skips unbinding when no service is
    // connected.
    if (this.proxyService != null)
    {
      this.proxyService = null;
      this.activity.unbindService(this);
      Log.d(LOG_TAG, "The connection to the inAppProxySimulatorService was closed.!");
    }
  }

  private void deliverResponseOnUiThread()
  {
    Log.d(LOG_TAG, "Sending in-app response on UI thread...");
    this.activity.runOnUiThread(new ResponseDeliveryRunnable(this));
  }

  @Override
  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    Log.d(LOG_TAG, "The inAppProxySimulatorService is now connected!");
    // After wrapping the binder, the pending request is replayed; sendRequest now finds
    // proxyService set and forwards it.
    this.proxyService = SimulatorProxyStub.asInterface(paramIBinder);
    sendRequest(this.pendingRequest);
  }

  @Override
  public void onServiceDisconnected(ComponentName paramComponentName)
  {
    Log.d(LOG_TAG, "The connection to the inAppProxySimulatorService got disconnected unexpectedly!");

    this.proxyService = null;
  }

  @Override
  public void sendRequest(InAppRequest paramInAppRequest)
  {
    Log.d(LOG_TAG, "sendRequest called");
    try
    {
      // Stored first so that a bind started below can resend this same request from
      // onServiceConnected.
      this.pendingRequest = paramInAppRequest;

      Log.d(LOG_TAG, "Checking Simulator in device...");

      String str = SdkProfile.SDK_VERSION;
      Log.d(LOG_TAG, "Using SDK Version :" + str);
      String str1 = SdkProfile.PROFILE_NAME;
      Log.d(LOG_TAG, "Using SDK for :" + str1);

      PackageManager localPackageManager = this.activity.getPackageManager();
      boolean bool = false;

      // A matching package whose versionCode is below SIMULATOR_VERSION is skipped; with a
      // threshold of 1, version 0 fails and version 1 passes.
      Iterator localIterator = localPackageManager.getInstalledPackages(4).iterator();
      while (localIterator.hasNext())
      {
        PackageInfo localPackageInfo2 = (PackageInfo)localIterator.next();
        if (SIMULATOR_PACKAGE.equals(localPackageInfo2.packageName)) {
          Log.d(LOG_TAG, "Found App Store Simulator version: " + localPackageInfo2.versionCode + "This is an older version, please upgrade to do in-app purchasing");
          if (localPackageInfo2.versionCode >= InstallMessages.SIMULATOR_VERSION) {
            Log.d(LOG_TAG, "Found App Store Simulator version: " + localPackageInfo2.versionCode);
            bool = true;
            break;
          }
        }
      }
      // Without a suitable simulator, the prompt is shown and CONNECTION_ERROR is delivered at
      // once, with no bind attempted.
      if (!bool)
      {
        Log.d(LOG_TAG, "InAppService Simulator not available! ");
        ResponseFactory.showInstallDialog(this.activity);
        this.response = ResponseFactory.createResponse(paramInAppRequest.getExternalTrxId(), paramInAppRequest.getServiceType(), ErrorCode.CONNECTION_ERROR);
        deliverResponseOnUiThread();
        return;
      }
      if (this.proxyService == null)
      {
        Log.d(LOG_TAG, "InAppService not Connected ");

        Log.d(LOG_TAG, "connectInAppService called ");
        if (this.proxyService == null)
        {
          Intent localIntent = new Intent("hms.intent.action.bindInAppProxyService.Simulation");

          localIntent.setPackage(this.activity.getPackageName());
          localIntent.setClassName(SIMULATOR_PACKAGE, "hms.iap.simulator.listener.InAppListener");
          // When bindService returns false, CONNECTION_ERROR is delivered at once instead of
          // waiting for onServiceConnected.
          if (!this.activity.bindService(localIntent, this, 1))
          {
            Log.d(LOG_TAG, "The SimulatorService could not be bound!");
            this.response = ResponseFactory.createResponse(paramInAppRequest.getExternalTrxId(), paramInAppRequest.getServiceType(), ErrorCode.CONNECTION_ERROR);
            deliverResponseOnUiThread();
            return;
          }
          Log.d(LOG_TAG, "The SimulatorService will be connected soon (asynchronous call)!");
        }

        return;
      }

      Log.d(LOG_TAG, "InAppService already Connected ");
      try
      {
        switch (paramInAppRequest.getServiceType()) {
        case DIRECT_DEBIT: 
          Log.d(LOG_TAG, "calling sendChargingRequest...");
          DirectDebitRequest localDirectDebitRequest = (DirectDebitRequest)paramInAppRequest;
          try
          {
            ResponseFactory.validateRequest(localDirectDebitRequest);
            Log.d(LOG_TAG, "Requesting AppStore(Simulator) for charging...");
            this.response = this.proxyService.directDebit(localDirectDebitRequest);
          }
          catch (InvalidRequestException localInvalidRequestException)
          {
            // Throwable.toString gives the exception class name, then ": ", then the message, and
            // that text is appended to the display message.
            this.response = ResponseFactory.createResponse(this.pendingRequest.getExternalTrxId(), ServiceType.DIRECT_DEBIT, ErrorCode.INVALID_REQUEST, localInvalidRequestException.toString(), null);
          }
          catch (RemoteException localRemoteException1)
          {
            this.response = ResponseFactory.createResponse(this.pendingRequest.getExternalTrxId(), ServiceType.DIRECT_DEBIT, ErrorCode.CONNECTION_ERROR);
          }
          break;
        case QUERY_PENDING_DIRECT_DEBIT: 
          Log.d(LOG_TAG, "calling sendRequest to query pending direct debit...");
          // A RemoteException here is not caught locally; it reaches the outer handler and becomes
          // INTERNAL_ERROR.
          this.response = this.proxyService.queryPendingDirectDebit((QueryPendingDirectDebitRequest)paramInAppRequest);
          break;
        default: 
          Log.e(LOG_TAG, "Unsupported request type");
          // After the finally block unbinds, the outer catch turns this throw into an
          // INTERNAL_ERROR response.
          throw new IllegalStateException("Unsupported request type: " + paramInAppRequest.getServiceType());
        }

        deliverResponseOnUiThread();
      }
      finally
      {
        Log.d(LOG_TAG, "Calling disconnectInAppService...");
        // Unbinds after every forwarded request, successful or not, which leaves proxyService null
        // again.
        disconnectInAppService();
      }
    }
    catch (Exception localException)
    {
      Log.e(LOG_TAG, "Exception", localException);
      // Catches anything thrown above, including a failed request cast, and delivers
      // INTERNAL_ERROR with the request's own transaction id and type.
      this.response = ResponseFactory.createResponse(paramInAppRequest.getExternalTrxId(), paramInAppRequest.getServiceType(), ErrorCode.INTERNAL_ERROR);
      deliverResponseOnUiThread();
    }
  }
}
