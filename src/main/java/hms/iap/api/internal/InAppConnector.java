/*
 * Bridges an Activity to the app store's in-app binder service and delivers each outcome to the
 * Activity, which must implement InAppServiceListener. sendRequest first checks for an installed
 * store of sufficient version and binds if no service is connected. onServiceConnected then
 * re-enters sendRequest with the saved request, which makes the binder call and unbinds. Results
 * and locally built errors are stored in response and handed to the listener on the UI thread by
 * ResponseDispatcher. A second request sent before the binding connects replaces the saved one.
 */
package hms.iap.api.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import hms.iap.api.InAppRequest;
import hms.iap.api.InAppResponse;
import hms.iap.api.InAppServiceConnection;
import hms.iap.api.InAppServiceListener;
import hms.iap.api.ServiceType;

import java.util.Iterator;

public class InAppConnector implements ServiceConnection, InAppServiceConnection {
    private static final String TAG = InAppConnector.class.getCanonicalName();
    /**
     * The store package name is fixed per build profile by SdkProfile.PROFILE_NAME, and both the
     * presence check and the bind target use it.
     */
    private static final String appStorePackage = "hms.appstore.android." + SdkProfile.PROFILE_NAME;
    private final Activity activity;
    private InAppProxyService service;
    InAppServiceListener listener;
    private InAppRequest request;
    /**
     * Package-visible so ResponseDispatcher can read it; it holds the latest result until the
     * listener runs.
     */
    InAppResponse response;

    public InAppConnector(Activity activity) {
        this.activity = activity;
        try {
            // Construction fails for an Activity that is not a listener, because every outcome is
            // delivered through this cast.
            this.listener = (InAppServiceListener) activity;
        } catch (ClassCastException e) {
            Log.e(TAG, "ClassCastException: Passed Activity is not a type of InAppServiceListener", e);
            throw new RuntimeException(e);
        }
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // An Activity started by a plain-text SEND whose text equals its own package name
        // immediately asks the store for pending direct debits, passing that package name as the
        // item name.
        if ("android.intent.action.SEND".equals(action) && type != null && "text/plain".equals(type)) {
            String stringExtra = intent.getStringExtra("android.intent.extra.TEXT");
            String packageName = activity.getPackageName();
            if (packageName.equals(stringExtra)) {
                sendRequest(new QueryPendingDirectDebitRequest(packageName));
            }
        }
    }

    private void disconnectInAppService() {
        Log.d(TAG, "disconnectInAppService called");
        // Clearing service makes the next sendRequest bind again; when the field is already null,
        // unbind is skipped.
        if (this.service != null) {
            this.service = null;
            this.activity.unbindService(this);
            Log.d(TAG, "The connection to the inAppProxyService was closed.!");
        }
    }

