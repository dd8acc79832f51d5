package io.jalrivik.basic.activity;

import android.app.Activity;

/**
 * Base of the app's plain (non-AppCompat) screens.
 */
public class BaseActivity extends Activity {
}
