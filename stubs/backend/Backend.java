/*
 * Stand-in for the app's own ordering backend: the REST service behind jalrivik_api_url,
 * jalrivik_stamp_card_api_url and jalrivik_topics_api_url in res/raw/property.xml (accounts,
 * stores and catalogue, purchases and payments, promo codes, delivery, topics and notifications,
 * stamp cards, saved cards), and the Australian postcode list of postal_code_csv_url. It serves
 * the data of seed.json and australian-post-codes.csv on 127.0.0.1 with the JDK's HTTP server;
 * nothing is sent by mail or SMS, the codes are kept for tests. Card gateways and PayPal answer
 * "unpaid" unless a test calls markPaid(transactionId).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    static final Gson GSON = new Gson();
    static final Random RND = new Random();
    static final String B = "/api/business/([^/]*)";
    static HttpServer server;
    static JsonObject db;
    static String base, app, lastSyncDate, recoveryLink, lastTransactionId;
    static String msisdnRegex = "^\\+?[0-9]{9,15}$", dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    static final Map<String, String> msisdnCodes = new HashMap<>();
    /** The PINs of the legacy requestPin call, by MSISDN, until validatePin takes them. */
    static final Map<String, String> pins = new HashMap<>();
    static long seq;

    public static void main(String[] args) {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0)
                + " (stamp cards: /stamp, topics: /topics)");
    }

    /** Starts the server on the port of property.xml (8990) with fresh seed data; a second call does nothing. */
    public static String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server != null) return base;
        try {
            Properties p = new Properties();
            try (InputStream in = Backend.class.getResourceAsStream("/res/raw/property.xml")) {
                if (in != null) p.loadFromXML(in);
            }
            if (port <= 0) port = new URL(p.getProperty("jalrivik_api_url", "http://127.0.0.1:8990/api")).getPort();
            msisdnRegex = p.getProperty("msisdn_regex", msisdnRegex);
            dateFormat = p.getProperty("po_date_time_format", dateFormat);
            String seed;
            try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
                seed = in != null ? new String(in.readAllBytes(), UTF_8) : Files.readString(Path.of("stubs/backend/seed.json"));
            }
            db = JsonParser.parseString(seed.replace("http://127.0.0.1:8990", "http://127.0.0.1:" + port)).getAsJsonObject();
            app = s(m(db, "business"), "businessId");
            base = "http://127.0.0.1:" + port + "/api";
            lastSyncDate = Instant.now().toString();
            recoveryLink = lastTransactionId = null;
            msisdnCodes.clear();
            pins.clear();
            for (JsonObject pr : products()) {
                for (String k : List.of("images", "thumbImages", "tags", "addOns", "categories")) a(pr, k);
                for (String k : List.of("activeForOrderAhead", "activeForKiosk", "deliverable")) if (!pr.has(k)) pr.addProperty(k, true);
                for (String k : List.of("taxPercentage", "rating", "comments")) if (!pr.has(k)) pr.addProperty(k, 0);
            }
            // A server left by another class loader (another Robolectric sandbox) gives way to this one.
            Object old = System.getProperties().get("backend.server");
            if (old instanceof HttpServer) ((HttpServer) old).stop(0);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", Backend::handle);
            server.start();
            System.getProperties().put("backend.server", server);
            return base;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        System.getProperties().remove("backend.server", server);
        server = null;
    }

    // ---- test hooks ----

    /** The gateway's word that the transaction is paid: the purchase is confirmed (order accepted). */
    public static synchronized boolean markPaid(String transactionId) {
        for (JsonObject u : each(a(db, "users")))
            for (JsonObject p : each(a(u, "purchases")))
                if (transactionId.equals(s(p, "transactionId"))) {
                    if (!"PAID_FULLY".equals(s(p, "paymentStatus"))) {
                        p.addProperty("paymentStatus", "PAID_FULLY");
                        Orders.confirm(u, p);
                    }
                    return true;
                }
        return false;
    }

    /** The link of the last recovery e-mail: jalrivik://recover?code=...&user=... */
    public static synchronized String recoveryLink() {
        return recoveryLink;
    }

    /** The last verification code "sent by SMS" to that MSISDN. */
    public static synchronized String msisdnCode(String msisdn) {
        return msisdnCodes.get(msisdn);
    }

    public static synchronized String lastTransactionId() {
        return lastTransactionId;
    }

    /** The live data (the seed plus what calls added); a test may change it, under lock of Backend.class. */
    public static synchronized JsonObject data() {
        return db;
    }

    // ---- HTTP ----

    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, String code, String message) {
            super(code);
            this.status = status;
            body = obj("code", code, "message", message, "additionalErrorDetails", message);
        }
    }

    static Fail fail(int status, String code, String message) {
        return new Fail(status, code, message);
    }

    static final class Req {
        final String method, path;
        final Map<String, String> q = new HashMap<>();
        final com.sun.net.httpserver.Headers h;
        final JsonObject body;
        String token;
        JsonObject user;
        String[] g;

        Req(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            path = x.getRequestURI().getPath();
            h = x.getRequestHeaders();
            String query = x.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                // the app does not encode query values, so a '+' is a plus (as in an MSISDN)
                q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1].replace("+", "%2B"), UTF_8) : "");
            }
            // The app writes each char's low byte (DataOutputStream.writeBytes).
            String text = new String(x.getRequestBody().readAllBytes(), ISO_8859_1).trim();
            JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
            body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String auth = h.getFirst("Authorization");
            String t = auth == null ? "" : auth.replaceFirst("^Bearer ?", "").trim();
            if (!t.isEmpty() && !t.equals("null")) {
                token = t;
                String name = s(m(db, "tokens"), t);
                user = name == null ? null : user(name);
            }
        }

        boolean at(String m, String re) {
            if (!m.equals("*") && !m.equals(method)) return false;
            Matcher x = Pattern.compile(re).matcher(path);
            if (!x.matches()) return false;
            g = new String[x.groupCount() + 1];
            for (int i = 0; i < g.length; i++) g[i] = x.group(i);
            return true;
        }

        JsonObject signedIn() {
            if (user == null) throw fail(401, "E1001", "Please sign in again");
            return user;
        }
    }

    static void handle(HttpExchange x) throws IOException {
        Object out;
        int status = 200;
        try {
            synchronized (Backend.class) {
                out = route(new Req(x));
            }
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (RuntimeException e) {
            status = 500;
            out = obj("code", "E5000", "message", String.valueOf(e));
        }
        if (out == null) {
            x.sendResponseHeaders(204, -1);
            x.close();
            return;
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : (out instanceof String ? (String) out : GSON.toJson((JsonElement) out)).getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
                : x.getRequestURI().getPath().endsWith(".csv") ? "text/csv; charset=utf-8"
                : out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        // As a real server does, the body goes gzipped to a client that accepts it.
        if (String.valueOf(x.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(bytes);
            }
            bytes = zipped.toByteArray();
            x.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    /** A JsonElement is answered 200 as JSON, a String as an HTML page (or CSV file), byte[] as PNG, null as 204. */
    static Object route(Req r) throws IOException {
        JsonObject b = r.body;
        // accounts
        if (r.at("POST", B + "/user/login")) {
            view(r.g[1]);
            JsonObject u = user(s(b, "username"));
            if (u == null) throw fail(404, "E1101", "No account with that username");
            if (!String.valueOf(s(b, "password")).equals(s(u, "password"))) throw fail(401, "E1001", "Wrong username or password");
            return session(u);
        }
        if (r.at("POST", B + "/user/create")) {
            view(r.g[1]);
            String name = s(b, "username"), pw = s(b, "password"), ms = s(b, "msisdn");
            JsonObject u;
            if (blank(name) && blank(pw)) u = obj("username", "guest-" + id8(), "msisdnVerified", false);
            else {
                checkContact(null, name, ms);
                if (blank(pw) || pw.length() < 6) throw fail(400, "E1201", "The password needs at least 6 characters");
                u = obj("username", name, "email", name, "password", pw, "msisdn", ms, "firstName", s(b, "firstName"),
                        "lastName", s(b, "lastName"), "msisdnVerified", false);
            }
            a(db, "users").add(u);
            return session(u);
        }
        if (r.at("POST", B + "/user/oauth/login")) {
            view(r.g[1]);
            if (blank(s(b, "token")) || blank(s(b, "provider"))) throw fail(400, "E1201", "Token and provider are required");
            String key = s(b, "provider").toUpperCase(Locale.ROOT) + ":" + s(b, "token");
            JsonObject u = find(a(db, "users"), "oauth", key);
            if (u == null) a(db, "users").add(u = obj("username", s(b, "provider").toLowerCase(Locale.ROOT) + "-" + id8(),
                    "oauth", key, "msisdnVerified", false));
            return session(u);
        }
        if (r.at("POST", B + "/user/update")) {
            JsonObject u = r.signedIn();
            checkContact(u, s(b, "email"), s(b, "msisdn"));
            u.addProperty("email", s(b, "email"));
            u.addProperty("msisdn", s(b, "msisdn"));
            return null;
        }
        if (r.at("GET", B + "/user/recover/channels/email/(.+)")) {
            view(r.g[1]);
            JsonObject u = find(a(db, "users"), "email", r.g[2]);
            if (u == null) throw fail(404, "E1101", "No account with that e-mail address");
            String code = id8();
            u.addProperty("recoveryCode", code);
            recoveryLink = "jalrivik://recover?code=" + code + "&user=" + URLEncoder.encode(s(u, "username"), UTF_8);
            return obj("message", "Success");
        }
        if (r.at("POST", B + "/user/recover")) {
            view(r.g[1]);
            JsonObject u = user(s(b, "username"));
            if (u == null) throw fail(404, "E1101", "No account with that username");
            if (blank(s(b, "code")) || !s(b, "code").equals(s(u, "recoveryCode"))) throw fail(401, "E1001", "This recovery link is not valid");
            if (blank(s(b, "password")) || s(b, "password").length() < 6) throw fail(400, "E1201", "The password needs at least 6 characters");
            u.addProperty("password", s(b, "password"));
            u.remove("recoveryCode");
            return session(u);
        }
        if (r.at("GET", B + "/verify/msisdn")) {
            JsonObject u = r.signedIn();
            String ms = s(u, "msisdn");
            if (blank(ms)) throw fail(400, "E1114", "The account has no mobile number");
            int sent = (int) d(u, "msisdnSends");
            if (sent >= 3) throw fail(429, "E1105", "Too many verification requests");
            String code = String.format("%06d", RND.nextInt(1_000_000));
            msisdnCodes.put(ms, code);
            u.add("msisdnCheck", obj("code", code, "expires", System.currentTimeMillis() + 600_000, "attempts", 3));
            u.addProperty("msisdnSends", sent + 1);
            return obj("remainingVerifyMsisdnRequestCount", 2 - sent);
        }
        if (r.at("GET", B + "/verify/msisdn/([^/]+)")) {
            JsonObject u = r.signedIn(), c = o(u, "msisdnCheck");
            if (c == null) throw fail(400, "E1113", "The mobile number is not verified; ask for a code first");
            if (System.currentTimeMillis() > d(c, "expires")) throw fail(400, "E1107", "The code has expired");
            if (d(c, "attempts") <= 0) throw fail(400, "E1108", "Too many wrong codes");
            if (!r.g[2].equals(s(c, "code"))) {
                c.addProperty("attempts", (int) d(c, "attempts") - 1);
                throw fail(400, "E1106", "Wrong code");
            }
            u.remove("msisdnCheck");
            u.addProperty("msisdnSends", 0);
            u.addProperty("msisdnVerified", true);
            return account(u);
        }
        // business, stores, catalogue
        if (r.at("GET", B + "/stores/details")) {
            if (r.token != null && r.user == null) throw fail(401, "E1001", "Please sign in again");
            try {
                return stores(live(r.g[1]), r.user);
            } catch (Fail f) {
                if (!"E2101".equals(s(f.body, "code"))) throw f;
                return obj("businessSummary", f.body, "storedSummaries", new JsonArray());
            }
        }
        if (r.at("POST", B + "/stores/([^/]+)/preferred")) {
            JsonObject u = r.signedIn();
            view(r.g[2]);
            u.addProperty("preferredStore", r.g[2]);
            return stores(view(app), u);
        }
        if (r.at("GET", B + "/details")) return live(r.g[1]);
        if (r.at("GET", B + "/categories/full")) {
            view(r.g[1]);
            String since = r.h.getFirst("If-Modified-Since");
            try {
                if (since != null && !Instant.parse(since).isBefore(Instant.parse(lastSyncDate))) return null;
            } catch (RuntimeException ignored) {
                // not a date of ours: send the catalogue
            }
            JsonArray cats = new JsonArray();
            for (JsonObject c : categories()) {
                JsonArray items = new JsonArray();
                for (JsonObject p : products())
                    if (a(p, "categories").contains(c.get("categoryId"))) items.add(obj("product", p, "productSummary", summary(p)));
                c.addProperty("itemCount", items.size());
                cats.add(obj("category", c, "productsFullDetails", items));
            }
            return obj("lastSyncDate", lastSyncDate, "categories", cats);
        }
        if (r.at("GET", B + "/categories")) {
            view(r.g[1]);
            return obj("categories", GSON.toJsonTree(categories()));
        }
        if (r.at("GET", B + "/categories/([^/]+)/products")) {
            view(r.g[1]);
            JsonArray list = new JsonArray();
            for (JsonObject p : products()) if (a(p, "categories").contains(new JsonPrimitive(r.g[2]))) list.add(summary(p));
            return obj("products", list);
        }
        if (r.at("GET", B + "/products/([^/]+)")) {
            view(r.g[1]);
            JsonObject p = product(r.g[2]);
            if (p == null) throw fail(404, "E3001", "Product not found");
            return detail(p);
        }
        // topics and the notification inbox
        if (r.at("POST", "/topics/notifications/v1/topics")) return topics(sid(r));
        if (r.at("POST", "/topics/notifications/v1/topics/(subscribe|unsubscribe)")) {
            String sid = sid(r);
            JsonElement id = null;
            for (Map.Entry<String, JsonElement> e : b.entrySet())
                if (e.getValue().isJsonPrimitive() && find(a(db, "topics"), "id", e.getValue().getAsString()) != null) id = e.getValue();
            if (id == null) throw fail(404, "ET1001", "Unknown topic");
            JsonArray mine = a(m(db, "subscriptions"), sid);
            mine.remove(id);
            if (r.g[1].equals("subscribe")) mine.add(id);
            return topics(sid);
        }
        if (r.at("POST", "/topics/notifications/v1/topics/notifications")) {
            JsonArray all = a(r.user, "inbox"), inbox = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) inbox.add(all.get(i));
            return obj("consumerInboxEntries", inbox);
        }
        // stamp cards
        if (r.at("POST", "/stamp/stampcards/v1/rewards")) return Orders.rewards(r.user);
        if (r.at("POST", "/stamp/stampcards/v1/rewards/reserve")) return Orders.reserveStamps(r.signedIn(), b);
        if (r.at("POST", "/stamp/stampcards/v1/rewards/reserve/cancel")) return Orders.cancelStamps(r.signedIn(), s(b, "reserveId"));
        // legacy calls
        if (r.at("GET", "/api/jalrivik/app/getItemsList")) {
            if (!known(r.q.get("appId"))) return obj("statusCode", "NOT_EXISTING_APP");
            JsonArray items = new JsonArray();
            for (JsonObject p : products()) items.add(obj("itemId", s(p, "productId"), "itemName", s(p, "name"), "itemImage",
                    first(a(p, "images")), "itemDescription", s(p, "description"), "price", String.valueOf(d(o(summary(p), "price"), "lowest"))));
            return obj("statusCode", "SUCCESS", "appId", app, "appName", s(m(db, "business"), "businessName"), "items", items);
        }
        if (r.at("GET", "/api/jalrivik/user/register/requestPin") || r.at("POST", "/api/jalrivik/app/subscribe/sms/?")) {
            String id = r.q.getOrDefault("appId", s(b, "appId")), ms = r.q.getOrDefault("msisdn", s(b, "msisdn"));
            String status = !known(id) ? "NOT_EXISTING_APP" : ms == null || !ms.matches(msisdnRegex) ? "MANDATORY_FIELDS_MISSING" : "SUCCESS";
            // The premium SMS subscription is billing: no charge can be made here, so it answers unpaid.
            if (status.equals("SUCCESS") && r.method.equals("POST")) status = "FAILED";
            if (status.equals("SUCCESS") && r.method.equals("GET")) {
                String pin = String.format("%04d", RND.nextInt(10_000));
                pins.put(ms, pin);
                msisdnCodes.put(ms, pin);
            }
            return obj("status", status);
        }
        if (r.at("GET", "/api/jalrivik/user/register/validatePin")) {
            String ms = r.q.get("msisdn"), pin = pins.get(ms);
            String status = !known(r.q.get("appId")) ? "NOT_EXISTING_APP" : pin == null ? "PIN_NOT_FOUND"
                    : !pin.equals(r.q.get("pin")) ? "INCORRECT_PIN" : "SUCCESS";
            if (status.equals("SUCCESS")) {
                pins.remove(ms);
                m(db, "numbers").add(ms, obj("msisdn", ms));
            }
            return obj("status", status);
        }
        if (r.at("POST", "/api/jalrivik/user/profile/update")) {
            String ms = s(b, "msisdn");
            // the signed-in account, or else the number that validatePin verified
            JsonObject u = user(r.h.getFirst("X-UserId"));
            if (u == null) u = o(m(db, "numbers"), String.valueOf(ms));
            if (u == null) return obj("status", "AUTHORIZATION_FAILED");
            if (ms == null || !ms.matches(msisdnRegex)) return obj("status", "MANDATORY_FIELDS_MISSING");
            u.addProperty("msisdn", ms);
            if (b.has("addresses")) u.add("addresses", b.get("addresses"));
            return obj("status", "SUCCESS");
        }
        // pages and images
        if (r.at("GET", "/terms")) return "<!DOCTYPE html><html><body><h3>" + s(m(db, "business"), "businessName")
                + " terms</h3><p>Orders are prepared once placed; prices include the charges shown at checkout.</p></body></html>";
        if (r.at("GET", "/misc/australian-post-codes.csv")) {
            try (InputStream in = Backend.class.getResourceAsStream("australian-post-codes.csv")) {
                return new String(in.readAllBytes(), UTF_8);
            }
        }
        if (r.at("GET", "/img/([^/]+)")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((r.g[1].hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return png.toByteArray();
        }
        Object out = Orders.route(r);
        if (out != Orders.NONE) return out;
        throw fail(404, "E404", "No such call: " + r.method + " " + r.path);
    }

    // ---- accounts ----

    static JsonObject user(String name) {
        if (name == null) return null;
        for (JsonObject u : each(a(db, "users")))
            if (name.equalsIgnoreCase(s(u, "username")) || name.equalsIgnoreCase(s(u, "email"))) return u;
        return null;
    }

    static void checkContact(JsonObject self, String email, String msisdn) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "E1201", "A valid e-mail address is required");
        if (msisdn == null || !msisdn.matches(msisdnRegex)) throw fail(400, "E1114", "The mobile number is not valid");
        JsonObject other = user(email);
        if (other != null && other != self) throw fail(409, "E1102", "An account with this e-mail address already exists");
        other = find(a(db, "users"), "msisdn", msisdn);
        if (other != null && other != self) throw fail(409, "E1103", "This mobile number is already registered");
    }

    static JsonObject account(JsonObject u) {
        JsonObject acc = new JsonObject();
        for (String k : List.of("username", "email", "msisdn", "firstName", "lastName", "profileImage", "msisdnVerified"))
            if (u.has(k)) acc.add(k, u.get(k));
        return acc;
    }

    static JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString();
        m(db, "tokens").addProperty(token, s(u, "username"));
        return obj("token", token, "account", account(u), "warnings", new JsonArray());
    }

    // ---- business and catalogue ----

    /** The business (its own id or "") or one of its stores, as view() takes them. */
    static boolean known(String id) {
        return id != null && (id.isEmpty() || id.equals(app) || find(a(db, "stores"), "businessId", id) != null);
    }

    /** The business (its own id or "") or one of its stores, the store's fields over the business's. */
    static JsonObject view(String id) {
        JsonObject v = m(db, "business").deepCopy();
        if (id.isEmpty() || id.equals(app)) return v;
        JsonObject st = find(a(db, "stores"), "businessId", id);
        if (st == null) throw fail(404, "E2101", "Business not found");
        for (Map.Entry<String, JsonElement> e : st.entrySet()) v.add(e.getKey(), e.getValue().deepCopy());
        if (o(v, "deliverySettings") != null) {
            v.add("deliverySupportedAreas", a(o(v, "deliverySettings"), "deliverySupportedAreas"));
            v.add("deliveryHours", a(o(v, "deliverySettings"), "deliveryHours"));
        }
        return v;
    }

    /** A view that may take orders: the subscription is neither expired nor suspended. */
    static JsonObject live(String id) {
        JsonObject v = view(id);
        if ("EXPIRED".equals(s(v, "subscription"))) throw fail(403, "E2103", "The business subscription has expired");
        if ("SUSPENDED".equals(s(v, "subscription"))) throw fail(403, "E2110", "The business is suspended");
        return v;
    }

    static JsonObject stores(JsonObject summary, JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject st : each(a(db, "stores"))) list.add(view(s(st, "businessId")));
        String pref = u == null ? null : s(u, "preferredStore");
        return obj("businessSummary", summary, "storedSummaries", list, "preferredBusiness", pref == null ? null : view(pref));
    }

    static List<JsonObject> products() {
        return each(a(m(db, "catalogue"), "products"));
    }

    static JsonObject product(String id) {
        return find(a(m(db, "catalogue"), "products"), "productId", id);
    }

    static List<JsonObject> categories() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : each(a(m(db, "catalogue"), "categories"))) {
            JsonObject cc = c.deepCopy();
            cc.add("id", c.get("categoryId"));
            list.add(cc);
        }
        return list;
    }

    static JsonObject summary(JsonObject p) {
        double lo = Double.MAX_VALUE, hi = 0;
        JsonObject promo = null;
        for (JsonObject t : each(a(o(p, "variants"), "types"))) {
            lo = Math.min(lo, d(o(t, "price"), "amount"));
            hi = Math.max(hi, d(o(t, "price"), "amount"));
            if (promo == null) promo = o(t, "promotionalPrice");
        }
        String img = first(a(p, "images"));
        return obj("productId", s(p, "productId"), "name", s(p, "name"), "description", s(p, "description"), "image", img,
                "thumbImage", a(p, "thumbImages").isEmpty() ? img : first(a(p, "thumbImages")), "rating", p.get("rating"),
                "comments", p.get("comments"), "taxPercentage", p.get("taxPercentage"), "promotionalPrice", promo,
                "price", obj("currency", o(m(db, "business"), "currency"), "lowest", lo == Double.MAX_VALUE ? 0 : lo, "highest", hi),
                "categories", a(p, "categories"), "tags", a(p, "tags"), "links", new JsonArray());
    }

    static JsonObject detail(JsonObject p) {
        return obj("productId", s(p, "productId"), "name", s(p, "name"), "description", s(p, "description"),
                "images", a(p, "images"), "variants", o(p, "variants"));
    }

    /** The promotional price counts while now lies in [startDate, expiryDate] (GMT). */
    static boolean valid(JsonObject from) {
        if (from == null || s(from, "startDate") == null || s(from, "expiryDate") == null) return false;
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        return !now.isBefore(LocalDateTime.parse(s(from, "startDate"))) && !now.isAfter(LocalDateTime.parse(s(from, "expiryDate")));
    }

    // ---- topics ----

    /** The topics user: the signed-in user's, else the one the device sends back, else a new one. */
    static String sid(Req r) {
        String sid = r.h.getFirst("X-System-User-Id");
        if (r.user != null) {
            if (!r.user.has("systemUserId")) r.user.addProperty("systemUserId", sid != null ? sid : "su-" + id8());
            sid = s(r.user, "systemUserId");
        } else if (sid == null || !m(db, "subscriptions").has(sid)) sid = "su-" + id8();
        a(m(db, "subscriptions"), sid);
        return sid;
    }

    static JsonObject topics(String sid) {
        JsonArray mine = new JsonArray();
        for (JsonObject t : each(a(db, "topics"))) if (a(m(db, "subscriptions"), sid).contains(t.get("id"))) mine.add(t);
        return obj("systemUserId", sid, "topics", a(db, "topics"), "subscribeTopics", mine);
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        return "true".equalsIgnoreCase(s(o, k));
    }

    static boolean blank(String v) {
        return v == null || v.isBlank();
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The object under k, added empty when missing. */
    static JsonObject m(JsonObject o, String k) {
        if (o(o, k) == null) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    /** The array under k, added empty when missing (a detached empty one for a null object). */
    static JsonArray a(JsonObject o, String k) {
        if (o == null) return new JsonArray();
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> each(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject find(JsonArray a, String k, String v) {
        for (JsonObject o : each(a)) if (v != null && v.equalsIgnoreCase(s(o, k))) return o;
        return null;
    }

    static String first(JsonArray a) {
        return a.isEmpty() ? null : a.get(0).getAsString();
    }

    static String id8() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat(dateFormat, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
