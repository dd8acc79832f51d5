/*
 * Loads the category list for the user's preferred store on a background thread and shows or hides
 * an in-page message area depending on the outcome. onPreExecute hides the message area on the UI
 * thread, doInBackground asks RestClient for the store's categories and returns the parsed object,
 * or null if any exception is thrown, and onPostExecute reacts on the UI thread. A non-empty
 * category list goes to onResponseSuccess, while an empty list, a null result or an error response
 * with code E2101 makes the message area visible.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.CategoryResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;

/**
 * The String arguments are ignored and the Context progress type is never published; the Object
 * result is either a CategoryResponse, another response object or null.
 */
public class CategoryAsyncTask extends AsyncTask<String, Context, Object> {

    View rootView;
    private Activity taskActivity;
    private Button retryBtn;
    private static final String TAG = "CategoryAsyncTask";

    public CategoryAsyncTask(Activity activity, View rootView) {
        this.taskActivity = activity;
        this.rootView = rootView;
        // The retry button is looked up once, from rootView, when the task is built.
        retryBtn = (Button) this.rootView.findViewById(R.id.retryBtn);
    }

    @Override
    protected void onPreExecute() {
        // Hiding the message first keeps text from an earlier run from showing while the new
        // request is in flight.
        LinearLayout errorMsgLayout = (LinearLayout) rootView.findViewById(R.id.categoryLayoutMessage);
        errorMsgLayout.setVisibility(View.GONE);
    }

    @Override
    protected Object doInBackground(String... strings) {

        Object jsonObject = null;
        try {
            // The preferred store fills the %s in the path, so a store of "7" requests
            // "/business/7/categories".
            String business = ContextHelper.getBusinessPreferredStore(taskActivity);
            jsonObject = new RestClient(taskActivity).getObject(
                    String.format("/business/%s/categories", business), CategoryResponse.class);
        } catch (Exception e) {
            // Every failure becomes null, which onPostExecute handles as an internal error.
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            jsonObject = null;
        }
        Log.d("JSON", "JSON object recieved in Async Task >> Initial String\n" + jsonObject);
        return jsonObject;

    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (result != null) {
            if (result instanceof CategoryResponse) {
                CategoryResponse categoryResponse = (CategoryResponse) result;
                // A null list and an empty list are handled the same way: both show the
                // no-categories text.
                if (categoryResponse.getCategories() != null && !categoryResponse.getCategories().isEmpty()) {
                    Log.d(TAG, "result >> " + result);
                    onResponseSuccess(categoryResponse);
                } else {
                    LinearLayout errorMsgLayout = (LinearLayout) rootView.findViewById(R.id.categoryLayoutMessage);
                    TextView message = (TextView) rootView.findViewById(R.id.categoryLayoutMessageText);
                    message.setText(rootView.getResources().getString(R.string.category_screen_no_categories));
                    errorMsgLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other non-null result is cast to ErrorResponse; only code E2101 shows the
                // message area, and other codes leave the screen as it is.
                ErrorResponse errorResponse = (ErrorResponse) result;
                if (errorResponse.getCode().equals("E2101")) {
                    LinearLayout errorMsgLayout = (LinearLayout) rootView.findViewById(R.id.categoryLayoutMessage);
                    errorMsgLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // The internal-error string only goes to the log; the message area is shown with
            // whatever text it already holds.
            Log.d(TAG, taskActivity.getString(R.string.internal_error));
            LinearLayout errorMsgLayout = (LinearLayout) rootView.findViewById(R.id.categoryLayoutMessage);
            errorMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onResponseSuccess(CategoryResponse categoryResponse) {
    }

}
