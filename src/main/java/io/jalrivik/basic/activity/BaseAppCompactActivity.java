package io.jalrivik.basic.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens that use support fragments and the action bar.
 */
public class BaseAppCompactActivity extends AppCompatActivity {
}
