/*
 * Drives StarterActivity under Robolectric against the in-process Backend. It checks which views
 * show after a normal start, after an expired subscription and after the backend stops, and that
 * the catalogue reaches Realm. launchStarter sets up the activity and then runs
 * RegistrationIntentService by hand, because Robolectric records started services but does not run
 * them. setSubscription edits the Backend's shared data under its class lock, and cachedCategories
 * reads the category names back from Realm.
 */
package io.jalrivik.basic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import io.jalrivik.basic.R;
import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.fcm.RegistrationIntentService;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: StarterActivity loads the business from the backend and the catalogue into Realm. */
@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test's edits to Backend data, such as the subscription
        // status, start from what freshBackend sets up.
        TestSupport.freshBackend();
    }

    /** Launches the starter and runs the push registration its splash timer starts, as the system would. */
    public static ActivityController<StarterActivity> launchStarter() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the splash timer is running when this returns.
        ActivityController<StarterActivity> controller = Robolectric.buildActivity(StarterActivity.class).setup();
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand back the intent it finds.
        Intent[] registration = new Intent[1];
        TestSupport.idleUntil("the push registration", () -> {
            // Each call takes the next recorded service intent, so intents for other services are
            // passed over and dropped.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                registration[0] = started;
            }
            return registration[0] != null;
        });
        // Runs the found intent through onStartCommand with flags 0 and start id 1, as the system
        // would.
        Robolectric.buildService(RegistrationIntentService.class, registration[0]).create().startCommand(0, 1);
        return controller;
    }

    /**
     * False when the id is not in the layout; isShown also needs every ancestor to be visible, not
     * just the view.
     */
    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * Opens Realm anew on each call, so every poll sees what the sync has written so far; names
     * come back in the helper's order.
     */
    private static List<String> cachedCategories(Activity activity) {
        List<String> names = new ArrayList<>();
        for (BusinessCategoryCache cache : new BusinessCacheHelper(RealmDbConfiguration.getRealm(activity)).getAllCategory()) {
            names.add(cache.getCategory().getName());
        }
        return names;
    }

    private static void setSubscription(String status) {
        // Takes the Backend.class lock, as CatalogueCacheTest does around its edits, so code that
        // also locks it never sees a half-made change.
        synchronized (Backend.class) {
            Backend.data().getAsJsonObject("business").addProperty("subscription", status);
        }
    }

    @Test
    public void startShowsTheButtonsAndCachesTheCatalogue() {
        StarterActivity starter = launchStarter().get();
        // The buttons appear before the catalogue is cached, so the two are awaited separately.
        TestSupport.idleUntil("the buttons", () -> shown(starter, R.id.buttonSet));

        assertFalse(shown(starter, R.id.businessLoadingView));
        assertTrue(shown(starter, R.id.signInButtonArea));
        assertTrue(shown(starter, R.id.signUpButton));
        assertTrue(shown(starter, R.id.continueButton));
        assertTrue(shown(starter, R.id.facebookLoginBtn));
        // Four is Drinks, Food, Desserts and the sub-category Pizza, because getAllCategory also
        // returns sub-categories.
        TestSupport.idleUntil("the catalogue in Realm", () -> cachedCategories(starter).size() == 4);
        assertTrue(cachedCategories(starter).containsAll(List.of("Drinks", "Food", "Pizza", "Desserts")));
    }

    @Test
    public void expiredSubscriptionBlocksTheStartUntilRetried() {
        // Set before launch, so the first business fetch already sees EXPIRED.
        setSubscription("EXPIRED");
        StarterActivity starter = launchStarter().get();
        TestSupport.idleUntil("the retry button", () -> shown(starter, R.id.starterScreenRetryBtn));

        assertEquals("Jalrivik is not taking orders at the moment.",
                ((TextView) starter.findViewById(R.id.loadingViewText)).getText().toString());
        assertFalse(shown(starter, R.id.progressCircle));
        assertFalse(shown(starter, R.id.buttonSet));

        // Switched back before the click, so the retry's fetch finds an active business.
        setSubscription("ACTIVE");
        starter.findViewById(R.id.starterScreenRetryBtn).performClick();
        TestSupport.idleUntil("the buttons", () -> shown(starter, R.id.buttonSet));
        assertFalse(shown(starter, R.id.starterScreenRetryBtn));
    }

    @Test
    public void unreachableBackendOffersRetryThenOfflineModeOnceTheCatalogueIsCached() {
        // Stopped before launch, so the first load fails and the screen shows the error_500 text.
        Backend.stop();
        ActivityController<StarterActivity> controller = launchStarter();
        StarterActivity starter = controller.get();
        TestSupport.idleUntil("the retry button", () -> shown(starter, R.id.starterScreenRetryBtn));
        assertEquals(starter.getString(R.string.standalone_starter_screen_error_500),
                ((TextView) starter.findViewById(R.id.loadingViewText)).getText().toString());
        // Offline mode is not offered while no catalogue is cached.
        assertFalse(shown(starter, R.id.buttonSetOfflineMode));

        // Back on line for a while: the screen, resumed, caches the catalogue; then off line again.
        Backend.start();
        controller.pause().resume();
        TestSupport.idleUntil("the catalogue in Realm", () -> cachedCategories(starter).size() == 4);
        Backend.stop();

        // The backend is down again but the catalogue is now in Realm, so the retry leads to the
        // offline buttons instead of the online set.
        starter.findViewById(R.id.starterScreenRetryBtn).performClick();
        TestSupport.idleUntil("the offline mode", () -> shown(starter, R.id.buttonSetOfflineMode));
        assertFalse(shown(starter, R.id.buttonSet));
    }
}
