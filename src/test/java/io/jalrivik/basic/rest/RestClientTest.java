/*
 * Calls RestClient against the in-process Backend and checks how it maps answers to results. An
 * error status body is parsed into ErrorResponse in place of the requested type. A full-catalogue
 * fetch gives BusinessCategoryAll and stores its sync date, and gives null once the client passes
 * that date. setUp gives each test a fresh backend and a new client on the Robolectric
 * application.
 */
package io.jalrivik.basic.rest;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryAll;
import io.jalrivik.basic.rest.response.CategoryResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** RestClient against the backend stand-in (which answers gzip, as the client asks). */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private Application app;
    private RestClient client;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        app = RuntimeEnvironment.getApplication();
        client = new RestClient(app);
    }

    @Test
    public void errorStatusBodiesGoToErrorResponse() throws Exception {
        // 1001-XX is a business the backend rejects; CategoryResponse is asked for, yet the result
        // casts to ErrorResponse, so the type follows the status.
        ErrorResponse missing = (ErrorResponse) client.getObject("/business/1001-XX/categories", CategoryResponse.class);
        assertEquals("E2101", missing.getCode());
    }

    @Test
    public void catalogueIsFetchedUntilItsSyncDateAndThenAnswered204() throws Exception {
        BusinessCacheDateAccessHelper dates = new BusinessCacheDateAccessHelper(app);
        // With no sync date, the whole catalogue comes back and its lastSyncDate is saved.
        BusinessCategoryAll all = (BusinessCategoryAll) client.getBusinessCacheAllDetails("/business/1001-DT/categories/full", "", dates);
        assertEquals("drinks", all.getCategories().get(0).getCategory().getId());
        assertEquals(all.getLastSyncDate(), ContextHelper.getLastBusinessCacheDate(app));

        // A marker value, so the next steps can show that the stored date is left alone.
        ContextHelper.saveLastBusinessCacheDate(app, "kept");
        // Passing the last sync date gets no content and a null result, and the stored date is not
        // overwritten.
        assertNull(client.getBusinessCacheAllDetails("/business/1001-DT/categories/full", all.getLastSyncDate(), dates));
        assertEquals("kept", ContextHelper.getLastBusinessCacheDate(app));

        // An error answer also leaves the stored date as it was.
        ErrorResponse error = (ErrorResponse) client.getBusinessCacheAllDetails("/business/1001-XX/categories/full", "", dates);
        assertEquals("E2101", error.getCode());
        assertEquals("kept", ContextHelper.getLastBusinessCacheDate(app));
    }
}
