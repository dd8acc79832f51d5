package io.jalrivik.basic.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language to the app: the default locale and the configuration of the context's and
 * the application's resources.
 */
public class LanguageUtil {

    @SuppressWarnings("deprecation")
    public static void setLanguageConfiguration(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        // setDefault also changes number and date formatting app-wide.
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        // The application context keeps its own Resources, so strings loaded through it would
        // otherwise stay in the old language.
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        // A copy, so the live configuration is not changed before updateConfiguration applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