    private void respondOnUiThread() {
        Log.d(TAG, "Sending in-app response on UI thread...");
        // ResponseDispatcher reads response when it runs, not when it is posted, so a later write
        // made before it runs is what the listener sees.
        this.activity.runOnUiThread(new ResponseDispatcher(this));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.d(TAG, "The inAppProxyService is now connected!");
        // Re-entering sendRequest with the saved request now finds a service and performs the
        // call.
        this.service = InAppProxyServiceStub.asInterface(binder);
        sendRequest(this.request);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "The connection to the inAppProxyService got disconnected unexpectedly!");
        // With no service, the next sendRequest binds again.
        this.service = null;
    }

    @Override
    public void sendRequest(InAppRequest inAppRequest) {
        Log.d(TAG, "sendRequest called");
        try {
            // Saved before binding so that onServiceConnected can resend it; a later call
            // overwrites it.
            this.request = inAppRequest;
            Log.d(TAG, "Checking App Store in device...");
            boolean appStoreFound = false;
            Log.d(TAG, "Using SDK Version :" + SdkProfile.SDK_VERSION);
            Log.d(TAG, "Using SDK for :" + SdkProfile.PROFILE_NAME);
            // Flag 4 is PackageManager.GET_SERVICES. The scan runs on every call, including the
            // re-entry from onServiceConnected.
            Iterator iterator = this.activity.getPackageManager().getInstalledPackages(4).iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                PackageInfo packageInfo = (PackageInfo) iterator.next();
                if (appStorePackage.equals(packageInfo.packageName)) {
                    Log.d(TAG, "Found App Store version: " + packageInfo.versionCode
                            + "This is an older version, please upgrade to do in-app purchasing");
                    // An installed store below APP_STORE_VERSION counts as not found.
                    if (packageInfo.versionCode >= InstallMessages.APP_STORE_VERSION) {
                        Log.d(TAG, "Found App Store version: " + packageInfo.versionCode);
                        appStoreFound = true;
                        break;
                    }
                }
            }
            if (!appStoreFound) {
                Log.d(TAG, "App Store not found in device...");
            }
            // Without a usable store, the user is offered an install dialog and the listener gets
            // a CONNECTION_ERROR response right away.
            if (!appStoreFound) {
                Log.d(TAG, "InAppService not available! ");
                ResponseFactory.showInstallDialog(this.activity);
                this.response = ResponseFactory.createResponse(inAppRequest.getExternalTrxId(), inAppRequest.getServiceType(), ErrorCode.CONNECTION_ERROR);
                respondOnUiThread();
                return;
            } else if (this.service == null) {
                Log.d(TAG, "InAppService not Connected ");
                Log.d(TAG, "connectInAppService called ");
                if (this.service == null) {
                    Intent intent = new Intent("hms.intent.action.bindInAppProxyService");
                    intent.setPackage(this.activity.getPackageName());
                    intent.setClassName(appStorePackage, "hms.appstore.android.iap.proxy.listener.InAppListener");
                    // Flag 1 is BIND_AUTO_CREATE. The result arrives later in onServiceConnected,
                    // so there is no response yet, unless the service cannot be bound.
                    if (!this.activity.bindService(intent, this, 1)) {
                        this.response = ResponseFactory.createResponse(inAppRequest.getExternalTrxId(), inAppRequest.getServiceType(), ErrorCode.CONNECTION_ERROR);
                        respondOnUiThread();
                        return;
                    }
                    Log.d(TAG, "The App Store Service will be connected soon (asynchronous call)!");
                }
            } else {
                Log.d(TAG, "InAppService already Connected ");
                try {
                    ServiceType serviceType = inAppRequest.getServiceType();
                    // A null service type makes this switch throw, and the outer catch turns that
                    // into INTERNAL_ERROR.
                    switch (serviceType) {
                        case DIRECT_DEBIT:
                            DirectDebitRequest directDebitRequest = (DirectDebitRequest) inAppRequest;
                            try {
                                // A rejected request never reaches the store, and its exception
                                // text goes into the INVALID_REQUEST response.
                                ResponseFactory.validateRequest(directDebitRequest);
                                Log.d(TAG, "Requesting AppStore for charging...");
                                this.response = this.service.requestDirectDebit(directDebitRequest);
                                break;
                            } catch (InvalidRequestException e) {
                                this.response = ResponseFactory.createResponse(this.request.getExternalTrxId(), ServiceType.DIRECT_DEBIT, ErrorCode.INVALID_REQUEST, e.toString(), null);
                                break;
                            } catch (RemoteException e) {
                                this.response = ResponseFactory.createResponse(this.request.getExternalTrxId(), ServiceType.DIRECT_DEBIT, ErrorCode.CONNECTION_ERROR);
                                break;
                            }
                        case QUERY_PENDING_DIRECT_DEBIT:
                            Log.d(TAG, "calling sendRequest to query pending direct debit...");
                            // A RemoteException here is not caught locally and ends up in the
                            // outer catch as INTERNAL_ERROR.
                            this.response = this.service.queryPendingDirectDebit((QueryPendingDirectDebitRequest) inAppRequest);
                            break;
                        default:
                            Log.e(TAG, "Unsupported request type", null);
                            // The finally below still unbinds, and then the outer catch reports
                            // INTERNAL_ERROR.
                            throw new IllegalStateException("Unsupported request type");
                    }
                    respondOnUiThread();
                } finally {
                    Log.d(TAG, "Calling disconnectInAppService...");
                    // Every connected call ends the binding, whether it succeeds or not, so each
                    // request binds anew.
                    disconnectInAppService();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
            // Any other failure becomes an INTERNAL_ERROR response for the request passed in.
            this.response = ResponseFactory.createResponse(inAppRequest.getExternalTrxId(), inAppRequest.getServiceType(), ErrorCode.INTERNAL_ERROR);
            respondOnUiThread();
        }
    }
}
