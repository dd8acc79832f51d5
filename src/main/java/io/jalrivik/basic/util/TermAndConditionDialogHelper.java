/*
 * Shows the business's terms and conditions page in a web view inside a dialog, which the user
 * closes with a close icon. No dialog appears when the business info has no terms URL.
 */
package io.jalrivik.basic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

public class TermAndConditionDialogHelper {

    public void termsAndConditionsPageView(View termsAndConditionsClickListener, final Activity activity){
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(activity);
        if(businessInfo.getTermsAndConditionsUrl() == null){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View errorViewDialog = layoutInflater.inflate(R.layout.activity_signup_term_condions_dialog, null);
        builder.setView(errorViewDialog);
        final AlertDialog dialog = builder.create();
        WebView webView = (WebView) errorViewDialog.findViewById(R.id.urlWebView);
        ImageView closeDialog = errorViewDialog.findViewById(R.id.dialogCloseBtn);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The page starts loading before the dialog is shown.
        webView.loadUrl(businessInfo.getTermsAndConditionsUrl());
        // Sets the same view again with zero spacing on all four sides, so the web view reaches
        // the edges of the dialog.
        dialog.setView(errorViewDialog, 0, 0, 0, 0);
        dialog.show();
    }
}
