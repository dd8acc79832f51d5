/*
 * Requests a geocoding result for a country and postal code on a background thread through
 * RestClient.getFromOutsideUrl. Any exception during the request is logged and leaves the result
 * null.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.GeoLocationResponse;

public class GoogleGeoLocationAsyncTask extends AsyncTask<String,Activity,Object> {

    private final static String TAG = "GoogleGeoLocationAsyncTask";
    Activity taskActivity;
    private String country;
    private String postalCode;

    public GoogleGeoLocationAsyncTask(Activity taskActivity, String country, String postalCode){

        this.taskActivity = taskActivity;
        this.country      = country;
        this.postalCode   = postalCode;
    }

    @Override
    protected Object doInBackground(String... strings) {

        Object obj = null;

        try{

            // The doubled %% signs produce the literal text "%3a" and "%7C", which are the URL
            // encodings of ":" and "|". Example: "US" and "10001" give
            // "...components=country%3aUS%7Cpostal_code:10001&sensor=false".
            String fullUrl = String.format("http://maps.google.com/maps/api/geocode/json?components=country%%3a%s%%7Cpostal_code:%s&sensor=false",

                    country,postalCode);

            Log.d(TAG,fullUrl);

            obj = new RestClient(taskActivity).getFromOutsideUrl(fullUrl,GeoLocationResponse.class);

        }catch (Exception e){
            Log.d(TAG,e.getMessage(),e.fillInStackTrace());
        }

        return obj;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {

        if (result !=null && result instanceof  GeoLocationResponse){

            GeoLocationResponse geoLocationResponse  =  (GeoLocationResponse) result;


        }
    }
}
