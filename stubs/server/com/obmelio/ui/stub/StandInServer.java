// Stand-in for the app's remote servers (api, identity, MEP3 api, portal), used by the tests and the start.
package com.obmelio.ui.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 that answers every base URL of the app (public api, private api,
 * identity server, MEP3 api) from the data in /standin-data.json. Answers are built from that
 * data on each request, so tests may change data() or appSettings() between calls. Requests are
 * answered while holding data()'s lock; a test changing data during a request can take it too.
 */
public final class StandInServer {

    // serializeNulls so that every model field is sent, even when its value is null
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Reply NOT_FOUND = new Reply(404, null);
    private static final Reply UNAUTHORIZED = new Reply(401, null);

    private record Reply(int status, JsonElement body) { }

    private record Session(JsonObject org, JsonObject member) { }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> deviceTokens = new CopyOnWriteArrayList<>();
    private final List<JsonObject> registeredDevices = new CopyOnWriteArrayList<>();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private StandInServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port and loads /standin-data.json from the classpath. */
    public static StandInServer start() throws IOException {
        JsonObject data;
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin-data.json")) {
            if (in == null) {
                throw new IOException("standin-data.json is not on the classpath");
            }
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        StandInServer server = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), data);
        server.http.start();
        return server;
    }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public JsonObject appSettings() { return data.getAsJsonObject("appSettings"); }
    public JsonObject data() { return data; }
    public List<String> requests() { return requests; }
    public List<JsonObject> deviceTokens() { return deviceTokens; }
    public List<JsonObject> registeredDevices() { return registeredDevices; }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        // getPath() also strips the scheme and host of a proxy-style request line
        String path = ex.getRequestURI().getPath();
        requests.add(method + " " + path);
        Reply reply;
        try {
            synchronized (data) {
                reply = route(method, path.startsWith("/") ? path.substring(1) : path, ex);
            }
        } catch (JsonParseException e) {
            reply = new Reply(400, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, null);
        }
        byte[] bytes = reply.body() == null ? new byte[0] : GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(reply.status(), bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private Reply route(String method, String p, HttpExchange ex) throws IOException {
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        boolean bearer = hasBearer(ex);

        // Requests sent through the JVM proxy arrive for any host and are routed by path alone, so
        // every host's /generate_204 gets this 204, and any other host's page gets an answer from
        // the routes below or a 404, never that host's own content as a forwarding proxy would
        // give.
        if (get && p.equals("generate_204")) {
            return new Reply(204, null);
        }
        // public api
        if (get && p.startsWith("FilteredClientNames/")) {
            return ok(searchOrgs(rest(p, "FilteredClientNames/")));
        }
        if (get && p.startsWith("ClientLoginSettings/")) {
            String name = rest(p, "ClientLoginSettings/").replace("&plus&", "+").replace("&hash&", "#");
            if (name.isEmpty()) {
                // no name given: the blank settings (ClientID 0), which the app takes for "nothing chosen"
                return ok(obj("ClientID", 0));
            }
            JsonObject org = findOrg("name", name);
            return org == null ? NOT_FOUND : ok(client(org));
        }
        if (get && p.equals("HaAppSettings")) {
            return ok(appSettings());
        }
        if (post && p.equals("MemberLogin")) {
            return ok(memberLogin(readJson(ex)));
        }
        if (post && p.equals("DeviceTokenSet")) {
            deviceTokens.add(readJson(ex));
            return ok(new JsonObject());
        }
        // private api: needs a session token issued by MemberLogin
        if (post && p.equals("ClientSettings_v2")) {
            String token = str(readJson(ex), "SessionToken");
            Session s = sessions.get(token);
            return s == null ? UNAUTHORIZED : ok(obj("SessionToken", token, "ClientSettings", clientSettings(s)));
        }
        if (post && p.equals("FitnessDevice")) {
            String token = str(readJson(ex), "SessionToken");
            return sessions.containsKey(token) ? ok(obj("Success", 1, "SessionToken", token)) : UNAUTHORIZED;
        }
        // identity server
        if (post && p.equals("connect/token")) {
            return token(readForm(ex));
        }
        // MEP3 api
        if (post && p.equals("v1/mobileapp/devices")) {
            return registerDevice(readJson(ex), ex);
        }
        if (get && p.equals("odata/v1/HaAppSettings")) {
            return bearer ? ok(appSettings()) : UNAUTHORIZED;
        }
        if (get && p.startsWith("v2/HacClientDirectLinkCodes/GetByCode/")) {
            JsonObject org = findOrg("uniqueCode", rest(p, "v2/HacClientDirectLinkCodes/GetByCode/"));
            return !bearer ? UNAUTHORIZED : org == null ? NOT_FOUND
                    : ok(obj("hacClientId", org.get("id"), "clientGuid", org.get("guid")));
        }
        if (get && p.startsWith("v1/HacClientLoginSettings/")) {
            JsonObject org = orgById(rest(p, "v1/HacClientLoginSettings/"));
            return !bearer ? UNAUTHORIZED : org == null ? NOT_FOUND : ok(clientNew(org));
        }
        if (get && p.startsWith("v1/HacClientSearch/")) {
            return bearer ? ok(searchOrgs(rest(p, "v1/HacClientSearch/"))) : UNAUTHORIZED;
        }
        if (get && p.startsWith("MemberSiteApi/notifications/client/")) {
            JsonObject org = orgById(rest(p, "MemberSiteApi/notifications/client/"));
            return !bearer ? UNAUTHORIZED : org == null ? NOT_FOUND : ok(notifications(org));
        }
        if (get && p.startsWith("v1/EmployerResources/")) {
            JsonObject org = findOrg("guid", rest(p, "v1/EmployerResources/"));
            if (!bearer || org == null) {
                return bearer ? NOT_FOUND : UNAUTHORIZED;
            }
            JsonArray contacts = new JsonArray();
            contacts.add(obj("type", "PHONE_OTHER", "value", org.get("phone")));
            contacts.add(obj("type", "EMAIL", "value", org.get("email")));
            return ok(obj("contacts", contacts));
        }
        return NOT_FOUND;
    }

    private Reply token(Map<String, String> form) {
        String grant = form.getOrDefault("grant_type", "");
        String clientId = form.getOrDefault("client_id", "");
        String clientSecret = form.getOrDefault("client_secret", "");
        JsonObject org = null;
        if (grant.equals("client_credentials")) {
            if (!clientId.equals("MobileApiAccess") || !clientSecret.equals(secret("getProductionClientSecret"))) {
                return tokenError("invalid_client", "invalid_client");
            }
        } else if (grant.equals("password")) {
            if (!clientId.equals("MepNativeMobile") || !clientSecret.equals(secret("getProductionClientSecretForLogin"))) {
                return tokenError("invalid_client", "invalid_client");
            }
            String user = form.getOrDefault("username", "");
            String password = form.getOrDefault("password", "");
            if (user.equals("anonymous")) {
                // anonymous sign-in: the password is the guid of an organisation that needs no login
                org = findOrg("guid", password);
                if (org != null && org.get("requiresLogin").getAsBoolean()) {
                    org = null;
                }
            } else {
                JsonObject member = findMember(null, user, password);
                org = member == null ? null : orgById(member.get("organisation").getAsString());
            }
            if (org == null) {
                return tokenError("invalid_grant", "invalid_username_or_password");
            }
        } else {
            return tokenError("unsupported_grant_type", "unsupported_grant_type");
        }
        String token = newToken();
        accessTokens.add(token);
        // Issued tokens stay in accessTokens for the server's whole life; the expires_in of 3600
        // seconds is sent but never checked, while a server following OAuth 2.0 stops accepting a
        // token after its lifetime.
        return ok(obj("access_token", token, "expires_in", 3600, "token_type", "Bearer",
                "ClientGuid", org == null ? "" : org.get("guid"), "ClientId", org == null ? 0 : org.get("id")));
    }

    private static Reply tokenError(String error, String description) {
        return new Reply(400, obj("error", error, "error_description", description));
    }

    private boolean hasBearer(HttpExchange ex) {
        for (String value : authorizationHeaders(ex)) {
            // The scheme prefix is matched with exact case here, so "bearer abc" is refused,
            // although HTTP treats authentication scheme names as case-insensitive.
            if (value.startsWith("Bearer ") && accessTokens.contains(value.substring(7))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> authorizationHeaders(HttpExchange ex) {
        List<String> values = ex.getRequestHeaders().get("Authorization");
        return values == null ? List.of() : values;
    }

    private JsonObject memberLogin(JsonObject credentials) {
        String guid = str(credentials, "ClientGuid");
        JsonObject org = findOrg("guid", guid);
        if (org == null) {
            return sessionToken(guid, "", "Unknown organisation", false);
        }
        JsonObject member = null;
        if (org.get("requiresLogin").getAsBoolean()) {
            member = findMember(org, str(credentials, "Username"), str(credentials, "Password"));
            if (member == null) {
                return sessionToken(guid, "", "Invalid username or password", false);
            }
        }
        String token = newToken();
        sessions.put(token, new Session(org, member));
        return sessionToken(org.get("guid").getAsString(), token, "", true);
    }

    private static JsonObject sessionToken(String guid, String token, String failure, boolean success) {
        return obj("ClientGuid", guid, "SessionToken", token, "FailureMessage", failure, "Success", success,
                "PasswordExpired", false, "TokenSlidingExpirationMinutes", 20);
    }

    private static JsonObject clientSettings(Session s) {
        JsonObject o = s.org();
        JsonObject m = s.member() == null ? new JsonObject() : s.member();
        JsonObject details = obj("MemberID", m.has("id") ? m.get("id") : 0, "Username", str(m, "username"),
                "FirstName", str(m, "firstName"), "LastName", str(m, "lastName"), "PreferredName", str(m, "firstName"),
                "Gender", "", "BirthDate", "", "PreferredLanguageCode", "en", "MemberZipCode", "",
                "Device", "Android", "IsSso", false, "IsPasswordExpired", false, "IsEmailNeedsVerification", false,
                "EmailAddress", str(m, "email"), "ValidicUserID", "", "ValidicToken", "",
                "WellnessCoachingStatus", "", "WellnessCoachingUnread", 0);
        return obj("MedicalBillSaverPercent", 0, "ClientGuid", o.get("guid"), "ClientID", o.get("id"),
                "Name", o.get("name"), "PhoneNumber", o.get("phone"), "EmailAddress", o.get("email"),
                "WelcomeMessage", o.get("welcomeMessage"), "CustomURL", "", "HCEPlusRxUrl", "",
                "HCEPlusDentalUrl", "", "MedicalChecklistUrl", "", "TelemedicineUrl", "", "MedChoiceSupportUrl", "",
                "WorkLifeRefID", str(o, "workLifeRefId"), "LogoFilename", o.get("logoFilename"),
                "MemberVideoFilename", "", "SiteLoginModel", o.get("siteLoginModel"),
                "RegisterMethod", o.get("registerMethod"), "RequiresLogin", o.get("requiresLogin"),
                "ValidicOrganizationID", "", "ValidicAccessToken", "", "ServiceTypeEnums", new JsonArray(),
                "ServiceTypeCodes", new JsonArray(), "News", new JsonArray(), "memberDetails", details);
    }

    private Reply registerDevice(JsonObject body, HttpExchange ex) {
        JsonObject org = findOrg("guid", str(body, "clientGuid"));
        String user = str(body, "userName");
        boolean known = org != null && (findMember(org, user, null) != null
                || (user.isEmpty() && !org.get("requiresLogin").getAsBoolean()));
        if (!known) {
            return UNAUTHORIZED;
        }
        // the app's Basic credential: Base64(SHA-256(UTF-16LE of "guid.lowercased user.key"))
        String credential = org.get("guid").getAsString() + "." + user.toLowerCase(Locale.ROOT) + "." + secret("getMep3ApiKey");
        String expected = "Basic " + Base64.getEncoder().encodeToString(sha256(credential.getBytes(StandardCharsets.UTF_16LE)));
        if (!authorizationHeaders(ex).contains(expected)) {
            return UNAUTHORIZED;
        }
        registeredDevices.add(body);
        return ok(new JsonObject());
    }

    private JsonArray notifications(JsonObject org) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.get("organisation").equals(org.get("id"))) {
                continue;
            }
            JsonObject content = obj("contentId", n.get("id"), "sectionId", 1, "description", n.get("text"),
                    "startDateTimeUtc", n.get("start"), "endDateTimeUtc", n.get("end"), "createdBy", "standin",
                    "dateCreated", n.get("start"), "modifiedBy", "standin", "dateModified", n.get("start"),
                    "priority", n.get("priority"), "hacClientContents", new JsonArray(),
                    "hacClientContentExclusions", new JsonArray(), "hacClientServiceContents", new JsonArray(),
                    "organizationContents", new JsonArray(), "organizationContentExclusions", new JsonArray(),
                    "section", "LoginNotification");
            list.add(obj("notificationId", n.get("id"), "contentId", n.get("id"), "text", n.get("text"),
                    "createdBy", "standin", "dateCreated", n.get("start"), "modifiedBy", "standin",
                    "dateModified", n.get("start"), "translations", new JsonArray(), "content", content));
        }
        return list;
    }

    /** The organisations whose name or unique code holds the query, or whose guid is the query. */
    private JsonArray searchOrgs(String query) {
        JsonArray list = new JsonArray();
        String q = query.toLowerCase(Locale.ROOT);
        for (JsonElement e : data.getAsJsonArray("organisations")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "name").toLowerCase(Locale.ROOT).contains(q) || str(o, "uniqueCode").toLowerCase(Locale.ROOT).contains(q)
                    || str(o, "guid").equalsIgnoreCase(q)) {
                list.add(obj("clientGuid", o.get("guid"), "clientId", o.get("id"), "clientName", o.get("name")));
            }
        }
        return list;
    }

    private static JsonObject client(JsonObject o) {
        return obj("ClientGuid", o.get("guid"), "ClientID", o.get("id"), "Name", o.get("name"),
                "RequiresLogin", o.get("requiresLogin"), "LogoFilename", o.get("logoFilename"), "Phone", o.get("phone"),
                "WelcomeMessage", o.get("welcomeMessage"), "LoginMessage", o.get("loginMessage"),
                "RegisterMethod", o.get("registerMethod"), "SiteLoginModel", o.get("siteLoginModel"),
                "SsoErrorUrl", o.get("ssoErrorUrl"), "HasEAP", o.get("hasEap"), "HasSAP", o.get("hasSap"),
                "ShowWorkLife", o.get("showWorkLife"), "WorkLifeRefID", o.get("workLifeRefId"), "CustomStyleSheet", "",
                "EmailAddress", o.get("email"), "OptInMep3", o.get("mep3"), "HasEapOnlineOnly", o.get("hasEapOnlineOnly"));
    }

    private static JsonObject clientNew(JsonObject o) {
        return obj("clientGuid", o.get("guid"), "hacClientId", o.get("id"), "clientName", o.get("name"),
                "requiresLogin", o.get("requiresLogin"), "logoFilename", o.get("logoFilename"),
                "phoneNumber", o.get("phone"), "welcomeMessage", o.get("welcomeMessage"),
                "registrationMethodCode", o.get("registerMethod"), "loginModelCode", o.get("siteLoginModel"),
                "loginMessage", o.get("loginMessage"), "ssoErrorUrl", o.get("ssoErrorUrl"), "showEap", o.get("hasEap"),
                "showSap", o.get("hasSap"), "showWorkLife", o.get("showWorkLife"), "workLifeRefId", o.get("workLifeRefId"),
                "emailAddress", o.get("email"), "mep3Enabled", o.get("mep3"), "hasEapOnlineOnly", o.get("hasEapOnlineOnly"),
                "legacyEnabled", o.get("legacyEnabled"), "allowSso", o.get("allowSso"), "active", o.get("active"));
    }

    /** The organisation whose string field equals value, ignoring case; null if none. */
    private JsonObject findOrg(String field, String value) {
        for (JsonElement e : data.getAsJsonArray("organisations")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, field).equalsIgnoreCase(value)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject orgById(String id) {
        BigDecimal wanted;
        try {
            wanted = new BigDecimal(id);
        } catch (NumberFormatException e) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("organisations")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsBigDecimal().compareTo(wanted) == 0) {
                return o;
            }
        }
        return null;
    }

    /** A member by user name (any case), within org unless org is null; password is checked unless null. */
    private JsonObject findMember(JsonObject org, String user, String password) {
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if ((org == null || m.get("organisation").equals(org.get("id")))
                    && str(m, "username").equalsIgnoreCase(user)
                    && (password == null || str(m, "password").equals(password))) {
                return m;
            }
        }
        return null;
    }

    /** A supplied secret: JVM system property, else environment variable, else "". */
    private static String secret(String name) {
        String value = System.getProperty(name);
        if (value == null) {
            value = System.getenv(name);
        }
        return value == null ? "" : value;
    }

    private static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    private static Reply ok(JsonElement body) { return new Reply(200, body); }

    private static String rest(String path, String prefix) { return path.substring(prefix.length()); }

    /** A string field, "" when missing or null. */
    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Builds a JSON object from alternating keys and values. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonObject readJson(HttpExchange ex) throws IOException {
        JsonObject body = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without "=" is dropped here, while standard form decoding keeps it as a name
            // with an empty value; for example, "a&b=1" gives only b=1.
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] sha256(byte[] input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
