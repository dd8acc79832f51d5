package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.jalrivik.basic.R;
import io.jalrivik.basic.fragment.main.CategoryListFragment;
import io.jalrivik.basic.fragment.main.NotificationsFragment;
import io.jalrivik.basic.fragment.main.PurchaseHistoryFragment;
import io.jalrivik.basic.util.ContextHelper;

/**
 * The store's main screen: it hosts the home (categories), cart, purchase history, notifications
 * and the other main fragments in R.id.main_content_layout, the one named by the extras it is
 * started with.
 */
public class MainActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showFragment(getStartFragment(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showFragment(getStartFragment(intent));
    }

    private Fragment getStartFragment(Intent intent) {
        Bundle args = new Bundle();
        if (intent.hasExtra(ContextHelper.GCM_MESSAGE_ID)) {
            NotificationsFragment fragment = new NotificationsFragment();
            args.putLong(ContextHelper.GCM_MESSAGE_ID, intent.getLongExtra(ContextHelper.GCM_MESSAGE_ID, -1));
            fragment.setArguments(args);
            return fragment;
        }
        if (intent.hasExtra(ContextHelper.ORDER_TRX_ID_INTENT)) {
            PurchaseHistoryFragment fragment = new PurchaseHistoryFragment();
            args.putString(ContextHelper.ORDER_TRX_ID_INTENT, intent.getStringExtra(ContextHelper.ORDER_TRX_ID_INTENT));
            fragment.setArguments(args);
            return fragment;
        }
        String fragmentName = intent.getStringExtra(ContextHelper.MAIN_ACTIVITY_FRAG_INTENT);
        if (ContextHelper.MainActivityFragments.PURCHASE_HISTORY.name().equals(fragmentName)) {
            return new PurchaseHistoryFragment();
        }
        return new CategoryListFragment();
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content_layout, fragment).commit();
    }

    /**
     * Shows the cart.
     */
    public void openPreOrderFragment() {
    }

    /**
     * Recreates the screen, so that it shows the texts of a newly chosen language.
     */
    public void reloadActivity() {
        recreate();
    }
}
