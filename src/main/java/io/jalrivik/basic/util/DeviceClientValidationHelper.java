/*
 * Checks whether the platform's default TLS setup lists TLSv1.2, and shows a dialog when the
 * device is not compatible. The dialog's proceed button dismisses it, then passes the transaction
 * id and progress views to RemovePurchaseTransactionAsyncTask and finishes the calling activity
 * right after starting that task. isValidClient is static and keeps no state, while the dialog
 * path needs an instance.
 */
package io.jalrivik.basic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.RemovePurchaseTransactionAsyncTask;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * Check Device Compatibility
 *
 */

public class DeviceClientValidationHelper {

    private static String TLS_V_1_2 = "TLSv1.2";

    /**
     * check device compatibility
     *
     */
    public static boolean isValidClient() {
        // Starts false, so the result stays false unless the protocol list holds an exact match.
        boolean isValidClient = false;
        SSLParameters sslParameters = null;
        try {
            sslParameters = SSLContext.getDefault().getDefaultSSLParameters();
        } catch (NoSuchAlgorithmException nae) {

        }

        String[] protocols = sslParameters.getProtocols();
        // Scans the default SSL parameters' protocol names and stops at the first entry equal to
        // TLSv1.2; the comparison is case-sensitive, so "tlsv1.2" would not count.
        for (String protocol : protocols) {
            if (protocol.equals(TLS_V_1_2)) {
                isValidClient = true;
                break;
            }
        }
        return isValidClient;
    }

    /**
     * show incompatible device dialog
     *
     */
    public void showDeviceCompatibleIssueDialog(final Activity taskActivity,
                                                final String transactionId,
                                                final LinearLayout progressBar,
                                                final TextView progressText) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(taskActivity);
        LayoutInflater li = taskActivity.getLayoutInflater();
        View promptsView = li.inflate(R.layout.activity_checkout_device_compatibility_error_dialog, null);

        alertDialogBuilder.setView(promptsView);
        final AlertDialog errorViewDialog = alertDialogBuilder.create();
        // Touches outside the dialog do not close it, so the proceed button is the way forward by
        // touch.
        errorViewDialog.setCanceledOnTouchOutside(false);
        final Button proceedButton = (Button) promptsView.findViewById(R.id.proceedButton);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before removeTransaction finishes the
                // activity.
                errorViewDialog.dismiss();
                removeTransaction(taskActivity, transactionId, progressBar, progressText);
            }
        });
        errorViewDialog.show();
    }

    /**
     * remove transaction
     *
     */
    private void removeTransaction(Activity activity, String transactionId,
                                   LinearLayout progressBar,
                                   TextView progressText) {
        RemovePurchaseTransactionAsyncTask removePurchaseTransactionAsyncTask = new RemovePurchaseTransactionAsyncTask(activity, transactionId, progressBar, true, progressText);
        removePurchaseTransactionAsyncTask.execute("");
        // finish() runs right after execute, so the activity closes without waiting for the
        // removal task's result.
        activity.finish();
    }
}
