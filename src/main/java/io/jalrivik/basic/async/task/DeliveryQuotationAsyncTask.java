/*
 * Requests delivery charge quotations for the preferred store and lets the user pick one in a
 * dialog. While the POST runs, the confirm button is swapped for a progress view, and
 * onPostExecute swaps them back. A non-empty list then opens a picker; an empty list or a failed
 * call shows a "delivery not supported" toast. Picking an entry passes it to
 * DeliveryQuotationAsyncResponse and dismisses both the picker and the mainDialog given to the
 * constructor. The close icon dismisses only the picker.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.DeliveryQuotationPickerAdapter;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.DeliveryChargesQuotation;
import io.jalrivik.basic.rest.request.DeliveryQuotationRequest;
import io.jalrivik.basic.rest.response.DeliveryQuotationResponse;
import io.jalrivik.basic.util.ContextHelper;

import java.util.List;

public class DeliveryQuotationAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = "DeliveryQuotationAsyncTask";
    private Activity taskActivity;
    private DeliveryQuotationRequest deliveryQuotationRequest;
    private AlertDialog mainDialog;
    private DeliveryQuotationAsyncResponse deliveryQuotationAsyncResponse;
    private Button confirmButton;
    private LinearLayout progressView ;

    public DeliveryQuotationAsyncTask(Activity taskActivity, DeliveryQuotationRequest deliveryQuotationRequest, AlertDialog mainDialog, DeliveryQuotationAsyncResponse deliveryQuotationAsyncResponse, Button confirmButton,LinearLayout progressView) {
        this.taskActivity = taskActivity;
        this.deliveryQuotationRequest = deliveryQuotationRequest;
        this.mainDialog = mainDialog;
        this.deliveryQuotationAsyncResponse = deliveryQuotationAsyncResponse;
        this.confirmButton = confirmButton;
        this. progressView = progressView;
    }

    @Override
    protected void onPreExecute() {
        // The confirm button stays hidden until onPostExecute, so it cannot be pressed again while
        // the request is in flight.
        confirmButton.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(String... strings) {
        Object result = null;
        try {
           String url = String.format("/business/%s/purchases/delivery/quotations",
                    ContextHelper.getBusinessPreferredStore(taskActivity));

            Log.d(TAG,url);

            RestClient client = new RestClient(taskActivity);

            // The user token goes with the request for authorization. Any exception leaves result
            // null.
            result = client.postObjectWithAuthorization(url,ContextHelper.getUserToken(taskActivity),deliveryQuotationRequest,DeliveryQuotationResponse.class);

        } catch (Exception e) {
            Log.d(TAG,e.getMessage(),e.fillInStackTrace());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        confirmButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        // A null or unexpected result gets the same "not supported location" toast as an empty
        // list, so a failed call and an unsupported address look alike to the user.
        if(o !=null && o instanceof  DeliveryQuotationResponse){
            DeliveryQuotationResponse deliveryQuotationResponse= (DeliveryQuotationResponse) o;
            // getDeliveryChargesQuotations must be non-null here, because it is used for the log
            // and for size().
            Log.d(TAG,deliveryQuotationResponse.getDeliveryChargesQuotations().toString());
            if(deliveryQuotationResponse.getDeliveryChargesQuotations().size()>0){
                showDeliveryQuotationPickerDialog(taskActivity.getString(R.string.select_shipping_options),deliveryQuotationResponse.getDeliveryChargesQuotations());
            }
            else{
                Toast.makeText(taskActivity,taskActivity.getString(R.string.chekout_delivery_not_supported_location),Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(taskActivity,taskActivity.getString(R.string.chekout_delivery_not_supported_location),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * create() is called before the listeners are attached, so the item and close listeners can
     * capture the finished dialog and dismiss it.
     */
    private void showDeliveryQuotationPickerDialog(String title, final List<DeliveryChargesQuotation> deliveryChargesQuotations) {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(taskActivity);
        View deliverySelectDialog = taskActivity.getLayoutInflater().inflate(R.layout.activity_checkout_delivery_quotation_picker_dialog, null);
        deleteDialog.setView(deliverySelectDialog);
        final AlertDialog deliverySelectDialogBox = deleteDialog.create();
        ListView deliveryQuotationList = (ListView) deliverySelectDialog.findViewById(R.id.deliveryQuotationList);
        ImageView closeButton = (ImageView) deliverySelectDialog.findViewById(R.id.dialogCloseBtn);
        TextView dialogTitle = (TextView) deliverySelectDialog.findViewById(R.id.dialogTitle);

        //Set the adapter
        DeliveryQuotationPickerAdapter deliveryQuotationPickerAdapter = new DeliveryQuotationPickerAdapter(taskActivity,deliveryChargesQuotations);

        deliveryQuotationList.setAdapter(deliveryQuotationPickerAdapter);

        deliveryQuotationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The list indexed here by position is the same list handed to the adapter.
               final DeliveryChargesQuotation deliveryChargesQuotation = deliveryChargesQuotations.get(position);

                // The callback receives the choice before either dialog closes.
                deliveryQuotationAsyncResponse.updateResponse(deliveryChargesQuotation);
                deliverySelectDialogBox.dismiss();
                mainDialog.dismiss();

            }
        });

        dialogTitle.setText(title);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverySelectDialogBox.dismiss();
            }
        });

        deliverySelectDialogBox.show();
    }
}
