/*
 * Loads the stored number into numberStatus once in onCreate; both the PIN check and the resend
 * request read it from there. PinValidationAsyncTask swaps the submit button for the spinner while
 * the GET request runs, then restores them and branches on the response status. Only SUCCESS
 * changes stored state: it replaces the saved number with a VERIFIED copy and leaves the screen.
 * Any other status, or a request that threw, leaves the screen open for another try.
 */
package io.jalrivik.basic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.NumberVerificationAsyncTask;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.rest.domain.ResponseStatus;
import io.jalrivik.basic.rest.request.NumberVerificationRequest;
import io.jalrivik.basic.rest.response.NumberVerificationResponse;
import io.jalrivik.basic.util.Config;
import io.jalrivik.basic.util.ContextHelper;

/**
 * PIN step of the start-with-mobile-number path: the number stored as pending verification gets
 * its PIN checked; a right PIN stores the number as verified and opens the store list or the main
 * screen. A new PIN is asked for through NumberVerificationAsyncTask.
 */
public class AccessVerificationActivity extends BaseActivity {

    private EditText pin;
    private Button submitButton;
    private ProgressBar progressBar;
    /**
     * The number under verification, as loaded in onCreate. Both tasks read it, and on success it
     * is saved again with status VERIFIED.
     */
    private NumberStatus numberStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_verification);

        pin = (EditText) findViewById(R.id.pinEditText);
        submitButton = (Button) findViewById(R.id.pinSubmitBtn);
        progressBar = (ProgressBar) findViewById(R.id.progressCircle);

        // Stored as PENDING_VERIFICATION by NumberVerificationAsyncTask before this screen opens.
        numberStatus = ContextHelper.retrieveUserNumber(this);
        TextView message = (TextView) findViewById(R.id.accessVerificationText);
        // The message names the number the PIN was sent to, filled into the string's format
        // placeholder.
        message.setText(String.format(getString(R.string.access_verification_screen_message), numberStatus.getMobileNumber()));
    }

    /**
     * A blank or all-space entry only gets an inline error and sends nothing; otherwise each tap
     * starts one validation task.
     */
    public void onPinSubmit(View view) {
        String enteredPin = pin.getText().toString().trim();
        if (enteredPin.isEmpty()) {
            pin.setError(getString(R.string.mobile_number_verification_code_empty));
            return;
        }
        // doInBackground never reads this argument; the PIN travels in the task's field.
        new PinValidationAsyncTask(enteredPin).execute("");
    }

    /**
     * Asks for a fresh PIN for the same number, with the retry flag set on the request.
     */
    public void onResendPin(View view) {
        NumberVerificationRequest request = new NumberVerificationRequest();
        request.setMobileNumber(numberStatus.getMobileNumber());
        request.setRetry(true);
        new NumberVerificationAsyncTask(request, this).execute("");
    }

    /**
     * finish() runs before the next screen starts, so Back from there does not return to this PIN
     * screen.
     */
    private void startMainActivity() {
        Intent intent;
        if (ContextHelper.isMultiStoreBusiness(getApplicationContext())) {
            intent = new Intent(this, BusinessStoresActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        finish();
        startActivity(intent);
    }

    public class PinValidationAsyncTask extends AsyncTask<String, Activity, Object> {

        private static final String TAG = "PinValidationAsyncTask";

        private String enteredPin;

        public PinValidationAsyncTask(String enteredPin) {
            this.enteredPin = enteredPin;
        }

        @Override
        protected void onPreExecute() {
            // Hiding the button keeps a second submit from starting while this request runs;
            // onPostExecute shows it again whatever the outcome.
            submitButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(String... params) {
            // Stays null when the request throws, and onPostExecute treats null like any
            // unexpected response.
            Object result = null;
            try {
                // Sent like the PIN request: in the query, not encoded.
                String url = Config.CODE_VERIFICATION_URL + "?msisdn=" + numberStatus.getMobileNumber()
                        + "&pin=" + enteredPin
                        + "&appId=" + ContextHelper.getBusinessPreferredStore(AccessVerificationActivity.this);
                // The appId parameter carries the preferred store exactly as ContextHelper returns
                // it.
                result = new RestClient(AccessVerificationActivity.this).getObject(url, NumberVerificationResponse.class);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            submitButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // Anything that is not a NumberVerificationResponse, null included, gets the generic
            // error message.
            if (result instanceof NumberVerificationResponse) {
                String status = ((NumberVerificationResponse) result).getStatus();
                if (ResponseStatus.SUCCESS.name().equals(status)) {
                    numberStatus.setStatus(NumberStatus.Status.VERIFIED);
                    // The stored number is cleared and then written again as JSON of the now
                    // VERIFIED status, so later reads through retrieveUserNumber see it as
                    // verified.
                    ContextHelper.clearUserNumber(AccessVerificationActivity.this);
                    ContextHelper.storeUserNumber(AccessVerificationActivity.this, new Gson().toJson(numberStatus));
                    startMainActivity();
                } else if (ResponseStatus.INCORRECT_PIN.name().equals(status) || ResponseStatus.PIN_NOT_FOUND.name().equals(status)) {
                    ContextHelper.displayToast(getString(R.string.access_verification_screen_incorrect_pin), AccessVerificationActivity.this);
                } else if (ResponseStatus.NOT_EXISTING_APP.name().equals(status)) {
                    ContextHelper.displayToast(getString(R.string.non_existing_app), AccessVerificationActivity.this);
                } else {
                    ContextHelper.displayInternalErrorMsg(AccessVerificationActivity.this);
                }
            } else {
                ContextHelper.displayInternalErrorMsg(AccessVerificationActivity.this);
            }
        }
    }
}
