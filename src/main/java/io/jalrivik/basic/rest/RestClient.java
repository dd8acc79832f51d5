/*
 * Sends JSON requests over HttpURLConnection with GET, POST or DELETE and turns each reply into an
 * object, a null, or a status-to-body map. Every public method follows the same path: it builds a
 * URL, gets an unconnected connection from getConnection, getAuthorizationConnection or
 * getCustomHeaderAttributeConnection, connects, writes an encode()d body when posting, reads the
 * reply through getConnectionInputStream, and then chooses a result type from the status code. All
 * three builders share the timeouts, the JSON and gzip headers, the TLS socket factory for https,
 * and the app and user headers from addUserDataToHeader. Most methods return either the caller's
 * class or ErrorResponse, so callers must check the runtime type. Each call blocks the calling
 * thread until the whole body has been read.
 */
package io.jalrivik.basic.rest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.cache.ApiLinkCache;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryAll;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.jalrivik.basic.rest.domain.cache.RealmString;
import io.jalrivik.basic.rest.request.Request;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.ForgotPasswordErrorResponse;
import io.jalrivik.basic.rest.response.ForgotPasswordResponse;
import io.jalrivik.basic.rest.response.PromoCodeCallBackSuccessResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.Property;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class RestClient {
    /**
     * Both timeouts are in milliseconds and every builder applies them: 75000 gives a 75 s connect
     * timeout and 60000 gives a 60 s read timeout.
     */
    private static int CONNECTION_TIMEOUT = 75000;
    private static int READ_TIMEOUT = 60000;
    /**
     * The builders compare these method names with POST.equals to decide whether a request gets a
     * body, so the strings must stay exactly as HTTP spells them.
     */
    private static String GET = "GET";
    private static String POST = "POST";
    private static String DELETE = "DELETE";
    private Context context;

    /**
     * The builders install this factory on every https connection before it connects; plain http
     * connections never use it.
     */
    TLSSocketFactory tlsSocketFactory = TLSSocketFactory.getInstance();


    /**
     * Context must be non-null, because addUserDataToHeader reads string resources, package info
     * and account details from it on every request.
     */
    public RestClient(Context context) {
        this.context = context;
    }


    /**
     * Posts to the configured base URL plus uri without an Authorization header. A status from 200
     * to 299 parses the body into the response class; any other status parses it into
     * ErrorResponse. For example, 201 gives a response instance and 422 gives an ErrorResponse.
     */
    public Object postObject(String uri, Request postRequest, Class response) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Unlike the GET helpers, this method does not replace spaces in uri with %20.
        URL url = new URL(Property.APITIZER_API_URL + uri);

        HttpURLConnection conn = getConnection(POST, url);
        // The builders turn doOutput on for POST, so the body can be written after connect().
        conn.connect();

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

        // writeBytes keeps only the low byte of each char, so encode leaves only ASCII in the JSON.
        wr.writeBytes(encode(postRequest));

        wr.flush();
        wr.close();


        // getConnectionInputStream calls getResponseCode, which finishes the request and waits for
        // the reply, so the body must be fully written and closed before this point.
        InputStream responseStream = getConnectionInputStream(conn);

        // No charset is passed, so the platform default is used; on Android that is UTF-8.
        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        // readLine strips line breaks, so a multi-line JSON body is joined into one line; JSON
        // treats the lost newlines as whitespace, so parsing is not affected.
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        // Only the status goes to logcat, as the body can hold tokens or personal data.
        Log.d("POST Response >>", "status " + conn.getResponseCode());

        Object resp;

        // The 2xx range is inclusive at both ends, and redirect or error codes outside it all take
        // the ErrorResponse branch.
        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
             // Gson returns null for an empty body, so a 2xx reply with no content makes this
             // method return null.
             resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;
    }


    /**
     * Chooses the success stream for 2xx and the error stream for everything else, matching the
     * ranges the callers use when they pick a parse type. Android's HttpURLConnection stops
     * decompressing on its own once a caller sets Accept-Encoding, as the builders do, so gzip is
     * unwrapped here.
     */
    private InputStream getConnectionInputStream(HttpURLConnection conn) throws Exception {
        InputStream responseStream;

        if (conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299) {
            responseStream = new BufferedInputStream(conn.getInputStream());

        } else {
            responseStream = new BufferedInputStream(conn.getErrorStream());

        }

        String contentEncoding = conn.getContentEncoding();

        // Only an exact "gzip" Content-Encoding is unwrapped, and a null encoding gives false; any
        // other encoding, deflate included, comes back as is.
        return "gzip".equals(contentEncoding) ? new GZIPInputStream(responseStream) : responseStream;

    }

    /**
     * Sends a GET to the base URL plus uri with no bearer token. Only spaces are escaped:
     * "items?q=a b" becomes "items?q=a%20b", and other reserved characters are sent unchanged.
     */
    public Object getObject(String uri, Class response) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = (Property.APITIZER_API_URL + uri).replace(" ","%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getConnection(GET, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }



        Log.d("GET Response >>", sb.toString());
        Object resp;
        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;

    }

    /**
     * Takes uri as a complete URL instead of a path on the base URL, but still sends the app,
     * business and user headers from getConnection.
     */
    public Object getFromOutsideUrl(String uri, Class response) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = uri.replace(" ","%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getConnection(GET, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }



        Log.d("GET Response >>", sb.toString());
        Object resp;
        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;

    }

    /**
     * POSTs to a complete URL. A bearer token is added only when accessToken is non-empty, and the
     * caller's headers are copied after the standard ones, so a map entry such as Content-Type
     * replaces the default. addUserDataToHeader runs last, so X-UserId, X-BusinessId, Api-Version
     * and X-App-Version from the map are overwritten. The map is empty when the call returns.
     */
    public Object postWithCustomHeaderParams(String uri,String accessToken, HashMap<String, String> headers, Request postRequest, Class response) throws Exception {
        StringBuilder sb = new StringBuilder();
        uri = uri.replace(" ","%20");
        URL url = new URL(uri);

        HttpURLConnection conn = getCustomHeaderAttributeConnection(POST, accessToken, url,headers);
        conn.connect();

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

        wr.writeBytes(encode(postRequest));

        wr.flush();
        wr.close();


        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        Log.d("POST Response >>", sb.toString());

        Object resp;

        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;
    }

    /**
     * The GET counterpart of postWithCustomHeaderParams, with the same optional token, header
     * ordering and emptied header map.
     */
    public Object getWithCustomHeaderParams(String uri, String accessToken, HashMap<String, String> headers, Class response) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = uri.replace(" ", "%20");
        URL url = new URL(uri);

        HttpURLConnection conn = getCustomHeaderAttributeConnection(GET, accessToken, url,headers);
        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }



        Log.d("GET Response >>", sb.toString());
        Object resp;
        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;

    }


    /**
     * Takes a complete URL and always adds the bearer header through getAuthorizationConnection,
     * which does not check the token; a null token is sent as the text "Bearer null".
     */
    public Object getFromOutsideUrlWithAuthentication(String uri,String accessToken, Class response) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = uri.replace(" ", "%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getAuthorizationConnection(GET, accessToken, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }



        Log.d("GET Response >>", sb.toString());
        Object resp;
        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;

    }


    /**
     * Authorized GET against the base URL; results are chosen the same way as in getObject.
     */
    public Object getObjectWithAuthorization(String uri ,String accessToken, Class response) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = (Property.APITIZER_API_URL + uri).replace(" ","%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getAuthorizationConnection(GET, accessToken, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }



        Log.d("GET Response >>", sb.toString());
        Object resp;
        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;

    }

    /**
     * Only the status decides the result: any 2xx reply returns null, and anything else returns
     * the body parsed as ErrorResponse. The body is read either way, even though only the error
     * branch uses it.
     */
    public Object verifyMobileVerificationCode(String uri ,String accessToken) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = (Property.APITIZER_API_URL + uri).replace(" ","%20");
        URL url = new URL(uri);
        Object resp = null;

        HttpURLConnection conn = getAuthorizationConnection(GET, accessToken, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }



        // On 2xx, resp keeps the null it was given when declared.
        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            // success is signalled by a null result

        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;

    }


    /**
     * Authorized GET to a complete URL, without the base prefix, parsed into the caller's class on
     * 2xx.
     */
    public Object getRequestPaymentWithAuthorization(String uri ,String accessToken,Class response) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = (uri).replace(" ","%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getAuthorizationConnection(GET, accessToken, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }



        Log.d("GET Response >>", sb.toString());

        Object resp;
        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;

    }

    /**
     * Same request as the overload above, but nothing is parsed: the result holds exactly one
     * entry from status to raw body. A 402 reply with body {"e":1} gives {402="{\"e\":1}"}; for a
     * non-2xx status the text comes from the error stream.
     */
    public Map<Integer,String> getRequestPaymentWithAuthorization(String uri ,String accessToken) throws Exception {

        uri = (uri).replace(" ","%20");
        URL url = new URL(uri);

        HttpURLConnection conn = getAuthorizationConnection(GET, accessToken, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        Map<Integer, String> map = new HashMap<>();
        String message = sb.toString();

        // getResponseCode returns the cached status here, so asking for it again after the body
        // has been read does not cost another round trip.
        map.put(conn.getResponseCode(),message);

        conn.disconnect();
        return map;

    }


    /**
     * POST version of the map-returning payment call: it writes the encoded body to a complete URL
     * and returns a single status-to-body entry.
     */
    public Map<Integer,String> postRequestPaymentWithAuthorization(String uri ,String accessToken, Request postRequest)  throws Exception{

        uri = (uri).replace(" ","%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getAuthorizationConnection(POST, accessToken, url);

        conn.connect();

        StringBuilder sb = new StringBuilder();

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

        wr.writeBytes(encode(postRequest));

        wr.flush();
        wr.close();


        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        Log.d("POST Response >>", sb.toString());
        Map<Integer, String> map = new HashMap<>();
        String message = sb.toString();

        map.put(conn.getResponseCode(),message);

        conn.disconnect();
        return map;
    }




    /**
     * DELETE against the base URL. Because DELETE is not POST, the builder leaves doOutput off and
     * no body is sent. A 204 reply has no content, so Gson yields null and the method returns
     * null.
     */
    public Object deleteWithAuthorization(String uri ,String accessToken, Class response) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = (Property.APITIZER_API_URL + uri).replace(" ","%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getAuthorizationConnection(DELETE, accessToken, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }



        Log.d("GET Response >>", sb.toString());
        Object resp;
        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;

    }


    /**
     * Authorized POST to the base URL plus uri; results are chosen the same way as in postObject.
     */
    public Object postObjectWithAuthorization(String uri,String accessToken, Request postRequest, Class response) throws Exception {
        StringBuilder sb = new StringBuilder();
        URL url = new URL(Property.APITIZER_API_URL + uri);

        HttpURLConnection conn = getAuthorizationConnection(POST, accessToken, url);
        conn.connect();

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

        wr.writeBytes(encode(postRequest));

        wr.flush();
        wr.close();


        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        Log.d("POST Response >>", sb.toString());

        Object resp;

        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;
    }

    /**
     * Authorized POST to a complete URL; spaces in uri are not escaped here.
     */
    public Object postObjectOutsideWithAuthorization(String uri, String accessToken,Request postRequest, Class response) throws Exception {
        StringBuilder sb = new StringBuilder();
        URL url = new URL(uri);

        HttpURLConnection conn = getAuthorizationConnection(POST, accessToken, url);
        conn.connect();

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

        wr.writeBytes(encode(postRequest));

        wr.flush();
        wr.close();


        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        Log.d("POST Response >>", sb.toString());

        Object resp;

        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), response);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;
    }

    /**
     * Only status 204 counts as success, and it returns a new plain Object as a non-null marker.
     * Every other status, including 200 and 201, has its body parsed as ErrorResponse; a 200
     * carrying {"id":1} therefore comes back as an ErrorResponse.
     */
    public Object postObjectEmptyResponseWithAuthorization(String uri, String accessToken, Request postRequest) throws Exception {
        StringBuilder sb = new StringBuilder();
        URL url = new URL(Property.APITIZER_API_URL + uri);

        HttpURLConnection conn = getAuthorizationConnection(POST, accessToken, url);
        conn.connect();

        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

        wr.writeBytes(encode(postRequest));

        wr.flush();
        wr.close();


        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        Log.d("POST Response >>", sb.toString());

        Object resp;

        if(conn.getResponseCode() != 204){
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }

        else{
            resp =  new Object();
        }
        conn.disconnect();
        return resp;
    }

    /**
     * Unauthenticated GET whose result types are fixed: 2xx parses into ForgotPasswordResponse and
     * anything else into ForgotPasswordErrorResponse, whatever the caller expects.
     */
    public Object getRecoverObject(String uri) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = (Property.APITIZER_API_URL + uri).replace(" ","%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getConnection(GET, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        Object resp;

        if(conn.getResponseCode() >= 200 && conn.getResponseCode() <= 299){
            resp = new Gson().fromJson(sb.toString(), ForgotPasswordResponse.class);
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ForgotPasswordErrorResponse.class);
        }
        Log.d("GET Recover Response >>", sb.toString());
        conn.disconnect();
        return resp;

    }

    /**
     * Conditional GET for the full business cache. A 200 reply is parsed with the Realm-aware Gson
     * into BusinessCategoryAll, and its last sync date is stored through helper so the next call
     * can send it. A 204 reply returns null, meaning nothing changed. Every other status, 304 and
     * 2xx codes other than 200 and 204 included, is parsed as ErrorResponse. For example, the
     * first call passes null, gets 200 and saves the date; a later call sends that date and, on
     * 204, returns null without touching helper.
     */
    public Object getBusinessCacheAllDetails(String uri , String lastServerDate, BusinessCacheDateAccessHelper helper) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = (Property.APITIZER_API_URL + uri).replace(" ","%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getConnection(GET, url);

        // The header is left out when no date is known, so the first sync always asks for
        // everything. It must be set before connect(), because HttpURLConnection rejects request
        // properties once connected.
        if (lastServerDate != null && !lastServerDate.isEmpty()) {
            conn.setRequestProperty("If-Modified-Since", lastServerDate);
        }


        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }


        Object resp;
        if(conn.getResponseCode() == 200){
            resp = getGsonSerialzedInstance().fromJson(sb.toString(), BusinessCategoryAll.class);
            // The instanceof check also rules out the null that Gson returns for an empty 200
            // body, so helper is never called with a missing object.
            if (resp instanceof BusinessCategoryAll) {
                helper.updateServerSyncDate(((BusinessCategoryAll) resp).getLastSyncDate());
            }
        }
        else if (conn.getResponseCode() == 204) {
            resp = null;
        }
        else{
            resp = getGsonSerialzedInstance().fromJson(sb.toString(), ErrorResponse.class);
        }
        Log.d("GET Business Cache Details >>", sb.toString());

        conn.disconnect();
        return resp;

    }


    /**
     * Authorized DELETE where only 204 means success and yields a new
     * PromoCodeCallBackSuccessResponse, with the body ignored. Any other status, 200 included, is
     * parsed as ErrorResponse.
     */
    public Object deletePromoCodeWithAuthorization(String uri ,String accessToken) throws Exception {

        StringBuilder sb = new StringBuilder();
        uri = (Property.APITIZER_API_URL + uri).replace(" ","%20");
        URL url = new URL(uri);


        HttpURLConnection conn = getAuthorizationConnection(DELETE, accessToken, url);

        conn.connect();

        InputStream responseStream = getConnectionInputStream(conn);

        BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }



        Object resp;
        if(conn.getResponseCode() == 204){
            resp = new PromoCodeCallBackSuccessResponse();
        }

        else{
            resp = new Gson().fromJson(sb.toString(), ErrorResponse.class);
        }
        conn.disconnect();
        return resp;

    }



    /**
     * Returns a configured but unconnected connection with no Authorization header. The two
     * branches differ only in the TLS socket factory; the https cast is safe because
     * url.openConnection returns HttpsURLConnection for that protocol. Every setter has to run
     * before connect(). setRequestMethod throws ProtocolException for a method name
     * HttpURLConnection does not know.
     */
    private HttpURLConnection getConnection(String requestMethod, URL url) throws Exception {
        if (url.getProtocol().equals("https")) {

            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

            // doOutput is on only for POST: a GET with doOutput would be sent as a POST.
            urlConnection.setDoOutput(POST.equals(requestMethod));
            // The socket factory only takes effect if it is set before the handshake, which
            // happens at connect().
            urlConnection.setSSLSocketFactory(tlsSocketFactory);

            urlConnection.setRequestMethod(requestMethod);
            urlConnection.setReadTimeout(READ_TIMEOUT);

            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Setting Accept-Encoding explicitly is why getConnectionInputStream has to unwrap
            // gzip itself.
            urlConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
            urlConnection.setRequestProperty("accept", "application/json");
            addUserDataToHeader(urlConnection);

            return urlConnection;
        } else {
            // The plain http branch sets the same headers, minus the TLS socket factory.
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoOutput(POST.equals(requestMethod));

            urlConnection.setRequestMethod(requestMethod);
            urlConnection.setReadTimeout(READ_TIMEOUT);

            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
            urlConnection.setRequestProperty("accept", "application/json");
            addUserDataToHeader(urlConnection);

            return urlConnection;
        }
    }

    /**
     * Builds a connection in this order: standard JSON and encoding headers, an optional bearer
     * token, the caller's headers, then addUserDataToHeader. setRequestProperty replaces any
     * earlier value for the same key, so later steps win. The map may be null or empty, but every
     * key and value in it must be non-null, because each is turned into a string with toString.
     */
    private HttpURLConnection getCustomHeaderAttributeConnection(String requestMethod, String accessToken, URL url, HashMap<String,String> headers) throws Exception {
        if (url.getProtocol().equals("https")) {
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

            urlConnection.setDoOutput(POST.equals(requestMethod));
            urlConnection.setSSLSocketFactory(tlsSocketFactory);
            urlConnection.setRequestMethod(requestMethod);
            urlConnection.setReadTimeout(READ_TIMEOUT);
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("accept", "application/json");
            urlConnection.setRequestProperty("Accept-Encoding","gzip,deflate");
            // An empty or null token leaves out the Authorization header completely, instead of
            // sending a bare "Bearer ".
            if (accessToken != null && !accessToken.equals("")) {
                urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            }

            // copy the caller's headers onto the request, consuming the map
            if (headers != null && !headers.isEmpty()) {
                Iterator iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();
                    urlConnection.setRequestProperty(pair.getKey().toString(), pair.getValue().toString());
                    iterator.remove();
                }
            }

            addUserDataToHeader(urlConnection);

            return urlConnection;
        } else {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(POST.equals(requestMethod));

            urlConnection.setRequestMethod(requestMethod);
            urlConnection.setReadTimeout(READ_TIMEOUT);
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("accept", "application/json");
            urlConnection.setRequestProperty("Accept-Encoding","gzip,deflate");

            if (accessToken != null && !accessToken.equals("")) {
                urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            }
            // copy the caller's headers onto the request, consuming the map
            if (headers != null && !headers.isEmpty()) {
                Iterator iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();
                    urlConnection.setRequestProperty(pair.getKey().toString(), pair.getValue().toString());
                    iterator.remove();
                }
            }

            addUserDataToHeader(urlConnection);

            return urlConnection;
        }

    }

    /**
     * Same as getConnection, plus an Authorization header that is always set from accessToken with
     * no check.
     */
    private HttpURLConnection getAuthorizationConnection(String requestMethod, String accessToken, URL url) throws Exception {
        if (url.getProtocol().equals("https")) {
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

            urlConnection.setDoOutput(POST.equals(requestMethod));
            urlConnection.setSSLSocketFactory(tlsSocketFactory);
            urlConnection.setRequestMethod(requestMethod);
            urlConnection.setReadTimeout(READ_TIMEOUT);
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("accept", "application/json");
            urlConnection.setRequestProperty("Accept-Encoding","gzip,deflate");
            urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            addUserDataToHeader(urlConnection);

            return urlConnection;
        } else {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(POST.equals(requestMethod));

            urlConnection.setRequestMethod(requestMethod);
            urlConnection.setReadTimeout(READ_TIMEOUT);
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("accept", "application/json");
            urlConnection.setRequestProperty("Accept-Encoding","gzip,deflate");
            urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);

            addUserDataToHeader(urlConnection);

            return urlConnection;
        }

    }

    /**
     * Serializes the request with a default Gson, which drops null fields, and escapes every char
     * at or above 0x80. If request is null, Gson produces the text null, and that becomes the
     * body.
     */
    private String encode(Request request) {
        String json = null;
        Gson gson = new Gson();
        json = gson.toJson(request);
        // Characters beyond ASCII are sent as JSON unicode escapes, which writeBytes keeps intact.
        StringBuilder ascii = new StringBuilder();
        for (char c : json.toCharArray()) {
            ascii.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return ascii.toString();
    }

    /**
     * Only getBusinessCacheAllDetails uses this Gson, and a new one is built on each call. The
     * type adapters are keyed on exact parameterized RealmList types, so only fields declared with
     * one of those five element types go through them. The exclusion strategy skips fields
     * declared on RealmObject itself.
     */
    private Gson getGsonSerialzedInstance() {
        Type apiLinkCache = new TypeToken<RealmList<ApiLinkCache>>() {}.getType();
        Type productAddOnTypeCache = new TypeToken<RealmList<ProductAddOnTypeCache>>() {}.getType();
        Type productAddOnSubTypeCache = new TypeToken<RealmList<ProductAddOnSubTypeCache>>() {}.getType();
        Type realmString = new TypeToken<RealmList<RealmString>>() {}.getType();
        Type productAddOnCache = new TypeToken<RealmList<ProductAddOnCache>>() {}.getType();


        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // The check matches only the declaring class, so fields that subclasses of
                // RealmObject declare are still serialized and deserialized.
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No class is excluded as a whole; only the field rule above filters anything.
                return false;
            }

        }).registerTypeAdapter(apiLinkCache, new AppLinksCacheSerializer())
                .registerTypeAdapter(productAddOnTypeCache, new ProductAddOnTypeCacheSerializer())
                .registerTypeAdapter(productAddOnSubTypeCache, new ProductAddOnSubTypeCacheSerializer())
                .registerTypeAdapter(productAddOnCache, new ProductAddOnSerializer())
                .registerTypeAdapter(realmString, new RealmStringSerializer()).create();
    }


    /**
     * Adds four identification headers to each request. X-App-Version is sent only when the
     * package lookup succeeds and versionName is non-null; if NameNotFoundException is thrown, the
     * request simply goes out without it. X-BusinessId and Api-Version come from string resources.
     */
    private void addUserDataToHeader(HttpURLConnection urlConnection) {
        String appId = context.getString(R.string.internal_app_id);
        String apiVersion = context.getString(R.string.rest_client_api_version);
        try {
            String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (appVersion != null) {
                urlConnection.setRequestProperty("X-App-Version", appVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {}

        urlConnection.setRequestProperty("X-BusinessId", appId);
        urlConnection.setRequestProperty("Api-Version", apiVersion);

        // When no account details are stored, the user id is sent as "guest"; otherwise it is the
        // account's username.
        if (ContextHelper.getUserAccountDetails(context) != null) {
            urlConnection.setRequestProperty("X-UserId", ContextHelper.getUserAccountDetails(context).getUsername());
        } else {
            urlConnection.setRequestProperty("X-UserId", "guest");
        }
    }
}
