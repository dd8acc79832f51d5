/*
 * getStartFragment picks the content fragment from the starting intent, and picks again when
 * onNewIntent delivers a new intent to this running instance. The drawer is a ListView and a scrim
 * whose visibility setDrawerOpen switches together; the home button toggles it, and the scrim and
 * Back close it. drawerTitles ties each row position to a string id, which getDrawerFragment and
 * getDrawerIcon switch on, so a new entry needs a case in both. currentFragment records what
 * showFragment last showed, and onBackPressed reads it.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.fragment.main.AboutUsFragment;
import io.jalrivik.basic.fragment.main.AppSettingsFragment;
import io.jalrivik.basic.fragment.main.CartFragment;
import io.jalrivik.basic.fragment.main.CategoryListFragment;
import io.jalrivik.basic.fragment.main.ContactUsFragment;
import io.jalrivik.basic.fragment.main.FavouritesFragment;
import io.jalrivik.basic.fragment.main.GroupOrderFragment;
import io.jalrivik.basic.fragment.main.MyRewardsFragment;
import io.jalrivik.basic.fragment.main.NotificationsFragment;
import io.jalrivik.basic.fragment.main.ProfileFragment;
import io.jalrivik.basic.fragment.main.PurchaseHistoryFragment;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.CustomDrawerAdapter;
import io.jalrivik.basic.util.DrawerItem;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's main screen: it hosts the home (categories), cart, purchase history, notifications
 * and the other main fragments in R.id.main_content_layout, the one named by the extras it is
 * started with, and a navigation drawer opened from the action bar's home button. Back from any
 * other fragment returns to the home.
 */
public class MainActivity extends BaseAppCompactActivity {

