/*
 * Requests a password-recovery email for one address on a background thread and reports the result
 * in the screen that started it. onPreExecute picks views by host activity type: on
 * ForgotPasswordActivity it swaps the submit button for a progress spinner, and on any other
 * activity it captures the resend layout. doInBackground builds the recovery path from the app id
 * resource and the email. onPostExecute calls viewSubmitButton to restore the views, then lets the
 * result type choose a navigation or a toast. The view fields are filled only by onPreExecute, so
 * the task must be started through execute.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ForgotPasswordActivity;
import io.jalrivik.basic.activity.ForgotPasswordSuccessActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ForgotPasswordErrorResponse;
import io.jalrivik.basic.rest.response.ForgotPasswordResponse;
import io.jalrivik.basic.util.ContextHelper;

public class ForgotPasswordAsyncTask extends AsyncTask<String,Activity,Object> {

    /**
     * The activity serves both as the Context and as the switch between the two UI variants.
     */
    private Activity taskActivity;
    private String  emailAddress;
    private ProgressBar progressBar;
    private Button submitButton;
    private LinearLayout resendLayout;


    public ForgotPasswordAsyncTask (Activity activity, String emailAddress){
        this.taskActivity = activity;
        this.emailAddress = emailAddress;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        // This instanceof check must match the one in viewSubmitButton, because each branch fills
        // only the fields its counterpart later touches.
        if (taskActivity instanceof ForgotPasswordActivity) {

            progressBar = (ProgressBar) taskActivity.findViewById(R.id.progressCircle);
            submitButton = (Button) taskActivity.findViewById(R.id.resetPasswordSubmitBtn);

            progressBar.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        }else{
            // The resend layout is only looked up here, not shown; it is hidden again once the
            // request finishes.
            resendLayout = (LinearLayout) taskActivity.findViewById(R.id.resendLayout);
        }
    }


    @Override
    protected Object doInBackground(String... strings) {

        Object obj = null;

        // The varargs parameter is ignored; the email comes from the constructor instead.
        String appId   = taskActivity.getString(R.string.internal_app_id);
        try{

            String fullUrl = String.format("/business/%s/user/recover/channels/email/%s",appId, emailAddress);

            obj = new RestClient(taskActivity).
                    getRecoverObject(fullUrl);

        }catch (Exception e){
            // Any exception leaves obj null, which onPostExecute reports with the recovery error
            // toast.
            Log.e("Failed to get Response",String.valueOf(e.getMessage()), e) ;
        }


        return obj;
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        // Views are restored before any branch, so the spinner stops on every outcome.
        viewSubmitButton();


        if (obj != null){

            if (obj instanceof ForgotPasswordResponse){

                ForgotPasswordResponse forgotPasswordResponse = (ForgotPasswordResponse) obj;

                // Only the exact message "Success" gets a reaction; a ForgotPasswordResponse with
                // any other message shows nothing.
                if (forgotPasswordResponse.getMessage().equals("Success")){

                    if (taskActivity instanceof ForgotPasswordActivity) {

                        Intent intent = new Intent(taskActivity,
                                ForgotPasswordSuccessActivity.class);

                        // The success screen receives the address under the "recover_email" extra.
                        intent.putExtra("recover_email", emailAddress);

                        taskActivity.startActivity(intent);

                    }else{
                        // Any other host stays on screen and shows a toast instead of navigating.
                        String sendEmailSuccess = taskActivity.getString(R.string.forgot_password_send_email_success);

                        ContextHelper.displayToast(sendEmailSuccess,taskActivity);
                    }

                }


            }else if(obj instanceof ForgotPasswordErrorResponse){

                ForgotPasswordErrorResponse forgotPasswordErrorResponse =
                        (ForgotPasswordErrorResponse)obj;

                // Preset to the generic error, so any code not matched below falls back to it.
                String errorMessage = taskActivity.getString(R.string.internal_error);

                switch(forgotPasswordErrorResponse.getCode()){

                    // E1101 is the only code with its own message; E2101 and the default both map
                    // to the generic internal error.
                    case "E1101" :
                        errorMessage = taskActivity.getString(R.string.forgot_password_not_found_email_address);
                        break;

                    case "E2101" :
                        errorMessage = taskActivity.getString(R.string.internal_error);
                        break;
                    default:
                        errorMessage = taskActivity.getString(R.string.internal_error);
                        break;

                }

                ContextHelper.displayToast(errorMessage,taskActivity);

            }

        }else{
            // A null result means the request threw in doInBackground.
            ContextHelper.displayToast(taskActivity.getString(R.string.forgot_password_error_recover_accound),taskActivity);
        }
    }

    private void viewSubmitButton(){

        if (taskActivity instanceof ForgotPasswordActivity) {
            progressBar.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            resendLayout.setVisibility(View.GONE);
        }
    }
}
