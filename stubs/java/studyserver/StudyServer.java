// Stand-in for the study server: a small HTTP server on 127.0.0.1 that answers the app's calls
// (token, subject profile, configuration and its acknowledgement, TDR upload and its processing
// status with sleep results, firmware image, web pages) from the state seeded from
// stubs/data/server-seed.json and the pages under stubs/data/pages/<language>/.
package studyserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start()} (port picked by the system, data from stubs/data) and point the app's
 * base URL at {@link #getBaseUrl()}. Error bodies are {"errorCode": int, "errorMessage": text}.
 */
public final class StudyServer {

    /** Subject id, date of birth or serial number do not match (HTTP 401 on the token call, else 403). */
    public static final int ERROR_CREDENTIALS = 5001;
    /** No subject with that id. */
    public static final int ERROR_UNKNOWN_SUBJECT = 5002;
    /** Token missing, unknown or expired (HTTP 401). */
    public static final int ERROR_TOKEN = 5003;
    /** Nothing there: no configuration, data item or firmware image (HTTP 404). */
    public static final int ERROR_NOT_FOUND = 5004;
    /** The request is malformed (HTTP 400). */
    public static final int ERROR_BAD_REQUEST = 5005;

    static final String TOKEN_PATH = "/pass/auth/iam/token";
    static final String PROFILE_PATH = "/pass/api/mobile/subject/profile";
    static final String NEW_CONFIG_PATH = "/pass/api/mobile/subject/newconfig";
    static final String ACKNOWLEDGE_PATH = "/pass/api/mobile/subject/acknowledge";
    static final String STATUS_PATH = "/pass/api/data/process/status";
    static final String FIRMWARE_PATH = "/pass/api/mobile/firmware/";
    static final String TDR_PATH = "/store/tdr/DataItem";
    static final String PAGES_PATH = "/files/";

    private static final DateTimeFormatter SESSION_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private final Gson mGson = new Gson();
    private final HttpServer mHttpServer;
    private final ExecutorService mExecutor;
    private final Path mPagesDir;
    private final Map<String, Subject> mSubjects = new LinkedHashMap<>();
    private final Map<String, TokenEntry> mTokens = new HashMap<>();
    private final Map<String, byte[]> mFirmware = new HashMap<>();
    private final Map<String, DataItem> mDataItems = new LinkedHashMap<>();
    private long mTokenLifetimeSeconds;
    private int mNextDataItemId = 1;

    private static final class Subject {
        final JsonObject seed;
        String boundSerial;
        int ackedVersion;

        Subject(JsonObject seed) {
            this.seed = seed;
            boundSerial = text(seed, "serialNo");
        }

        String id() {
            return text(seed, "subjectId");
        }

        boolean active() {
            return !seed.has("active") || seed.get("active").getAsBoolean();
        }

        JsonObject config() {
            return seed.has("config") && seed.get("config").isJsonObject() ? seed.getAsJsonObject("config") : null;
        }
    }

    private static final class TokenEntry {
        final Subject subject;
        final long expiresAtMillis;

        TokenEntry(Subject subject, long expiresAtMillis) {
            this.subject = subject;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    private static final class DataItem {
        final Subject subject;
        final JsonObject body;

        DataItem(Subject subject, JsonObject body) {
            this.subject = subject;
            this.body = body;
        }
    }

    /** An HTTP reply that ends a request early. */
    private static final class Reply extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final int errorCode;

        Reply(int status, int errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    private StudyServer(File dataDir, int port) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "server-seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        mTokenLifetimeSeconds = seed.has("tokenLifetimeSeconds") ? seed.get("tokenLifetimeSeconds").getAsLong() : 3600;
        for (JsonElement subject : seed.getAsJsonArray("subjects")) {
            Subject s = new Subject(subject.getAsJsonObject());
            mSubjects.put(s.id(), s);
        }
        if (seed.has("firmware")) {
            for (JsonElement element : seed.getAsJsonArray("firmware")) {
                JsonObject firmware = element.getAsJsonObject();
                mFirmware.put(text(firmware, "language") + "/" + text(firmware, "version"),
                        Base64.getDecoder().decode(text(firmware, "image")));
            }
        }
        mPagesDir = new File(dataDir, "pages").toPath().toAbsolutePath().normalize();

        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "study-server");
            thread.setDaemon(true);
            return thread;
        });
        mHttpServer.setExecutor(mExecutor);
        mHttpServer.createContext("/", this::handle);
        mHttpServer.start();
    }

    /** Starts on a port the system picks, with the data shipped in stubs/data. */
    public static StudyServer start() throws IOException {
        return start(new File("stubs/data"), 0);
    }

    public static StudyServer start(File dataDir, int port) throws IOException {
        return new StudyServer(dataDir, port);
    }

    /** For example http://127.0.0.1:40123 (no trailing slash), the value for the app's base URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mHttpServer.getAddress().getPort();
    }

    /** Lifetime of the tokens issued from now on; 0 issues tokens that are already expired. */
    public synchronized void setTokenLifetimeSeconds(long seconds) {
        mTokenLifetimeSeconds = seconds;
    }

    public void stop() {
        mHttpServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Usage: StudyServer [port [dataDir]]; runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        StudyServer server = start(dataDir, port);
        System.out.println("Study server stand-in listening at " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------------------------------
    // Dispatch
    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] requestBody = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                if ("POST".equals(method) && TOKEN_PATH.equals(path)) {
                    issueToken(exchange, requestBody);
                } else if ("POST".equals(method) && PROFILE_PATH.equals(path)) {
                    subjectProfile(exchange, requestBody);
                } else if ("POST".equals(method) && NEW_CONFIG_PATH.equals(path)) {
                    newConfiguration(exchange, requestBody);
                } else if ("POST".equals(method) && ACKNOWLEDGE_PATH.equals(path)) {
                    acknowledgeConfiguration(exchange, requestBody);
                } else if ("POST".equals(method) && TDR_PATH.equals(path)) {
                    storeDataItem(exchange, requestBody);
                } else if ("POST".equals(method) && STATUS_PATH.equals(path)) {
                    processStatus(exchange, requestBody);
                } else if ("GET".equals(method) && path.startsWith(FIRMWARE_PATH)) {
                    firmware(exchange, path.substring(FIRMWARE_PATH.length()));
                } else if ("GET".equals(method) && path.startsWith(PAGES_PATH)) {
                    page(exchange, path.substring(PAGES_PATH.length()));
                } else {
                    throw new Reply(404, ERROR_NOT_FOUND, "No such resource: " + method + " " + path);
                }
            }
        } catch (Reply reply) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", reply.errorCode);
            error.addProperty("errorMessage", reply.getMessage());
            sendJson(exchange, reply.status, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", ERROR_BAD_REQUEST);
            error.addProperty("errorMessage", String.valueOf(e.getMessage()));
            sendJson(exchange, 400, error);
        } finally {
            exchange.close();
        }
    }

    // ------------------------------------------------------------------------------------------
    // Subject and configuration calls
    // ------------------------------------------------------------------------------------------

    /** Checks the credentials, binds the serial on first use and issues a token. */
    private void issueToken(HttpExchange exchange, byte[] requestBody) throws Reply, IOException {
        JsonObject body = jsonObject(requestBody);
        String serial = requiredText(body, "serialNo");
        requiredText(body, "dateOfBirth");
        Subject subject = findSubject(requiredText(body, "subjectId"));
        if (subject == null || !subject.active() || !credentialsMatch(subject, body)) {
            throw new Reply(401, ERROR_CREDENTIALS, "Subject id, date of birth or serial number do not match");
        }
        if (subject.boundSerial == null) {
            subject.boundSerial = plain(serial);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, new TokenEntry(subject, System.currentTimeMillis() + mTokenLifetimeSeconds * 1000));

        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("token_id", UUID.randomUUID().toString());
        reply.addProperty("scope", "mobile");
        reply.addProperty("expires_in", String.valueOf(mTokenLifetimeSeconds));
        sendJson(exchange, 200, reply);
    }

    /** The subject's profile, configuration and questions; a token is optional here. */
    private void subjectProfile(HttpExchange exchange, byte[] requestBody) throws Reply, IOException {
        if (exchange.getRequestHeaders().getFirst("Authorization") != null) {
            tokenSubject(exchange);
        }
        JsonObject body = jsonObject(requestBody);
        Subject subject = findSubject(requiredText(body, "subjectId"));
        if (subject == null) {
            throw new Reply(404, ERROR_UNKNOWN_SUBJECT, "Unknown subject");
        }
        if (!subject.active() || !credentialsMatch(subject, body)) {
            throw new Reply(403, ERROR_CREDENTIALS, "Subject id, date of birth or serial number do not match");
        }
        if (subject.config() == null) {
            throw new Reply(404, ERROR_NOT_FOUND, "No configuration for this subject");
        }
        sendJson(exchange, 200, configurationReply(subject));
    }

    /** The configuration while it is newer than the acknowledged one, else an empty 200. */
    private void newConfiguration(HttpExchange exchange, byte[] requestBody) throws Reply, IOException {
        Subject subject = configSubject(exchange, requestBody);
        if (subject.config().get("version").getAsInt() > subject.ackedVersion) {
            sendJson(exchange, 200, configurationReply(subject));
        } else {
            exchange.sendResponseHeaders(200, -1);
        }
    }

    /** Marks the configuration acknowledged and echoes it. */
    private void acknowledgeConfiguration(HttpExchange exchange, byte[] requestBody) throws Reply, IOException {
        Subject subject = configSubject(exchange, requestBody);
        subject.ackedVersion = subject.config().get("version").getAsInt();
        sendJson(exchange, 200, configurationReply(subject));
    }

    private Subject configSubject(HttpExchange exchange, byte[] requestBody) throws Reply {
        Subject subject = tokenSubject(exchange);
        JsonObject body = jsonObject(requestBody);
        if (!matches(text(body, "subjectId"), subject.id()) || !credentialsMatch(subject, body)) {
            throw new Reply(403, ERROR_CREDENTIALS, "Subject id, date of birth or serial number do not match");
        }
        if (!subject.active() || subject.config() == null) {
            throw new Reply(404, ERROR_NOT_FOUND, "No configuration for this subject");
        }
        return subject;
    }

    private JsonObject configurationReply(Subject subject) {
        JsonObject seed = subject.seed;
        JsonObject profile = new JsonObject();
        profile.addProperty("subjectId", subject.id());
        profile.addProperty("uuid", text(seed, "uuid"));
        profile.addProperty("firstName", text(seed, "firstName"));
        profile.addProperty("lastName", text(seed, "lastName"));
        profile.addProperty("studyName", text(seed, "studyName"));
        profile.add("dateOfBirth", dateObject(LocalDate.parse(text(seed, "dateOfBirth"))));
        profile.addProperty("timeZone", text(seed, "timeZone"));
        profile.addProperty("offset", seed.has("offset") ? seed.get("offset").getAsInt() : 0);

        JsonObject reply = new JsonObject();
        reply.add("subjectProfile", profile);
        reply.addProperty("companyUUID", text(seed, "companyUUID"));
        reply.addProperty("studyId", text(seed, "studyId"));
        reply.add("deviceConfiguration", subject.config().get("deviceConfiguration"));
        reply.add("questions", subject.config().has("questions") ? subject.config().get("questions") : new JsonArray());
        return reply;
    }

    /** A date in the shape of a serialised java.time.LocalDate. */
    private static JsonObject dateObject(LocalDate date) {
        JsonObject chronology = new JsonObject();
        chronology.addProperty("id", "ISO");
        chronology.addProperty("calendarType", "iso8601");
        JsonObject object = new JsonObject();
        object.addProperty("year", date.getYear());
        object.addProperty("month", date.getMonth().name());
        object.addProperty("monthValue", date.getMonthValue());
        object.addProperty("dayOfMonth", date.getDayOfMonth());
        object.addProperty("dayOfWeek", date.getDayOfWeek().name());
        object.addProperty("dayOfYear", date.getDayOfYear());
        object.addProperty("leapYear", date.isLeapYear());
        object.addProperty("era", date.getYear() > 0 ? "CE" : "BCE");
        object.add("chronology", chronology);
        return object;
    }

    // ------------------------------------------------------------------------------------------
    // Data upload and its processing status
    // ------------------------------------------------------------------------------------------

    /** Stores the day and answers 201 with its Location. */
    private void storeDataItem(HttpExchange exchange, byte[] requestBody) throws Reply, IOException {
        if (!"5".equals(exchange.getRequestHeaders().getFirst("api-version"))) {
            throw new Reply(400, ERROR_BAD_REQUEST, "api-version 5 expected");
        }
        Subject subject = tokenSubject(exchange);
        JsonObject body = jsonObject(requestBody);
        String id = String.valueOf(mNextDataItemId++);
        mDataItems.put(id, new DataItem(subject, body));
        exchange.getResponseHeaders().set("Location", getBaseUrl() + TDR_PATH + "/" + id);
        exchange.sendResponseHeaders(201, -1);
    }

    /**
     * 207 with two entries, the data processor's (counts of what the day holds) and the sleep
     * processor's (one record per automatic WeST sleep session); 422 in both for an invalid item.
     */
    private void processStatus(HttpExchange exchange, byte[] requestBody) throws Reply, IOException {
        Subject subject = tokenSubject(exchange);
        String location = requiredText(jsonObject(requestBody), "locationURL");
        DataItem item = mDataItems.get(location.substring(location.lastIndexOf('/') + 1));
        if (!location.startsWith(getBaseUrl() + TDR_PATH + "/") || item == null || item.subject != subject) {
            throw new Reply(404, ERROR_NOT_FOUND, "No such data item");
        }

        JsonArray reply = new JsonArray();
        List<String> errors = validate(item);
        if (errors.isEmpty()) {
            JsonObject blob = item.body.getAsJsonObject("blob");
            JsonObject counts = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : blob.entrySet()) {
                counts.addProperty(entry.getKey(), entry.getValue().getAsJsonArray().size());
            }
            JsonObject data = new JsonObject();
            data.add("requestTimeStamp", item.body.getAsJsonObject("data").getAsJsonObject("item").get("requestTimeStamp"));
            data.add("counts", counts);
            reply.add(status(200, data));
            try {
                reply.add(status(200, sleepRecords(item)));
            } catch (DateTimeParseException | IllegalStateException | ClassCastException | NullPointerException e) {
                JsonObject sleepErrors = new JsonObject();
                sleepErrors.add("errors", mGson.toJsonTree(Collections.singletonList("westData unreadable: " + e.getMessage())));
                reply.add(status(422, sleepErrors));
            }
        } else {
            JsonObject data = new JsonObject();
            data.add("errors", mGson.toJsonTree(errors));
            reply.add(status(422, data));
            reply.add(status(422, data));
        }
        sendJson(exchange, 207, reply);
    }

    private static JsonObject status(int code, JsonElement body) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCodeValue", code);
        status.add("body", body);
        return status;
    }

    private static List<String> validate(DataItem item) {
        List<String> errors = new ArrayList<>();
        JsonObject body = item.body;
        JsonObject seed = item.subject.seed;
        if (!"DataItem".equals(text(body, "resourceType"))) {
            errors.add("resourceType must be DataItem");
        }
        if (!body.has("dataType") || !"AW5Data".equals(text(body.getAsJsonObject("dataType"), "system"))) {
            errors.add("dataType.system must be AW5Data");
        }
        JsonObject device = body.has("device") ? body.getAsJsonObject("device") : new JsonObject();
        if (!"AW5".equals(text(device, "system"))) {
            errors.add("device.system must be AW5");
        }
        if (text(device, "value") == null
                || (item.subject.boundSerial != null && !matches(text(device, "value"), item.subject.boundSerial))) {
            errors.add("device.value must be the subject's serial number");
        }
        JsonObject dataItem = body.has("data") && body.getAsJsonObject("data").has("item")
                ? body.getAsJsonObject("data").getAsJsonObject("item") : null;
        if (dataItem == null || !item.subject.id().equals(text(dataItem, "subjectId"))) {
            errors.add("data.item.subjectId must be the token's subject");
        } else {
            for (String[] key : new String[][]{{"UUID", "uuid"}, {"companyUUID", "companyUUID"}, {"studyId", "studyId"}}) {
                if (text(dataItem, key[0]) != null && !text(dataItem, key[0]).equals(text(seed, key[1]))) {
                    errors.add("data.item." + key[0] + " does not match the subject");
                }
            }
        }
        if (!body.has("blob") || !body.get("blob").isJsonObject()) {
            errors.add("blob missing");
        } else {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("blob").entrySet()) {
                if (!entry.getValue().isJsonArray()) {
                    errors.add("blob." + entry.getKey() + " must be a list");
                }
            }
        }
        return errors;
    }

    /**
     * One record per WeST session that ended automatically. The session times come as UTC wall-clock
     * text (the app's DateUtils.processFXCDate); durations are in seconds. Epochs of stage Wake are awake, Light,
     * Deep and REM asleep, empty slots unscored; efficiency is the share (0 to 1) of scored epochs asleep, the ratio the app reads.
     */
    private static JsonArray sleepRecords(DataItem item) {
        JsonArray records = new JsonArray();
        JsonObject blob = item.body.getAsJsonObject("blob");
        if (!blob.has("westData")) {
            return records;
        }
        for (JsonElement element : blob.getAsJsonArray("westData")) {
            JsonObject session = element.getAsJsonObject();
            if (!"Automatic".equals(text(session, "sessionEndSource"))) {
                continue;
            }
            long start = LocalDateTime.parse(text(session, "sessionStart"), SESSION_TIME).toEpochSecond(ZoneOffset.UTC);
            long end = LocalDateTime.parse(text(session, "sessionEnd"), SESSION_TIME).toEpochSecond(ZoneOffset.UTC);
            int epochLength = session.get("epochLength").getAsInt();
            JsonArray stages = session.has("epochSleepStages") ? session.getAsJsonArray("epochSleepStages") : new JsonArray();

            int scored = 0;
            int sleep = 0;
            int firstSleep = -1;
            int lastSleep = -1;
            List<Integer> wakeEpochs = new ArrayList<>();
            for (int i = 0; i < stages.size(); i++) {
                String type = stages.get(i).isJsonObject() ? text(stages.get(i).getAsJsonObject(), "sleepStageType") : null;
                if (type == null) {
                    continue;
                }
                scored++;
                if ("Wake".equals(type)) {
                    wakeEpochs.add(i);
                } else {
                    sleep++;
                    if (firstSleep < 0) {
                        firstSleep = i;
                    }
                    lastSleep = i;
                }
            }
            int waso = 0;
            for (int i : wakeEpochs) {
                if (i > firstSleep && i < lastSleep) {
                    waso++;
                }
            }
            int onset = firstSleep < 0 ? 0 : firstSleep * epochLength;
            int offset = firstSleep < 0 ? 0 : (lastSleep + 1) * epochLength;

            JsonObject record = new JsonObject();
            record.addProperty("sleepStartTime", start);
            record.addProperty("sleepEndTime", end);
            record.addProperty("sleepOnSet", onset);
            record.addProperty("sleepOffSet", offset);
            record.addProperty("totalSleep", sleep * epochLength);
            record.addProperty("restInterval", end - start);
            record.addProperty("sleepInterval", offset - onset);
            record.addProperty("sleepEfficiency", scored == 0 ? 0.0 : Math.round(1000.0 * sleep / scored) / 1000.0);
            record.addProperty("WASO", waso * epochLength);
            record.addProperty("sleepSource", text(session, "sessionEndSource"));
            records.add(record);
        }
        return records;
    }

    // ------------------------------------------------------------------------------------------
    // Firmware and pages
    // ------------------------------------------------------------------------------------------

    /** GET .../firmware/{language}/{version}, the image bytes. */
    private void firmware(HttpExchange exchange, String languageAndVersion) throws Reply, IOException {
        tokenSubject(exchange);
        byte[] image = mFirmware.get(languageAndVersion);
        if (image == null) {
            throw new Reply(404, ERROR_NOT_FOUND, "No firmware image " + languageAndVersion);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        send(exchange, 200, image);
    }

    /** The WebView pages: /files/<language>/<page> from stubs/data/pages. */
    private void page(HttpExchange exchange, String relativePath) throws Reply, IOException {
        Path file = mPagesDir.resolve(relativePath).normalize();
        if (!file.startsWith(mPagesDir) || !Files.isRegularFile(file)) {
            throw new Reply(404, ERROR_NOT_FOUND, "No page " + relativePath);
        }
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type",
                name.endsWith(".html") || name.endsWith(".htm") ? "text/html; charset=utf-8" : "application/octet-stream");
        send(exchange, 200, Files.readAllBytes(file));
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    /** The subject of the request's token, bare or after "Bearer ". */
    private Subject tokenSubject(HttpExchange exchange) throws Reply {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header == null ? null : header.startsWith("Bearer ") ? header.substring(7) : header;
        TokenEntry entry = token == null ? null : mTokens.get(token.trim());
        if (entry == null || System.currentTimeMillis() >= entry.expiresAtMillis) {
            throw new Reply(401, ERROR_TOKEN, "Token missing, unknown or expired");
        }
        return entry.subject;
    }

    private static boolean credentialsMatch(Subject subject, JsonObject body) {
        return matches(text(body, "dateOfBirth"), text(subject.seed, "dateOfBirth"))
                && (subject.boundSerial == null || matches(text(body, "serialNo"), subject.boundSerial));
    }

    private Subject findSubject(String subjectId) {
        for (Subject subject : mSubjects.values()) {
            if (matches(subjectId, subject.id())) {
                return subject;
            }
        }
        return null;
    }

    /** The value as sent, or its Base64 decoding, equals the stored one (the app may send either). */
    private static boolean matches(String sent, String stored) {
        return sent != null && stored != null && (stored.equalsIgnoreCase(sent.trim()) || stored.equalsIgnoreCase(decoded(sent)));
    }

    private static String decoded(String value) {
        try {
            return new String(Base64.getMimeDecoder().decode(value.trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The form a serial is bound in: its decoding where the value is Base64 of printable text. */
    private static String plain(String value) {
        String decoded = decoded(value);
        if (decoded != null && !decoded.isEmpty() && decoded.chars().allMatch(c -> c > 0x20 && c < 0x7f)
                && Base64.getEncoder().encodeToString(decoded.getBytes(StandardCharsets.UTF_8)).equals(value.trim())) {
            return decoded;
        }
        return value.trim();
    }

    private static JsonObject jsonObject(byte[] body) throws Reply {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // Answered below.
        }
        throw new Reply(400, ERROR_BAD_REQUEST, "A JSON object is expected");
    }

    private static String requiredText(JsonObject object, String key) throws Reply {
        String value = text(object, key);
        if (value == null) {
            throw new Reply(400, ERROR_BAD_REQUEST, key + " is missing");
        }
        return value;
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element instanceof JsonNull ? null : element.getAsString();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
