package io.jalrivik.basic.rest;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryAll;
import io.jalrivik.basic.rest.request.SignInRequest;
import io.jalrivik.basic.rest.response.CategoryResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.SignInResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** RestClient against the backend stand-in, and a small local server for gzip bodies. */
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

    private static SignInRequest signIn(String password) {
        SignInRequest request = new SignInRequest();
        request.setUsername("ann@example.com");
        request.setPassword(password);
        return request;
    }

    @Test
    public void successBodiesGoToTheResponseClassAndErrorBodiesToErrorResponse() throws Exception {
        SignInResponse session = (SignInResponse) client.postObject("/business/1001/user/login", signIn("secret123"), SignInResponse.class);
        assertNotNull(session.getToken());
        assertEquals("ann@example.com", session.getAccount().getUsername());

        ErrorResponse refused = (ErrorResponse) client.postObject("/business/1001/user/login", signIn("wrong"), SignInResponse.class);
        assertEquals("E1001", refused.getCode());

        CategoryResponse categories = (CategoryResponse) client.getObject("/business/1001-DT/categories", CategoryResponse.class);
        assertEquals(4, categories.getCategories().size());
        ErrorResponse missing = (ErrorResponse) client.getObject("/business/1001-XX/categories", CategoryResponse.class);
        assertEquals("E2101", missing.getCode());
    }

    @Test
    public void catalogueIsFetchedUntilItsSyncDateAndThenAnswered204() throws Exception {
        BusinessCacheDateAccessHelper dates = new BusinessCacheDateAccessHelper(app);
        BusinessCategoryAll all = (BusinessCategoryAll) client.getBusinessCacheAllDetails("/business/1001-DT/categories/full", "", dates);
        assertEquals("drinks", all.getCategories().get(0).getCategory().getId());
        assertEquals(all.getLastSyncDate(), ContextHelper.getLastBusinessCacheDate(app));

        ContextHelper.saveLastBusinessCacheDate(app, "kept");
        assertNull(client.getBusinessCacheAllDetails("/business/1001-DT/categories/full", all.getLastSyncDate(), dates));
        assertEquals("kept", ContextHelper.getLastBusinessCacheDate(app));

        ErrorResponse error = (ErrorResponse) client.getBusinessCacheAllDetails("/business/1001-XX/categories/full", "", dates);
        assertEquals("E2101", error.getCode());
        assertEquals("kept", ContextHelper.getLastBusinessCacheDate(app));
    }

    @Test
    public void gzipBodiesAreUnpacked() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            boolean ok = x.getRequestURI().getPath().equals("/ok");
            String body = ok ? "{\"token\":\"t-1\"}" : "{\"code\":\"E3001\"}";
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body.getBytes(StandardCharsets.UTF_8));
            }
            boolean asked = String.valueOf(x.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
            x.getResponseHeaders().set("Content-Encoding", asked ? "gzip" : "identity");
            x.sendResponseHeaders(ok ? 200 : 404, zipped.size());
            x.getResponseBody().write(zipped.toByteArray());
            x.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("t-1", ((SignInResponse) client.getFromOutsideUrl(base + "/ok", SignInResponse.class)).getToken());
            assertEquals("E3001", ((ErrorResponse) client.getFromOutsideUrl(base + "/gone", SignInResponse.class)).getCode());
        } finally {
            server.stop(0);
        }
    }
}
