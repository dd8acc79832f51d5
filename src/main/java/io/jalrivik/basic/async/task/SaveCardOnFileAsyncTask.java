/*
 * Posts a card-on-file save request for one purchase on a background thread and reports the
 * outcome in an existing dialog's views. onPreExecute shows the progress bar. doInBackground
 * builds a store- and transaction-scoped URL, sends the request with the user's token and returns
 * whatever the REST client produced, or null if anything throws. onPostExecute hides the progress
 * bar and chooses between the saved layout and a failure toast. All state comes in through the
 * constructor and is only read afterwards.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.SaveCardOnFIleRequest;
import io.jalrivik.basic.rest.response.CardOnFileItem;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;

public class SaveCardOnFileAsyncTask extends AsyncTask<String, Activity, Object> {

    private static String LOG = GetCardOnFilesAsyncTask.class.getName();
    private Activity taskActivity;
    private ProgressBar progressBar;
    private LinearLayout errorView;
    private LinearLayout contentView;
    private TextView errorMessage;
    private LinearLayout normalBtnView;
    private LinearLayout successBtnView;

    private AlertDialog dialogBox;
    private SaveCardOnFIleRequest saveCardOnFIleRequest;
    private String transactionId;

    public SaveCardOnFileAsyncTask(Activity taskActivity,
                                   ProgressBar progressBar, AlertDialog dialogBox,
                                   SaveCardOnFIleRequest saveCardOnFIleRequest, String transactionId,
                                   LinearLayout errorLayout, LinearLayout contentView,
                                   TextView errorMessageView, LinearLayout successBtnView, LinearLayout normalBtnView) {
        this.taskActivity = taskActivity;
        this.progressBar = progressBar;
        this.dialogBox = dialogBox;
        this.saveCardOnFIleRequest = saveCardOnFIleRequest;
        this.transactionId = transactionId;
        this.errorView = errorLayout;
        this.contentView = contentView;
        this.errorMessage = errorMessageView;
        this.successBtnView = successBtnView;
        this.normalBtnView = normalBtnView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(String... params) {
        // Stays null when the call throws, and onPostExecute treats null as a failed save.
        Object object = null;
        try {
            String token = ContextHelper.getUserToken(taskActivity);
            // For preferred store "12" and transaction "T9", the path becomes
            // "/business/12/purchases/T9/payments/card-on-file/store".
            String url = String.format("/business/%s/purchases/%s/payments/card-on-file/store",
                    ContextHelper.getBusinessPreferredStore(taskActivity), transactionId);
            // The result is either a CardOnFileItem or some other object; onPostExecute handles
            // the second kind as an ErrorResponse.
            object = new RestClient(taskActivity).postObjectWithAuthorization(url, token, saveCardOnFIleRequest, CardOnFileItem.class);
        } catch (Exception e) {
            Log.e(LOG, "Error Occurred while saving card on file : " + e.getMessage());
        }

        return object;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        progressBar.setVisibility(View.GONE);

        // Any non-null result hides the content area and shows the success buttons and the message
        // view before the message text is chosen; in the failure-toast branch below, the layout
        // stays switched.
        if (object != null) {
            errorView.setVisibility(View.VISIBLE);
            normalBtnView.setVisibility(View.GONE);
            successBtnView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);

            if (object instanceof CardOnFileItem) {
                errorMessage.setText(taskActivity.getString(R.string.card_on_file_card_saved_message));
            } else {
                // The cast expects every non-item result to be an ErrorResponse; any other type
                // would raise ClassCastException here.
                ErrorResponse response = (ErrorResponse) object;
                if (response.getCode().equals("E6203")) {
                    //E6203 is shown the same as a successful save.
                    errorMessage.setText(taskActivity.getString(R.string.card_on_file_card_saved_message));
                } else {
                    ContextHelper.displayToast(taskActivity.getString(R.string.card_on_file_card_failed_save_card), taskActivity);
                }
            }
        } else {
            // A null result leaves every view except the progress bar as it was and only shows a
            // toast.
            ContextHelper.displayToast(taskActivity.getString(R.string.card_on_file_card_failed_save_card), taskActivity);
        }
    }
}