    private ListView drawerList;
    private View drawerScrim;
    /**
     * Highlights the selected row. Position 0 is the home, and openPreOrderFragment sets -1, which
     * no row has.
     */
    private CustomDrawerAdapter drawerAdapter;
    /** The title of each drawer entry, in the order of ContextHelper.menuItems. */
    private final List<Integer> drawerTitles = new ArrayList<>();
    /**
     * The fragment showFragment last put in the content area; onBackPressed uses it to choose
     * between going home and leaving the screen.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initDrawer();
        showFragment(getStartFragment(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the intent the screen was first
        // started with.
        setIntent(intent);
        showFragment(getStartFragment(intent));
    }

    /**
     * Extras are checked in a fixed order and the first match wins: notification message id, then
     * order transaction id, then the purchase flag, then MAIN_ACTIVITY_FRAG_INTENT matched by enum
     * name. With none of them, or with an unknown name, the home is shown. For example, an intent
     * carrying both an order id and CART opens purchase history.
     */
    private Fragment getStartFragment(Intent intent) {
        Bundle args = new Bundle();
        if (intent.hasExtra(ContextHelper.GCM_MESSAGE_ID)) {
            NotificationsFragment fragment = new NotificationsFragment();
            // getLongExtra returns -1 here only when the extra holds no long value.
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
        // Back from the mobile number verification that a checkout asked for: the cart again.
        if (intent.hasExtra(ContextHelper.MOBILE_VERIFICATION_PURCHASE_SEND)) {
            return new CartFragment();
        }
        String fragmentName = intent.getStringExtra(ContextHelper.MAIN_ACTIVITY_FRAG_INTENT);
        if (ContextHelper.MainActivityFragments.CART.name().equals(fragmentName)) {
            return new CartFragment();
        }
        if (ContextHelper.MainActivityFragments.PURCHASE_HISTORY.name().equals(fragmentName)) {
            return new PurchaseHistoryFragment();
        }
        if (ContextHelper.MainActivityFragments.MY_REWARDS.name().equals(fragmentName)) {
            return new MyRewardsFragment();
        }
        if (ContextHelper.MainActivityFragments.GROUP_ORDERING.name().equals(fragmentName)) {
            return new GroupOrderFragment();
        }
        return new CategoryListFragment();
    }

    private void showFragment(Fragment fragment) {
        currentFragment = fragment;
        // replace drops the fragment already in the container, and no back-stack entry is added,
        // which is why onBackPressed returns to the home itself.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content_layout, fragment).commit();
    }

    /**
     * The drawer's entries: rewards where the business runs stamp cards, group ordering where it
     * is enabled, the profile where the app starts with the number check (it edits that number),
     * the rest always.
     */
    private void initDrawer() {
        // May be null; the rewards and group ordering entries then stay out of the drawer.
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(this);
        // Cleared first, so calling this method again does not duplicate entries.
        drawerTitles.clear();
        drawerTitles.add(R.string.title_home);
        drawerTitles.add(R.string.title_purchase_history);
        if (businessInfo != null && BusinessHelper.isStampCartEnabledBusiness(this)) {
            drawerTitles.add(R.string.drawer_item_my_rewards);
        }
        if (businessInfo != null && businessInfo.isGroupOrderingEnabled()) {
            drawerTitles.add(R.string.drawer_item_group_ordering);
        }
        drawerTitles.add(R.string.drawer_item_favourites);
        drawerTitles.add(R.string.user_notifications_screen_title);
        if (getResources().getBoolean(R.bool.start_with_msisdn_verification)) {
            drawerTitles.add(R.string.drawer_item_profile);
        }
        drawerTitles.add(R.string.title_contact_us);
        drawerTitles.add(R.string.drawer_item_settings);
        drawerTitles.add(R.string.drawer_item_about_us);

        // Replaces the static list that other code reads. Each item gets the same icon for both of
        // its icon arguments.
        ContextHelper.menuItems = new ArrayList<>();
        for (int title : drawerTitles) {
            int icon = getDrawerIcon(title);
            ContextHelper.menuItems.add(new DrawerItem(getString(title), icon, icon));
        }

        drawerList = (ListView) findViewById(R.id.drawerList);
        drawerScrim = findViewById(R.id.drawerScrim);
        drawerAdapter = new CustomDrawerAdapter(this, R.layout.drawer_list_item, ContextHelper.menuItems);
        // The home is always at index 0 and starts out selected.
        drawerAdapter.setSelectedItem(0);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerAdapter.setSelectedItem(position);
                drawerAdapter.notifyDataSetChanged();
                // the entry's name, unless the fragment sets a title of its own
                setTitle(drawerTitles.get(position));
                // Looks the fragment up by title id, not by position, because positions shift when
                // optional entries are left out. For example, without rewards and group ordering,
                // favourites sits at position 2 instead of 4.
                showFragment(getDrawerFragment(drawerTitles.get(position)));
                setDrawerOpen(false);
            }
        });
        drawerScrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDrawerOpen(false);
            }
        });

        // The home button opens the drawer through onOptionsItemSelected; the null check covers a
        // theme without an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer_menu);
            getSupportActionBar().setHomeActionContentDescription(R.string.drawer_open);
        }
    }

    private Fragment getDrawerFragment(int title) {
        switch (title) {
            case R.string.title_purchase_history:
                return new PurchaseHistoryFragment();
            case R.string.drawer_item_my_rewards:
                return new MyRewardsFragment();
            case R.string.drawer_item_group_ordering:
                return new GroupOrderFragment();
            case R.string.drawer_item_favourites:
                return new FavouritesFragment();
            case R.string.user_notifications_screen_title:
                return new NotificationsFragment();
            case R.string.drawer_item_profile:
                return new ProfileFragment();
            case R.string.title_contact_us:
                return new ContactUsFragment();
            case R.string.drawer_item_settings:
                return new AppSettingsFragment();
            case R.string.drawer_item_about_us:
                return new AboutUsFragment();
            default:
                // The home title, and any id without its own case, gets the category list.
                return new CategoryListFragment();
        }
    }

    private int getDrawerIcon(int title) {
        switch (title) {
            case R.string.title_purchase_history:
                return android.R.drawable.ic_menu_recent_history;
            case R.string.drawer_item_my_rewards:
                return android.R.drawable.btn_star_big_on;
            case R.string.drawer_item_group_ordering:
                return android.R.drawable.ic_menu_share;
            case R.string.drawer_item_favourites:
                return android.R.drawable.star_big_on;
            case R.string.user_notifications_screen_title:
                return android.R.drawable.ic_popup_reminder;
            case R.string.drawer_item_profile:
                return android.R.drawable.ic_menu_myplaces;
            case R.string.title_contact_us:
                return android.R.drawable.ic_menu_call;
            case R.string.drawer_item_settings:
                return android.R.drawable.ic_menu_preferences;
            case R.string.drawer_item_about_us:
                return android.R.drawable.ic_menu_info_details;
            default:
                // The home title, and any id without its own case, gets this generic icon.
                return android.R.drawable.ic_menu_view;
        }
    }

    /**
     * The list's visibility is the drawer's only open or closed state.
     */
    private boolean isDrawerOpen() {
        return drawerList.getVisibility() == View.VISIBLE;
    }

    private void setDrawerOpen(boolean open) {
        drawerList.setVisibility(open ? View.VISIBLE : View.GONE);
        drawerScrim.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setDrawerOpen(!isDrawerOpen());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Three cases in order: close an open drawer; otherwise, if another fragment is showing,
     * return to the home and reselect its row; otherwise leave the screen as usual.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            setDrawerOpen(false);
        } else if (!(currentFragment instanceof CategoryListFragment)) {
            drawerAdapter.setSelectedItem(0);
            drawerAdapter.notifyDataSetChanged();
            showFragment(new CategoryListFragment());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the cart.
     */
    public void openPreOrderFragment() {
        // -1 matches no row, so no drawer entry stays highlighted while the cart is shown.
        drawerAdapter.setSelectedItem(-1);
        drawerAdapter.notifyDataSetChanged();
        showFragment(new CartFragment());
    }

    /**
     * Starts the screen afresh, so that it shows the texts of a newly chosen language. No saved
     * state goes with it: a restored language screen would switch (and reload) again.
     */
    public void reloadActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        finish();
        startActivity(intent);
    }
}
