package io.jalrivik.basic;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import io.jalrivik.basic.activity.BusinessStoresActivity;
import io.jalrivik.basic.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in on 127.0.0.1, then the app from the launcher
 * activity its manifest declares, driven as a user would: the starter screen loads the business,
 * "Continue as guest" goes on (through the store picker for a business with several stores) to
 * the home screen. Prints the texts of each screen and writes it as a PNG under target/.
 * Not part of the test run (pom.xml's surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Every started service's controller is collected here so it can be torn down in start()'s
     * finally block.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Incremented before each screen is shown, so the first screen is 1 and is written to
     * target/start-1-<ActivityName>.png.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + Backend.start());
        try {
            run();
        } finally {
            // This runs even when run() throws, so no service is left created after the run.
            for (ServiceController<?> service : services) {
                service.destroy();
            }
        }
    }

    private void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same intent the system launcher would use, built from the activity that the manifest
        // marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(launch);

        // The starter shows one of three button sets: the normal one, a retry one, or an offline
        // one. Waiting for any of them means the run goes on however the business load ended.
        TestSupport.idleUntil("the starter's buttons", () -> shown(activity, R.id.buttonSet)
                || shown(activity, R.id.starterScreenRetryBtn) || shown(activity, R.id.buttonSetOfflineMode));
        // Gives remaining background work half a second of looper time so the captured screen is
        // settled.
        TestSupport.idleFor(500);
        show(activity);
        // Only the normal button set leads on. A retry or offline screen is printed and ends the
        // run.
        if (!shown(activity, R.id.buttonSet)) {
            return;
        }

        activity.findViewById(R.id.continueButton).performClick();
        Intent next = nextActivity(activity);
        // A business with a single store goes straight to the home screen. Only when the store
        // picker comes up is an extra step taken to choose a store.
        if (next.getComponent().getClassName().equals(BusinessStoresActivity.class.getName())) {
            Activity stores = launch(next);
            TestSupport.idleFor(1500);
            show(stores);
            // findViewById returns null when no row with this id was inflated, meaning the list is
            // empty.
            if (stores.findViewById(R.id.mainView) == null) {
                System.out.println("The store picker shows no store to choose.");
                return;
            }
            // findViewById returns the first matching view in the tree, so this taps the first
            // store row.
            stores.findViewById(R.id.mainView).performClick();
            next = nextActivity(stores);
        }
        Activity main = launch(next);
        TestSupport.idleFor(1500);
        show(main);
    }

    /** Starts an activity as the system would, and the services it starts. */
    private Activity launch(Intent intent) throws Exception {
        // The intent must name its component. For an implicit intent getComponent() returns null,
        // and this line throws NullPointerException.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Gives the activity's own start-up work a second before any services are collected.
        TestSupport.idleFor(1000);
        startServices();
        return activity;
    }

    private void startServices() throws Exception {
        Intent intent;
        // getNextStartedService removes each intent from the application's queue, so the loop
        // stops once every service started so far has been built.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Start ids count up from 1 in start order, which follows from the list's size before
            // each add.
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
        }
    }

    private Intent nextActivity(Activity from) {
        // A one-element array lets the lambda hand its result back out.
        Intent[] next = new Intent[1];
        // Only activities started by the given screen are looked at; this fails after idleUntil's
        // ten-second limit.
        TestSupport.idleUntil("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown() is false when the view or any of its ancestors is not visible.
        return view != null && view.isShown();
    }

    /** Prints the screen's texts and writes its picture. */
    private void show(Activity activity) throws Exception {
        screen++;
        String name = activity.getClass().getSimpleName();
        System.out.println("---- screen " + screen + ": " + name);
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The decor view must already have been laid out. A width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + screen + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("     (" + file + ")");
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree, so only text the user could
        // see is printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so blank fields and labels print no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
