/*
 * Builds the favourites list from the Realm cache for the preferred store, pairing each favourite
 * with its cached product summary and marking it favourited. onDestroyView reads the adapter's
 * items back and deletes from the cache those no longer favourited, for the store current at that
 * moment. Only then does it close the Realm that the deletions need.
 */
package io.jalrivik.basic.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.FavouriteListAdapter;
import io.jalrivik.basic.rest.domain.FavouriteProduct;
import io.jalrivik.basic.rest.domain.cache.FavouriteCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.realm.Realm;

import java.util.ArrayList;

/**
 * The preferred store's favourite products. The list's heart only flips a flag in memory; the
 * products switched off there are removed from the favourites when the list's view goes.
 */
public class FavouritesFragment extends Fragment {

    private Realm realm;
    private BusinessCacheHelper businessCacheHelper;
    private FavouriteListAdapter favouriteListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favourites_list, container, false);
        realm = RealmDbConfiguration.getRealm(getContext());
        businessCacheHelper = new BusinessCacheHelper(realm);

        ArrayList<FavouriteProduct> favouriteProducts = new ArrayList<>();
        for (FavouriteCache favourite : businessCacheHelper.getAllFavourites(ContextHelper.getBusinessPreferredStore(getContext()))) {
            // A favourite with no cached product summary is left out of the list, but it stays in
            // the favourites cache.
            ProductSummaryCache productSummary = businessCacheHelper.getProductSummaryCacheByProductId(favourite.getProductId());
            if (productSummary != null) {
                favouriteProducts.add(new FavouriteProduct(productSummary, true));
            }
        }
        favouriteListAdapter = new FavouriteListAdapter(getContext(), favouriteProducts);
        ListView listView = (ListView) rootView.findViewById(R.id.favouritesListView);
        // The empty view shows when no favourite survived the lookup above.
        listView.setEmptyView(rootView.findViewById(R.id.favouritesEmptyText));
        listView.setAdapter(favouriteListAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Read again here, so the removals go to whichever store is preferred when the view is
        // destroyed.
        String businessStore = ContextHelper.getBusinessPreferredStore(getContext());
        for (FavouriteProduct favouriteProduct : favouriteListAdapter.getFavouriteProductList()) {
            if (!favouriteProduct.isFavourited()) {
                businessCacheHelper.removeFavoriteProduct(favouriteProduct.getProductSummaryCache().getProductId(), businessStore);
            }
        }
        // Closed last, because removeFavoriteProduct works through the helper built on this Realm.
        realm.close();
    }
}
