/*
 * The adapter and saveDeliveryLocations both use the one ArrayList held in deliveryLocations.
 * Whatever the adapter removes from it is therefore gone from what gets saved when the adapter's
 * observer fires onChanged.
 */
package io.jalrivik.basic.activity;

import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.DeliveryAddressBookAdapter;
import io.jalrivik.basic.rest.domain.DeliveryLocationCache;
import io.jalrivik.basic.util.ContextHelper;

import java.util.ArrayList;

/**
 * The saved delivery addresses. The adapter deletes from the list it is given; each change is
 * written back to the stored list.
 */
public class AddressBookActivity extends BaseActivity {

    private ArrayList<DeliveryLocationCache> deliveryLocations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        setTitle(R.string.app_settings_address_book);

        // Passed to the adapter and also serialised by saveDeliveryLocations, so it must stay this
        // same instance.
        deliveryLocations = ContextHelper.getDeliveryLocations(this);
        DeliveryAddressBookAdapter adapter = new DeliveryAddressBookAdapter(deliveryLocations, this);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                saveDeliveryLocations();
            }
        });

        ListView addressList = (ListView) findViewById(R.id.addressBookList);
        // The empty view takes the list's place whenever the adapter has no rows, for example
        // after the last address is deleted.
        addressList.setEmptyView(findViewById(R.id.addressBookEmpty));
        addressList.setAdapter(adapter);
    }

    private void saveDeliveryLocations() {
        SharedPreferences.Editor editor = getSharedPreferences(ContextHelper.prefName, 0).edit();
        editor.putString(ContextHelper.DELIVERY_LOCATIONS_LIST, new Gson().toJson(deliveryLocations));
        // commit() writes synchronously, so the stored list is up to date before onChanged
        // returns.
        editor.commit();
    }
}
