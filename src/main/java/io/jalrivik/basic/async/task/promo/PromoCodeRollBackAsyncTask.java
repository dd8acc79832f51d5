/*
 * Deletes a promo code reservation for the preferred business, then starts the supplied
 * PromoCodeReserveAsyncTask, if one was given, whatever the outcome. Only a
 * PromoCodeCallBackSuccessResponse clears the saved promo code in ContextHelper. Error responses
 * and null results are just logged. Chaining the two tasks lets a caller release an old
 * reservation before it requests a new one.
 */
package io.jalrivik.basic.async.task.promo;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.PromoCodeCallBackSuccessResponse;
import io.jalrivik.basic.util.ContextHelper;

public class PromoCodeRollBackAsyncTask extends AsyncTask<String, Activity, Object> {

    private String promoReservationId;

    private Activity taskActivity;

    private static String LOG_ACTIVITY = PromoCodeRollBackAsyncTask.class.getName();

    private PromoCodeReserveAsyncTask promoCodeReserveAsyncTask;


    public PromoCodeRollBackAsyncTask(String promoReservationId, Activity taskActivity, PromoCodeReserveAsyncTask promoCodeReserveAsyncTask) {
        this.promoReservationId = promoReservationId;
        this.taskActivity = taskActivity;
        this.promoCodeReserveAsyncTask = promoCodeReserveAsyncTask;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... strings) {

        Object object = null;

        try {

            String apiToken = ContextHelper.getUserToken(taskActivity);
            String businessId = ContextHelper.getBusinessPreferredStore(taskActivity);
            // For business 42 and reservation id abc the path is
            // /business/42/promoCodes/reserve/abc.
            String urlPartial = String.format("/business/%s/promoCodes/reserve/%s", businessId, promoReservationId);

            // Without a token no request is sent and object stays null, which onPostExecute logs
            // as a network issue before still chaining on.
            if (apiToken != null) {
                RestClient client = new RestClient(taskActivity);
                object = client.deletePromoCodeWithAuthorization(urlPartial, apiToken);
            }

        } catch (Exception e) {
            Log.e(LOG_ACTIVITY, "Error Occurred while Delete PromoCode : " + e.getMessage());
        }

        return object;
    }


    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);

        if (object != null) {

            if (object instanceof PromoCodeCallBackSuccessResponse) {
                Log.e(LOG_ACTIVITY, "PromoCode CallBack Success");
                ContextHelper.clearPromoCode(taskActivity);
                handlePromoCodeReserveRequest();
            } else {

                ErrorResponse errorResponse = (ErrorResponse) object;

                Log.e(LOG_ACTIVITY, "PromoCode CallBack Failed :" + errorResponse.getCode());
                handlePromoCodeReserveRequest();
            }

        } else {
            Log.e(LOG_ACTIVITY, "NetWork Connection Issue");
            handlePromoCodeReserveRequest();
        }

    }

    /**
     * Starting the reserve task here orders it after the deletion; the empty argument is ignored
     * by that task, and executing the same instance twice makes AsyncTask throw
     * IllegalStateException.
     */
    private void handlePromoCodeReserveRequest() {

        if (promoCodeReserveAsyncTask != null) {
            promoCodeReserveAsyncTask.execute("");
        }
    }
}
