/*
 * Stand-in for the App Store (and its simulator), the billing host app that the hms.iap SDK binds
 * to. That app can't be had here: this bound service speaks the SDK's InAppProxyService binder
 * protocol (transaction 1 = charge, 2 = pending-debit query) and answers every charge unpaid.
 * Only a test's own call to setPaid(true) makes it answer paid.
 */
package hms.appstore.android.iap.proxy.listener;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InAppListener extends Service {

    private static final String STORE_DESCRIPTOR = "hms.appstore.android.iap.proxy.protocol.IInAppProxyService";
    private static final String SIMULATOR_DESCRIPTOR = "hms.iap.simulator.protocol.IInAppProxyService";

    private static boolean paid;
    private static int trxCounter;
    /** The last answer given per calling app (its uid), which that app's pending-debit query reports. */
    private static final Map<Integer, String[]> lastCharges = new HashMap<>();

    /** For tests only: the charges that follow are answered paid (true) or unpaid (false). */
    public static synchronized void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        boolean simulator = action != null && action.endsWith(".Simulation");
        return new StoreBinder(simulator ? SIMULATOR_DESCRIPTOR : STORE_DESCRIPTOR);
    }

    private static final class StoreBinder extends Binder {
        private final String descriptor;

        StoreBinder(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1 && code != 2) {
                return false;
            }
            data.enforceInterface(descriptor);
            if (data.readInt() == 0) {
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            }
            // BaseRequest fields: version, service type, app id, display name, key, trx id, time stamp, params
            data.readString();
            String serviceType = data.readString();
            String appId = data.readString();
            data.readString();
            data.readString();
            String externalTrxId = data.readString();
            data.readString();
            int params = data.readInt();
            for (int i = 0; i < params; i++) {
                data.readString();
                data.readString();
            }
            String itemName = data.readString();
            String[] answer;
            if (code == 1) {
                data.readString();
                String amount = data.readString();
                String currency = data.readString();
                answer = charge(Binder.getCallingUid(), appId, externalTrxId, itemName, amount, currency);
            } else {
                answer = pending(Binder.getCallingUid(), itemName);
            }
            reply.writeNoException();
            reply.writeInt(1);
            reply.writeString("1.0.0");
            reply.writeString(code == 1 ? serviceType : "DIRECT_DEBIT");
            reply.writeString(answer[0]);
            reply.writeString(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").format(new Date()));
            reply.writeString(answer[1]);
            reply.writeString(answer[2]);
            reply.writeString(answer[3]);
            reply.writeInt(0);
            reply.writeString(answer[4]);
            reply.writeString(answer[5]);
            return true;
        }
    }

    /** {externalTrxId, statusCode, statusDetail, displayableText, internalTrxId, referenceId} */
    private static synchronized String[] charge(int caller, String appId, String externalTrxId, String itemName, String amount, String currency) {
        String internalTrxId = String.valueOf(++trxCounter);
        String[] answer;
        if (paid) {
            answer = new String[]{externalTrxId, "S1000", "Success",
                    "You were charged " + currency + " " + amount + " for " + itemName,
                    internalTrxId, appId + "-" + internalTrxId};
        } else {
            answer = new String[]{externalTrxId, "E1308", "Charging failed: not paid",
                    "Your account could not be charged " + currency + " " + amount, internalTrxId, null};
        }
        lastCharges.put(caller, answer);
        return answer;
    }

    private static synchronized String[] pending(int caller, String itemName) {
        String[] last = lastCharges.get(caller);
        if (last == null) {
            return new String[]{null, "E1309", "No direct debit found", "No charge was made for " + itemName, null, null};
        }
        return last;
    }
}
