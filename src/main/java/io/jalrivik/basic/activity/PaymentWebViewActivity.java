package io.jalrivik.basic.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.PaymentDialogHelper;
import io.jalrivik.basic.util.Property;

/**
 * Common part of the card gateways' payment windows: the gateway's page (the window URL extra) in
 * a WebView. When the page hands back to the gateway's complete/validate URL of this purchase the
 * page is hidden and the gateway's complete task runs with the progress view. Back asks before
 * leaving the payment; an SSL error offers only to drop the purchase.
 */
public abstract class PaymentWebViewActivity extends BaseActivity {

    protected String transactionId;
    protected String amount;
    protected WebView webView;
    protected LinearLayout progressBar;
    protected TextView progressText;

    /** The intent extra holding the payment window URL. */
    protected abstract String windowUrlExtra();

    /** The path (after /business/{store}/purchases/{trx}/payments) the gateway hands back to. */
    protected abstract String returnPath();

    /** Runs the gateway's complete task for the URL the page handed back to. */
    protected abstract void complete(String returnUrl);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web_view);
        transactionId = getIntent().getStringExtra(ContextHelper.ORDER_TRX_ID_INTENT);
        amount = getIntent().getStringExtra(ContextHelper.ORDER_AMOUNT_INTENT);
        webView = (WebView) findViewById(R.id.paymentWebView);
        progressBar = (LinearLayout) findViewById(R.id.paymentProgressArea);
        progressText = (TextView) findViewById(R.id.paymentProgressText);

        // Built once, so both callbacks compare against the same value. Store "s1", transaction
        // "t9" and "/nmi/complete" give APITIZER_API_URL +
        // "/business/s1/purchases/t9/payments/nmi/complete".
        final String returnUrl = Property.APITIZER_API_URL + String.format("/business/%s/purchases/%s/payments",
                ContextHelper.getBusinessPreferredStore(this), transactionId) + returnPath();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL is left to the WebView to load as usual.
                if (!url.startsWith(returnUrl)) {
                    return false;
                }
                handBack(url);
                // True keeps the hand-back page out of the WebView; the complete task fetches that
                // URL itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A hand-back reached without a link (a redirect after a form post).
                if (url.startsWith(returnUrl)) {
                    // Stopped so the hand-back page never renders in the view.
                    view.stopLoading();
                    handBack(url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler is not proceeded or cancelled here; it goes to the dialog with the
                // views and transaction it needs.
                new PaymentDialogHelper().showErrorSSLDialog(handler, PaymentWebViewActivity.this, progressText, transactionId, progressBar);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(windowUrlExtra()));
    }

    private void handBack(String url) {
        // Hidden before the task starts, so only the progress view shows while the payment
        // completes.
        webView.setVisibility(View.GONE);
        complete(url);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back alone never leaves; the dialog decides.
        new PaymentDialogHelper().showVerificationDialogBox(this, webView, progressText, transactionId, progressBar);
    }
}
