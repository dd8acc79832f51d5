package hms.iap.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import hms.appstore.android.iap.proxy.listener.InAppListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InAppChargingTest {

    public static class ShopActivity extends Activity implements InAppServiceListener {
        /**
         * Holds only the most recent response; each charge clears it first, so a null value means
         * no answer arrived.
         */
        InAppResponse response;

        @Override
        public void onInAppResponse(InAppResponse response) {
            this.response = response;
        }
    }

    @After
    public void tearDown() {
        // The paid flag is static and shared across tests, so a test that sets it would otherwise
        // make later charges succeed.
        InAppListener.setPaid(false);
    }

    /** The host's part: the App Store package is installed and its proxy service can be bound. */
    private static void installAppStore(Activity activity) {
        PackageInfo store = new PackageInfo();
        store.packageName = "hms.appstore.android.base";
        store.versionCode = 17;
        shadowOf(activity.getPackageManager()).installPackage(store);
        Intent bind = new Intent("hms.intent.action.bindInAppProxyService");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(store.packageName, "hms.appstore.android.iap.proxy.listener.InAppListener"),
                Robolectric.buildService(InAppListener.class, bind).create().get().onBind(bind));
    }

    private static InAppResponse charge(ShopActivity activity, String trxId) {
        // Clearing the field first keeps an answer left over from an earlier charge from passing
        // as this one.
        activity.response = null;
        InAppServiceConnection connection = InAppServiceConnectionFactory.createConnection(activity);
        connection.sendRequest(InAppRequestFactory.createChargingRequest("APP_001", "Jalrivik", "key-1",
                trxId, "Pizza", "One large pizza", "12.5", "usd"));
        // Connection callbacks and the delivery of the response run on the main looper, which
        // Robolectric keeps paused until it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.response;
    }

    @Test
    public void chargeThroughTheAppStoreIsUnpaidUnlessTheStoreIsToldPaid() {
        ShopActivity activity = Robolectric.setupActivity(ShopActivity.class);
        installAppStore(activity);

        // While the flag is unset the store still answers. The response carries the caller's
        // transaction id and the direct-debit type, but it is not a success.
        InAppResponse unpaid = charge(activity, "trx-1");
        assertNotNull(unpaid);
        assertEquals("trx-1", unpaid.getExternalTrxId());
        assertEquals(ServiceType.DIRECT_DEBIT, unpaid.getServiceType());
        assertFalse(unpaid.isSuccess());
        assertFalse("answered by the store, not by the SDK", unpaid.getStatusCode().startsWith("E175"));

        // Once the flag is set, the same request succeeds and also gets an internal transaction id
        // and a non-empty status detail.
        InAppListener.setPaid(true);
        InAppChargingResponse paid = (InAppChargingResponse) charge(activity, "trx-2");
        assertTrue(paid.isSuccess());
        assertEquals("trx-2", paid.getExternalTrxId());
        assertNotNull(paid.getInternalTrxId());
        assertTrue(paid.getStatusDetail(), paid.getStatusDetail().length() > 0);

        // launched by SEND text/plain with its own package name, the app asks for its pending debit
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getPackageName());
        // Creating a connection in the relaunched activity, without sending any request, is enough
        // to make it receive the answer to the earlier paid charge, trx-2.
        ShopActivity relaunched = Robolectric.buildActivity(ShopActivity.class, send).setup().get();
        InAppServiceConnectionFactory.createConnection(relaunched);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("trx-2", relaunched.response.getExternalTrxId());
        assertTrue(relaunched.response.isSuccess());
    }

    @Test
    public void noAppStoreInstalledPromptsInstallAndAnswersConnectionError() {
        // No store package is installed here, so binding cannot succeed.
        ShopActivity activity = Robolectric.setupActivity(ShopActivity.class);

        InAppResponse response = charge(activity, "trx-3");

        // The SDK answers with this connection-error code and also shows the install prompt, which
        // is checked by its title.
        assertEquals("E1752", response.getStatusCode());
        assertFalse(response.isSuccess());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals("Missing Appstore", shadowOf(prompt).getTitle().toString());
    }
}
