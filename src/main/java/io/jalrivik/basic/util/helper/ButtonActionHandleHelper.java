package io.jalrivik.basic.util.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Guards a button against double taps: it is disabled for a short while after each tap.
 */
public class ButtonActionHandleHelper {

    private static final long DOUBLE_TAP_DELAY_MS = 1000;

    public void handleDoubleTapButton(final View view) {
        // Disabled at once and re-enabled one second later on the main thread, so taps within that
        // second are ignored.
        view.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, DOUBLE_TAP_DELAY_MS);
    }
}
