/*
 * Loads the cart lines from CartHelper into a list that is also handed to CartListAdapter, then
 * renders the totals. It renders them directly, or, for a signed-in user of a stamp-card business,
 * lets CartHelper add redeemable lines and call back onCartItemUpdated. The checkout button passes
 * the business cache helper, adapter and root view to BusinessInfoPreCheckoutAsyncTask. The Realm
 * opened here lives until onDestroyView.
 */
package io.jalrivik.basic.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.CartListAdapter;
import io.jalrivik.basic.async.task.BusinessInfoPreCheckoutAsyncTask;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.listener.CartFragmentListener;
import io.realm.Realm;

import java.util.ArrayList;

/**
 * The cart: the lines CartHelper keeps, with their count and total, and the checkout button. For
 * a signed-in user of a stamp-card business the reward lines are fetched first.
 */
public class CartFragment extends Fragment implements CartFragmentListener.OnCartItemChangeListener {

    private View rootView;
    private ArrayList<CartItem> cartItems;
    private CartListAdapter adapter;
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        realm = RealmDbConfiguration.getRealm(getContext());
        final BusinessCacheHelper businessCacheHelper = new BusinessCacheHelper(realm);

        cartItems = CartHelper.getItems(getContext());
        adapter = new CartListAdapter(getActivity(), cartItems, rootView);
        ((ListView) rootView.findViewById(R.id.cartItems)).setAdapter(adapter);

        rootView.findViewById(R.id.checkoutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task receives the helper bound to this fragment's Realm, which onDestroyView
                // closes.
                new BusinessInfoPreCheckoutAsyncTask(getActivity(), businessCacheHelper, adapter, rootView).execute("");
            }
        });

        // An empty user token counts as signed out.
        if (!"".equals(ContextHelper.getUserToken(getContext()))
                && BusinessHelper.isStampCartEnabledBusiness(getContext())) {
            CartHelper.updateCartViewWithRedeemableItem(getActivity(), rootView, cartItems, this);
        } else {
            CartHelper.renderCartView(getContext(), rootView, cartItems);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.cart);
    }

    @Override
    public void onCartItemUpdated(ArrayList<CartItem> updatedCartItems) {
        // When the caller passes back this same list object, clearing it first would also empty
        // the source and leave the cart blank. Otherwise the list the adapter was built with is
        // refilled in place rather than replaced.
        if (updatedCartItems != cartItems) {
            cartItems.clear();
            cartItems.addAll(updatedCartItems);
        }
        adapter.notifyDataSetChanged();
        // Redraws the cart summary from the refreshed list after the adapter has been notified.
        CartHelper.renderCartView(getContext(), rootView, cartItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }
}
