package io.jalrivik.basic.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.RecoverAccountAsyncTask;
import io.jalrivik.basic.rest.request.RecoverAccountRequest;

/**
 * The RecoverAccountActivity class implements the BaseActivity Class and it is responsible to display the recover Account screen to the user with Android views.
 * It reads the new password and its confirmation entered by the user.
 * It implements onRecoverLinkLogin, this method to send the recover password request data to the server to access the user account.
 */
public class RecoverAccountActivity extends BaseActivity {

    private EditText newPassword;
    private EditText reEnterPassword;
    private String password;
    private String code;
    private String userName;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standlone_recover_account_screen);
        // Opened from a recovery link, so the intent data must be a URI; with no data this call is
        // made on null and the activity crashes.
        Uri uri = getIntent().getData(); // This get the uri which is sent by user.
        // The code and user query values are read once here and sent unchanged; a missing
        // parameter leaves the field null.
        code = uri.getQueryParameter("code"); // This function takes the key value pair and get the value of code
        userName = uri.getQueryParameter("user"); // This function is used to get the username from the uri.

        // Get the view elements from xml
        newPassword = (EditText) findViewById(R.id.newPassword);
        reEnterPassword = (EditText) findViewById(R.id.reEnterPassword);

    }

    public void onRecoverLinkLogin(View v){
        // Text from getText().toString() is never null, so only the two empty-string checks can
        // fail; whitespace-only passwords still pass.
        if(newPassword.getText().toString() != null && reEnterPassword.getText().toString() != null && !reEnterPassword.getText().toString().equals("") && !newPassword.getText().toString().equals("")) {
            // The comparison is exact and case-sensitive, with no trimming, so "abc " and "abc"
            // count as a mismatch.
            if (newPassword.getText().toString().equals(reEnterPassword.getText().toString())) {
                password = newPassword.getText().toString();

                RecoverAccountRequest recoverAccountRequest = new RecoverAccountRequest();
                recoverAccountRequest.setCode(code);
                recoverAccountRequest.setUsername(userName);
                recoverAccountRequest.setPassword(password);


                //Passing recoverAccountRequest object to AsyncTask that will take care of sending data to server
                new RecoverAccountAsyncTask(recoverAccountRequest,this).execute("");

            } else{
                Toast.makeText(getApplicationContext(), getString(R.string.recover_account_mismatch_password), Toast.LENGTH_LONG).show();
            }
        } else{
            Toast.makeText(getApplicationContext(), getString(R.string.recover_account_empty_password), Toast.LENGTH_LONG).show();

        }

    }
}
