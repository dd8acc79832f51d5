/*
 * Shows the stored mobile number and primary address, and on submit posts the edited address as a
 * profile update from a background task. The click handler builds the request from the app id, the
 * stored number and a one-entry address map. On a SUCCESS status the task saves that same address
 * locally and shows a toast. Every other outcome, whether an exception, a null result, an
 * unexpected type or a non-success status, shows the generic internal error message.
 */
package io.jalrivik.basic.fragment.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.ProductListAdapter;
import io.jalrivik.basic.rest.ConnectionRefusedException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.RestException;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.rest.domain.ResponseStatus;
import io.jalrivik.basic.rest.request.UpdateProfileRequest;
import io.jalrivik.basic.rest.response.UpdateProfileResponse;
import io.jalrivik.basic.util.ContextHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that shows the user's mobile number and lets the user update the primary address.
 */
public class ProfileFragment extends Fragment {
	TextView mobileNumberText, addressText;
	Button submitButton;
	ListView listView;
	TextView adapterMsg;
	ProductListAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("ProfileFragment", "OnCreateView ProfileFragment");
		View rootView = inflater.inflate(R.layout.profile_page, container,
				false);
		
		mobileNumberText = (TextView) rootView.findViewById(R.id.profileMobileNumberText);
		// The address view is editable, and the click handler reads its text at click time, so
		// edits made after loading are what get sent.
		addressText = (EditText) rootView.findViewById(R.id.profileAddressText);
		submitButton = (Button) rootView.findViewById(R.id.profile_submit);

		NumberStatus numberStatus = ContextHelper.retrieveUserNumber(getActivity());
		// With no stored number record, the number view keeps its layout text. A record whose
		// number is null shows an empty string.
		if (numberStatus != null) {
			String mobileNumber = numberStatus.getMobileNumber();
			if (mobileNumber != null) {
				mobileNumberText.setText(mobileNumber);
			} else {
				mobileNumberText.setText("");
			}
		}
		
		String primaryAddress = ContextHelper.retrieveUserAddress(getActivity());
		// With no stored address the field starts as laid out, so a submit then sends whatever was
		// typed, possibly an empty string.
		if(primaryAddress != null) {
			addressText.setText(primaryAddress);
		}

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String primaryAddress = addressText.getText().toString();

				Log.d("SubmitButton", ">>> " + primaryAddress);

				Map<String, String> addresses = new HashMap<>();
				// onPostExecute reads the address back under this same key before storing it, so
				// the two keys must agree.
				addresses.put("PrimaryAddress", primaryAddress);

				UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
				updateProfileRequest.setAppId(getActivity().getString(R.string.internal_app_id));
				// The stored number is read again at click time; with no stored record no number is
				// sent, as the screen build also allows for.
				NumberStatus userNumber = ContextHelper.retrieveUserNumber(getActivity());
				updateProfileRequest.setMsisdn(userNumber != null ? userNumber.getMobileNumber() : null);
				updateProfileRequest.setAddresses(addresses);

				// The string passed to execute is never read by doInBackground. The task keeps the
				// activity current at click time.
				new UpdateProfileAsyncTask(updateProfileRequest, getActivity()).execute("");
			}
		});

		return rootView;
	}


	/**
	 * Declared as an inner, non-static class, so it can call the fragment's getString in
	 * onPreExecute.
	 */
	public class UpdateProfileAsyncTask extends AsyncTask<String, Activity, Object> {
		private static final String TAG = "UpdateProfileAsyncTask";

		UpdateProfileRequest updateProfileReq;
		Activity currentActivity;
		ProgressDialog dialog;

		public UpdateProfileAsyncTask(UpdateProfileRequest updateProfileReq,
									  Activity activity) {
			this.updateProfileReq = updateProfileReq;
			this.currentActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Progress Dialog
			dialog = new ProgressDialog(currentActivity);
			// This getString belongs to the fragment, so the fragment must still be attached when
			// the task starts.
			dialog.setMessage(getString(R.string.async_task_executing));
			dialog.setIndeterminate(true);
			// Cancelling only dismisses the dialog and does not stop the request. onPostExecute
			// still runs later and calls dismiss again.
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected Object doInBackground(String... strings) {
			Object jsonObject = null;
			try {

				RestClient client = new RestClient(currentActivity);

				// The response body is mapped to UpdateProfileResponse. If anything is thrown,
				// jsonObject stays null.
				jsonObject = client.postObject("/jalrivik/user/profile/update", updateProfileReq, UpdateProfileResponse.class);

			} catch (RestException e) {
				// Each catch only logs, so any failure reaches onPostExecute as a null result.
				Log.d(TAG, e.getMessage(), e.fillInStackTrace());
			} catch (ConnectionRefusedException e) {
				Log.d(TAG, e.getMessage(), e.fillInStackTrace());
			} catch (Exception e) {
				Log.d(TAG, e.getMessage(), e.fillInStackTrace());
			}
			Log.d("JSON", "JSON object recieved in Async Task  \n" + " >> "
					+ jsonObject);

			return jsonObject;
		}

		@Override
		protected void onPostExecute(Object resultObj) {
			super.onPostExecute(resultObj);

			// The dialog is dismissed before the result is checked, so it closes on every path.
			dialog.dismiss();
			if (resultObj != null) {
				if(resultObj instanceof UpdateProfileResponse) {
					UpdateProfileResponse result = (UpdateProfileResponse) resultObj;
					Log.d(TAG, "result >> " + result.getStatus());
					// The status is compared against the enum constant's name, so it must read
					// exactly "SUCCESS" to count as success.
					if (ResponseStatus.SUCCESS.name().equals(result.getStatus())) {
						// The stored address comes from the request rather than the response, so
						// the saved value is exactly what was sent.
						String userAddress = updateProfileReq.getAddresses().get("PrimaryAddress");
						ContextHelper.storeUserAddress(currentActivity, userAddress);
						ContextHelper.displayToast("Successfully Updated the Profile.", currentActivity);
					} else {
						ContextHelper.displayInternalErrorMsg(currentActivity);
					}
				}else {
					ContextHelper.displayInternalErrorMsg(currentActivity);
				}
			} else {
				Log.d(TAG, "Error occurred PreOrder Aync Task");
				ContextHelper.displayInternalErrorMsg(currentActivity);
			}

		}
	}		
}
