/*
 * Carries the settings an asynchronous flow needs to update the screen and move on: a context,
 * progress and content layouts with a progress label, whether to show progress, whether to
 * redirect, the target class and string extras for the next screen. Callers set the fields before
 * handing the object over, and the task reads them back through the getters. Nothing here checks
 * that a redirection target exists when redirection is required.
 */
package io.jalrivik.basic.util;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Map;

/**
 * Async flow handler
 */

public class AsyncFlowHandler implements Serializable{
    /**
     * The target class matters only when isRedirectionRequired is true, because the two are set
     * independently.
     */
    private Class<?> redirection;
    /**
     * Defaults to false, so no redirect happens unless a caller sets it.
     */
    private boolean isRedirectionRequired;
    private boolean isProgressRequired;
    private LinearLayout progressBar;
    private LinearLayout contentView;
    private Context context;
    /**
     * Extras are stored as string pairs, so any value that is not a string must be converted
     * before it goes in here.
     */
    private Map<String, String> intentExtraValues;
    private TextView progressText;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isProgressRequired() {
        return isProgressRequired;
    }

    public void setProgressRequired(boolean progressRequired) {
        isProgressRequired = progressRequired;
    }

    public LinearLayout getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(LinearLayout progressBar) {
        this.progressBar = progressBar;
    }

    public Class<?> getRedirection() {
        return redirection;
    }

    public void setRedirection(Class<?> redirection) {
        this.redirection = redirection;
    }

    public boolean isRedirectionRequired() {
        return isRedirectionRequired;
    }

    public void setRedirectionRequired(boolean redirectionRequired) {
        isRedirectionRequired = redirectionRequired;
    }

    public Map<String, String> getIntentExtraValues() {
        return intentExtraValues;
    }

    public void setIntentExtraValues(Map<String, String> intentExtraValues) {
        this.intentExtraValues = intentExtraValues;
    }

    public LinearLayout getContentView() {
        return contentView;
    }

    public void setContentView(LinearLayout contentView) {
        this.contentView = contentView;
    }

    public TextView getProgressText() {
        return progressText;
    }

    public void setProgressText(TextView progressText) {
        this.progressText = progressText;
    }

    /**
     * Lists every field except progressText.
     */
    @Override
    public String toString() {
        return "AsyncFlowHandler{" +
                "redirection=" + redirection +
                ", isRedirectionRequired=" + isRedirectionRequired +
                ", isProgressRequired=" + isProgressRequired +
                ", progressBar=" + progressBar +
                ", contentView=" + contentView +
                ", context=" + context +
                ", intentExtraValues=" + intentExtraValues +
                '}';
    }
}
