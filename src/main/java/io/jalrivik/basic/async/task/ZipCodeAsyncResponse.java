/*
 * Callback that receives the place matching the chosen city; the place can be null.
 */
package io.jalrivik.basic.async.task;

import io.jalrivik.basic.rest.response.ZipCodePlace;

public interface ZipCodeAsyncResponse {
    public void update (ZipCodePlace zipCodePlace);
}
