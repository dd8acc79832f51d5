/*
 * Asks the server to check the bill for a checkout request and hands the outcome to a callback
 * supplied by the caller. doInBackground posts the request with the given token, and onPostExecute
 * passes the result to asyncTaskCallBack on the UI thread.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.rest.response.CartQuoteResponse;

public class CartQuoteCheckAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = CartQuoteCheckAsyncTask.class.getSimpleName();
    private Activity activity;
    private String businessPreferredStore;
    private CheckoutRequest checkoutRequest;
    private String apiToken;
    private AsyncTaskCallBack asyncTaskCallBack;


    public CartQuoteCheckAsyncTask(Activity activity, String businessPreferredStore, String apiToken,
                                   CheckoutRequest checkoutRequest, AsyncTaskCallBack asyncTaskCallBack) {
        this.activity = activity;
        this.asyncTaskCallBack = asyncTaskCallBack;
        this.businessPreferredStore = businessPreferredStore;
        this.checkoutRequest = checkoutRequest;
        this.apiToken = apiToken;
    }

    @Override
    protected Object doInBackground(String... strings) {
        Object checkCartQuoteResponse = null;
        try {

            // get api url
            String apiUri = String.format("/business/%s/purchases/checkBill", businessPreferredStore);
            // call rest client
            RestClient client = new RestClient(activity);
            // For store s1 the path is /business/s1/purchases/checkBill. Any exception is logged
            // and leaves the result null.
            checkCartQuoteResponse =
                    client.postObjectWithAuthorization(apiUri, apiToken, checkoutRequest, CartQuoteResponse.class);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }

        return checkCartQuoteResponse;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The callback gets the raw Object, null after a failure, so it must tell a
        // CartQuoteResponse apart from any other result itself.
        asyncTaskCallBack.onTaskCompleted(result);
    }
}
