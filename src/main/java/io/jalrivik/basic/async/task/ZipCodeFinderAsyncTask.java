/*
 * Looks up a country and postal code on the public zippopotam.us service and turns the returned
 * places into city and state choices in two text views. onPreExecute disables clicks on both views
 * and shows loading text. doInBackground returns a ZipCodeResponse, or null on failure.
 * onPostExecute fills defaults from the first place, notifies the callback and attaches click
 * listeners that open cityPickerDialog. Picking a city notifies the callback again with the
 * matching place, while picking a state only changes the text. The helper methods scan the
 * response's place list by name or state.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.DeliveryLocationAdapter;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ZipCodePlace;
import io.jalrivik.basic.rest.response.ZipCodeResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZipCodeFinderAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = "ZipCodeFinderAsyncTask";
    private Activity taskActivity;
    private TextView wwCityValue;
    private TextView wwStateValue;

    private String countryCode;
    private String postalCode;
    /**
     * Set by the constructor and called without a null check, so callers must pass a non-null
     * callback.
     */
    public ZipCodeAsyncResponse zipCodeAsyncResponse = null ;

    public ZipCodeFinderAsyncTask(Activity taskActivity, String countryCode, String postalCode,  TextView wwCityValue, TextView wwStateValue, ZipCodeAsyncResponse zipCodeAsyncResponse) {
        this.taskActivity = taskActivity;
        this.countryCode = countryCode;
        this.postalCode = postalCode;
        this.wwCityValue = wwCityValue;
        this.wwStateValue = wwStateValue;
        this.zipCodeAsyncResponse = zipCodeAsyncResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clicks stay off while loading; setOnClickListener in onPostExecute makes the views
        // clickable again, but only on a successful response.
        wwCityValue.setClickable(false);
        wwCityValue.setText(taskActivity.getResources().getString(R.string.aysnc_task_loading_view)); // set the loading message value
        wwStateValue.setClickable(false);
        wwStateValue.setText(taskActivity.getResources().getString(R.string.aysnc_task_loading_view)); // set the loading message value
    }

    @Override
    protected Object doInBackground(String... params) {
        Object object;
        try {
            String url = String.format("http://api.zippopotam.us/%s/%s",countryCode,postalCode);
            Log.d(TAG, url);
            object = new RestClient(taskActivity).getFromOutsideUrl(url,ZipCodeResponse.class);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            object = null;
        }
        return object;
    }

    @Override
    protected void onPostExecute(Object object) {
        if (object != null && object instanceof ZipCodeResponse) {
            final ZipCodeResponse geolocationResponse = (ZipCodeResponse) object;
            List<String> cityList = getCityList(geolocationResponse);
            // Requires at least one place in the response; an empty list throws
            // IndexOutOfBoundsException here.
            String cityDefaultValue = cityList.get(0);
            wwCityValue.setText(cityDefaultValue);
            // The state comes from the place whose name equals the default city, so city and state
            // start out consistent.
            wwStateValue.setText(getStateDefaultValue(cityDefaultValue, geolocationResponse));
            // The callback gets the place object for the default city, before the user picks
            // anything.
            ZipCodePlace zipCodePlace = getSelectedZipCodePlace(geolocationResponse.getZipCodePlaces(), cityDefaultValue);
            zipCodeAsyncResponse.update(zipCodePlace);
            wwCityValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lists are rebuilt from the same response on each click, so a later pick
                    // never changes the choices.
                    cityPickerDialog(v, "Select City", wwCityValue, getCityList(geolocationResponse), "CITY", geolocationResponse.getZipCodePlaces());
                }
            });
            wwStateValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPickerDialog(v, "Select State", wwStateValue, getStateList(geolocationResponse), "STATE", geolocationResponse.getZipCodePlaces());
                }
            });
            Log.d(TAG, geolocationResponse.toString());
        } else {
            // On failure, the city view shows an invalid-zipcode message and the state view is
            // cleared.
            wwCityValue.setText(taskActivity.getResources().getString(R.string.checkout_add_info_screen_instructions_delivery_location_invalid_zipcode));
            wwStateValue.setText("");
        }
    }

    /**
     * Returns "" when no place matches. If several places share the name, the last one wins:
     * places A/CA then A/NV with city A give "NV".
     */
    private String getStateDefaultValue(String cityName, ZipCodeResponse geolocationResponse){
        String stateDefaultValue = "";
        for (ZipCodePlace zipCodePlace : geolocationResponse.getZipCodePlaces()) {
            if (cityName.equals(zipCodePlace.getName())) {
                stateDefaultValue = zipCodePlace.getState();
            }
        }
        return stateDefaultValue;
    }

    private List<String> getCityList(ZipCodeResponse zipCodeResponse){
        List<String> cityNames = new ArrayList<>();
        for (ZipCodePlace zipCodePlace : zipCodeResponse.getZipCodePlaces()) {
            cityNames.add(zipCodePlace.getName());
        }

        return cityNames;
    }

    /**
     * Removes duplicate states through a HashSet, so the order is not the response order: CA, CA,
     * NV yields two entries in unspecified order.
     */
    private List<String> getStateList(ZipCodeResponse zipCodeResponse){
        List<String> stateNames = new ArrayList<>();
        for (ZipCodePlace zipCodePlace : zipCodeResponse.getZipCodePlaces()) {
            stateNames.add(zipCodePlace.getState());
        }
        Set<String> uniqueSet = new HashSet<>();
        uniqueSet .addAll(stateNames);
        stateNames.clear();
        stateNames.addAll(uniqueSet);
        return stateNames;
    }

    /**
     * baseUnit decides whether a pick notifies the callback. pickerValues and textViewInput are
     * captured by the listener below.
     */
    private void cityPickerDialog(View v,String dialogHeader, TextView textViewInput, List<String> pickerValues, String baseUnit, List<ZipCodePlace> zipCodePlaces) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(taskActivity);
        LayoutInflater inflater = taskActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_delivery_location_picker_dialog, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog deliverySelectDialogBox = dialogBuilder.create();
        ListView delveryLocationView = (ListView) dialogView.findViewById(R.id.deliveryLocationList);
        ImageView dialogCloseBtn = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialogTitle);

        // The adapter receives the view's current text along with the choices.
        DeliveryLocationAdapter deliveryLocationAdapter = new DeliveryLocationAdapter(taskActivity, pickerValues, textViewInput.getText().toString());
        dialogTitle.setText(dialogHeader);
        delveryLocationView.setAdapter(deliveryLocationAdapter);
        delveryLocationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes pickerValues, the same list given to the adapter, so the row
                // and value line up.
                String deliveryLocation = pickerValues.get(position);
                textViewInput.setText(deliveryLocation);
                deliverySelectDialogBox.dismiss();
                // Only city picks update the callback; a state pick changes the text alone, so the
                // shown state can differ from the reported place.
                if(baseUnit.equals("CITY")){
                    ZipCodePlace zipCodePlace = getSelectedZipCodePlace(zipCodePlaces, deliveryLocation);
                    zipCodeAsyncResponse.update(zipCodePlace);
                }
            }
        });

        dialogCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliverySelectDialogBox.dismiss();
            }
        });

        deliverySelectDialogBox.show();
    }

    /**
     * Returns the last place whose name matches, or null if none matches; the callers pass that
     * result to the callback unchanged.
     */
    private ZipCodePlace getSelectedZipCodePlace( List<ZipCodePlace> zipCodePlaces, String zipCodePlaceName){
        ZipCodePlace responsePlace = null;
        for (ZipCodePlace zipCodePlace : zipCodePlaces) {
            if(zipCodePlace.getName().equals(zipCodePlaceName))
                responsePlace = zipCodePlace;
        }
        return responsePlace;
    }
}
