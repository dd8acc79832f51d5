/*
 * Turns a latitude and longitude into a postal address on a background thread and copies its parts
 * into five address fields. onPreExecute shows the progress bar, and doInBackground asks the
 * platform Geocoder for at most one match. onPostExecute hides the bar, then either fills the
 * fields or shows a toast asking the user to try again or type the address.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;

public class CurrentLocationReverseGeoCodingTask extends AsyncTask<String,Activity,Address> {


    private Context context;
    /**
     * lan is passed to getFromLocation as the longitude argument, after lat.
     */
    private double lan;
    private double lat;
    private ProgressBar currentLocationProgress;
    private EditText lineOne;
    private EditText lineTwo;
    private EditText city;
    private EditText state;
    private EditText zipCode;

    public CurrentLocationReverseGeoCodingTask(double lat, double lan, Context context, ProgressBar currentLocationProgress, EditText lineOne, EditText lineTwo, EditText city, EditText state, EditText zipCode) {
        this.lat = lat;
        this.lan = lan;
        this.context =context;
        this.currentLocationProgress = currentLocationProgress;
        this.lineOne = lineOne;
        this.lineTwo = lineTwo;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.currentLocationProgress.setVisibility(View.VISIBLE);

    }



    @Override
    protected Address doInBackground(String... strings) {

        Geocoder geocoder = new Geocoder(context);
        List<Address> addressList = null;
        Address addressObj =null;
        try {
            // A maxResults of 1 returns at most one Address. An IOException leaves the list null,
            // so the task returns null.
            addressList = geocoder.getFromLocation(lat, lan, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty list also yields null, which onPostExecute reports with the toast.
        if(addressList !=null && addressList.size()>0){

            addressObj =  addressList.get(0);
        }



        return addressObj;
    }

    @Override
    protected void onPostExecute(Address address) {
        super.onPostExecute(address);
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        this.currentLocationProgress.setVisibility(View.INVISIBLE);
        // The address is turned into pretty-printed JSON only for the debug log. Gson turns a null
        // address into the text "null".
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String json = gson.toJson(address);
        //address obj received in json format
        if(address!=null){
            Log.d("Address :",json);
            // The fields are filled when the address has at least one address line.
            if(address.getMaxAddressLineIndex()>=0){
                // Any part the geocoder did not supply comes back null, and setText with null
                // clears that field.
                state.setText(address.getAdminArea());
                lineOne.setText(address.getFeatureName());
                lineTwo.setText(address.getThoroughfare());
                city.setText(address.getLocality());
                zipCode.setText(address.getPostalCode());
            }

        }else{

            Toast.makeText(context,"Failed to Find Address,Try Again or Manually Enter", Toast.LENGTH_LONG).show();
        }


    }
}
