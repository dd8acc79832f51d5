/*
 * Stand-in for the Facebook SDK's FacebookCallback (the served SDK needs the unserved support
 * libraries): how a Facebook login ended.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
