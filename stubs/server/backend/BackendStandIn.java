/*
 * Stand-in for the two back ends that the project's clients call and that cannot be had here: the
 * reading SDK's (HttpApiClient_sdkinfo, HttpsApiClient_sdkinfo at sdk.vendor.example) and the
 * app's (HttpApiClient_selbetix, HttpsApiClient_selbetix at app.vendor.example). It serves both
 * on this machine, HTTP on port 80 and HTTPS on port 443 with the self-signed certificate in
 * stubs/server.p12; stubs/hosts points the host names at 127.0.0.1.
 *
 * Every answer is computed from the request and its data. The SDK's answers come from a catalogue
 * file (books, codes, languages, courses and rules, black list, blocked devices) and are
 * AES-encrypted with the catalogue's "aes_key", as the SDK decrypts them. The app's accounts, SMS
 * codes and VIP days are kept in memory.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn {
    static final String KEYSTORE = "stubs/server.p12";
    static final char[] PASSWORD = "changeit".toCharArray();
    static final long SMS_WAIT_MS = 30 * 60 * 1000L;
    static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private static BackendStandIn running;

    private final JSONObject catalogue;
    private final SecureRandom random = new SecureRandom();
    /** phone -> {password, user_id} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    /** phone -> {code, time sent} */
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    /** user_id -> time the VIP days end */
    private final Map<String, Long> vipEnds = new ConcurrentHashMap<>();

    private final Map<String, Function<Map<String, String>, JSONObject>> sdkRoutes = new HashMap<>();
    private final Map<String, Function<Map<String, String>, JSONObject>> appRoutes = new HashMap<>();

    BackendStandIn(JSONObject catalogue) {
        this.catalogue = catalogue;
        sdkRoutes.put("/ipAddress", q -> status(catalogue.getJSONArray("blocked_devices").contains(q.get("device_id")) ? "500" : "200"));
        sdkRoutes.put("/checkBook", q -> status(catalogue.getJSONArray("black_list").contains(q.get("book_id")) ? "500"
                : findBook("book_id", q.get("book_id")) != null ? "200" : "202"));
        sdkRoutes.put("/btISBNBookV1", q -> bookAnswer(findBook("isbn", q.get("isbn"))));
        sdkRoutes.put("/btCodeBookV1", this::codeAnswer);
        sdkRoutes.put("/OID3book", q -> bookAnswer(findBookWithCode(q.get("book_code"))));
        sdkRoutes.put("/bluetoothLanguage", this::languageAnswer);
        sdkRoutes.put("/course", this::courseAnswer);
        sdkRoutes.put("/courseRule", this::ruleAnswer);
        appRoutes.put("/sendMessage", this::sendMessage);
        appRoutes.put("/register", this::register);
        appRoutes.put("/phoneLogin", this::phoneLogin);
        appRoutes.put("/reset", this::reset);
        appRoutes.put("/pointView", this::pointView);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/catalogue.json");
        System.out.println("Back-end stand-in serving sdk.vendor.example and app.vendor.example on ports 80 and 443");
    }

    /**
     * Starts the stand-in once for this class loader; later calls return the running one.
     */
    public static synchronized BackendStandIn start(String cataloguePath) throws Exception {
        if (running != null) {
            return running;
        }
        String text = new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8);
        BackendStandIn standIn = new BackendStandIn(JSONObject.parseObject(text));

        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", standIn::handle);
            server.start();
        }
        running = standIn;
        return standIn;
    }

    /**
     * TLS from the first provider that offers it (Conscrypt under Robolectric, the JDK's alone),
     * with the JDK's key manager over the certificate in stubs/.
     */
    private static SSLContext serverContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** The SMS code last sent to the phone, as a person would read it there; null when none. */
    public String smsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** Grants VIP days to a user id, from now. */
    public void grantVipDays(String userId, int days) {
        vipEnds.put(userId, System.currentTimeMillis() + days * DAY_MS);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        Function<Map<String, String>, JSONObject> sdk = sdkRoutes.get(path);
        Function<Map<String, String>, JSONObject> app = appRoutes.get(path);
        String body;
        int code = 200;
        try {
            if (sdk != null) {
                body = encrypt(sdk.apply(query).toJSONString());
            } else if (app != null) {
                body = app.apply(query).toJSONString();
            } else {
                code = 404;
                body = "";
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /* ---------------------------------------- SDK ---------------------------------------- */

    private JSONObject findBook(String field, String value) {
        for (Object o : catalogue.getJSONArray("books")) {
            JSONObject book = (JSONObject) o;
            if (value != null && value.equals(book.getString(field))) {
                return book;
            }
        }
        return null;
    }

    /** The book one of whose pages carries the code. */
    private JSONObject findBookWithCode(String code) {
        for (Object o : catalogue.getJSONArray("books")) {
            JSONObject book = (JSONObject) o;
            if (code != null && book.getJSONObject("code_arr").containsKey(code)) {
                return book;
            }
        }
        return null;
    }

    /** The book as the SDK reads and stores it, or status "202" for no book. */
    private JSONObject bookAnswer(JSONObject book) {
        if (book == null) {
            return status("202");
        }
        JSONObject answer = status("200");
        for (String field : new String[]{"book_id", "book_code", "course_status", "version", "book_image",
                "audio_prefix_url", "vedio_prefix_url", "picture_prefix_url", "code_arr"}) {
            answer.put(field, book.get(field));
        }
        return answer;
    }

    /**
     * book_code is a book's own code (the book is answered) or, with common_code naming a book, a
     * media code of that book (its audio URL in the default language is answered).
     */
    private JSONObject codeAnswer(Map<String, String> q) {
        JSONObject book = findBook("book_code", q.get("book_code"));
        if (book != null) {
            return bookAnswer(book);
        }
        JSONObject owner = findBook("book_code", q.get("common_code"));
        if (owner == null || !owner.getJSONObject("code_arr").containsKey(q.get("book_code"))) {
            return status("202");
        }
        JSONObject answer = status("200");
        answer.put("media_url", owner.getString("audio_prefix_url") + "0/"
                + owner.getJSONObject("code_arr").getJSONObject(q.get("book_code")).getString("audio"));
        return answer;
    }

    private JSONObject languageAnswer(Map<String, String> q) {
        JSONObject book = findBook("book_id", q.get("book_id"));
        String num = q.get("language_code");
        JSONObject language = book == null ? null : book.getJSONObject("languages").getJSONObject(num);
        if (language == null) {
            return status("202");
        }
        JSONObject answer = status("200");
        answer.put("language_num", num);
        answer.put("voice", language.getString("voice"));
        answer.put("code_arr", language.getJSONObject("code_arr"));
        return answer;
    }

    private JSONObject courseAnswer(Map<String, String> q) {
        JSONObject book = findBook("book_id", q.get("book_id"));
        if (book == null) {
            return status("202");
        }
        JSONArray list = new JSONArray();
        for (Object o : book.getJSONArray("courses")) {
            JSONObject course = (JSONObject) o;
            JSONObject entry = new JSONObject();
            entry.put("id", course.getInteger("id"));
            entry.put("name", course.getString("name"));
            list.add(entry);
        }
        JSONObject answer = status("200");
        answer.put("courseList", list);
        return answer;
    }

    /** An object whose values are the course's rules; empty for an unknown course. */
    private JSONObject ruleAnswer(Map<String, String> q) {
        for (Object b : catalogue.getJSONArray("books")) {
            for (Object c : ((JSONObject) b).getJSONArray("courses")) {
                JSONObject course = (JSONObject) c;
                if (course.getString("id").equals(q.get("course_id"))) {
                    return course.getJSONObject("rules");
                }
            }
        }
        return new JSONObject();
    }

    /** AES/ECB/PKCS5Padding under the catalogue's key, zero-padded to 16 bytes, in Base64. */
    String encrypt(String plain) throws Exception {
        byte[] key = catalogue.getString("aes_key").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.length < 16 ? Arrays.copyOf(key, 16) : key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /* ---------------------------------------- app ---------------------------------------- */

    /** A new random code for the phone, unless one was sent to it in the last 30 minutes ("505"). */
    private JSONObject sendMessage(Map<String, String> q) {
        String phone = q.get("phone");
        String[] sent = smsCodes.get(phone);
        long now = System.currentTimeMillis();
        if (sent != null && now - Long.parseLong(sent[1]) < SMS_WAIT_MS) {
            return status("505");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(now)});
        System.out.println("SMS to " + phone + ": code " + code);
        return status("200");
    }

    private boolean codeMatches(Map<String, String> q) {
        String code = smsCode(q.get("phone"));
        return code != null && code.equals(q.get("code"));
    }

    /** "201" for a phone with an account, "200" and a new account when the code matches, else "500". */
    private JSONObject register(Map<String, String> q) {
        String phone = q.get("phone");
        if (accounts.containsKey(phone)) {
            return status("201");
        }
        if (!codeMatches(q)) {
            return status("500");
        }
        accounts.put(phone, new String[]{q.get("password"), "u" + Math.abs(random.nextLong())});
        return status("200");
    }

    private JSONObject phoneLogin(Map<String, String> q) {
        String[] account = accounts.get(q.get("phone"));
        if (account == null || !account[0].equals(q.get("password"))) {
            return status("500");
        }
        JSONObject answer = status("200");
        answer.put("user_id", account[1]);
        return answer;
    }

    /** "500" for a phone with no account, "200" and the new password when the code matches, else "501". */
    private JSONObject reset(Map<String, String> q) {
        String[] account = accounts.get(q.get("phone"));
        if (account == null) {
            return status("500");
        }
        if (!codeMatches(q)) {
            return status("501");
        }
        account[0] = q.get("password");
        JSONObject answer = status("200");
        answer.put("password", account[0]);
        return answer;
    }

    /** The user's remaining VIP days as a decimal string, "0" when none were granted or are left. */
    private JSONObject pointView(Map<String, String> q) {
        Long end = q.get("user_id") == null ? null : vipEnds.get(q.get("user_id"));
        long left = end == null ? 0 : Math.max(0, (end - System.currentTimeMillis() + DAY_MS - 1) / DAY_MS);
        JSONObject answer = status("200");
        answer.put("Expiration_date", String.valueOf(left));
        return answer;
    }

    /* ---------------------------------------- common ---------------------------------------- */

    private static JSONObject status(String status) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        return answer;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
