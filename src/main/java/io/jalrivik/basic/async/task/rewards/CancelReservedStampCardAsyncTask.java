/*
 * Cancels a reserved stamp card reward by posting the given request to the stamp card service,
 * then hands the result to the caller's callback. The token is passed in by the caller rather than
 * read from ContextHelper. Any exception is logged at debug level and yields null. onPostExecute
 * forwards the result unchanged on the UI thread, so the callback must handle null, a
 * ReserveStampResponse, or any other object RestClient returns.
 */
package io.jalrivik.basic.async.task.rewards;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.CancelReserveStampRequest;
import io.jalrivik.basic.rest.response.ReserveStampResponse;
import io.jalrivik.basic.util.Property;

public class CancelReservedStampCardAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = RewardsAsyncTask.class.getSimpleName();

    private String apiToken;

    private CancelReserveStampRequest cancelReserveStampRequest;

    private AsyncTaskCallBack asyncTaskCallBack;

    private Activity activity;

    public CancelReservedStampCardAsyncTask(String apiToken, Activity activity,
                                            CancelReserveStampRequest cancelReserveStampRequest,
                                            AsyncTaskCallBack asyncTaskCallBack) {
        this.cancelReserveStampRequest = cancelReserveStampRequest;
        this.asyncTaskCallBack = asyncTaskCallBack;
        this.apiToken = apiToken;
        this.activity = activity;

    }

    @Override
    protected Object doInBackground(String... params) {
        Object object = null;

        try {

            RestClient restClient = new RestClient(activity);

            // Unlike the promo tasks, which pass a path under /business, this call gets the stamp
            // card base URL from Property joined with the full endpoint path.
            object = restClient.postObjectOutsideWithAuthorization(
                    Property.APITIZER_STAMP_CARD_API_URL + "/stampcards/v1/rewards/reserve/cancel", apiToken, cancelReserveStampRequest, ReserveStampResponse.class);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }

        return object;

    }

    @Override
    protected void onPostExecute(Object object) {

        super.onPostExecute(object);

        // The callback runs on failure too, with null, so the caller always learns that the task
        // has finished.
        asyncTaskCallBack.onTaskCompleted(object);

    }
}
