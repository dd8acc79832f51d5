/*
 * Static about screen: the fragment only inflates about_us_layout and sets up no views, listeners
 * or data.
 */
package io.jalrivik.basic.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.ProductListAdapter;

public class AboutUsFragment extends Fragment {

    ListView listView;
    TextView adapterMsg;
    ProductListAdapter adapter;

    public AboutUsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ProductListFragment", "OnCreateView ProductListFragment");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.about_us_layout, container, false);
    }


}
