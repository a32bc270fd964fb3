package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * StandInServer: a small working replacement of the meeting organiser's server and of Google
 * Calendar's REST API (with a plain OAuth token stand-in), for runs and tests on this machine.
 *
 * <p>A JDK HttpsServer on 127.0.0.1:443 with the build's self-signed key (target/standin.p12); the
 * JVM sends the app's host names here (-Djdk.net.hosts.file=stubs/hosts). Every path is served on
 * every host name, and every answer is computed from the data beside this file (stubs/server:
 * schema.sql, conference.sql, conference_en.sql, notices.txt, users.txt) and from what was posted:
 * <ul>
 * <li>POST .../Society/CheckFiles (SocietyID, Date): the language's files if published after Date;
 *     GET /files/{ja|en}/{name} downloads one.
 * <li>POST .../Society/GetInformation (SocietyID, Date): the notices updated after Date.
 * <li>POST .../Service.asmx/syncAbstractBookmark and syncSessionBookmark: merge the posted bookmarks
 *     into the user's set (the later datUpdate wins) and answer the whole set.
 * <li>POST .../PutToken: keeps the push token a device posts.
 * <li>POST /o/oauth2/token: access tokens for code and refresh_token grants.
 * <li>GET /calendar/v3/users/me/calendarList; /calendar/v3/calendars/{id}/events (GET list, POST
 *     insert) and .../events/{eventId} (GET, DELETE), kept in memory.
 * </ul>
 * System properties: standin.data (default stubs/server), standin.keystore (default
 * target/standin.p12, password standin), standin.port (default 443).
 */
public final class StandInServer {
    /** The SocietyID values the app must post (R.string.ServerSocietyID and ServerSocietyID_EN). */
    public static final String SOCIETY_ID_JA = "jbcs22", SOCIETY_ID_EN = "jbcs22_en";
    /** The Google account a code grant signs in, unless the code itself is an address (holds an @). */
    public static final String DEFAULT_ACCOUNT = "attendee@example.com";

    public record Bookmark(int no, boolean bookmarked, String updated) {}
    public record Event(String id, String summary, String location, String start, String end, boolean allDay) {}

    private record Notice(LocalDateTime updated, String[] fields) {}
    private record Language(String code, String societyId, Map<String, byte[]> files, List<Notice> notices) {}
    private record Reply(int status, String type, byte[] body) {}

    private static final ZoneId TOKYO = ZoneId.of("Asia/Tokyo");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final DateTimeFormatter RFC3339 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final Pattern DATE_TIME =
            Pattern.compile("(\\d{4})/(\\d{1,2})/(\\d{1,2}) (\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?");
    // RFC 3339, as Google reads it: every field zero-padded (2027-06-10T08:00:00+09:00).
    private static final Pattern RFC_TIME = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2})(?::(\\d{2})(?:\\.\\d+)?)?(Z|[+-]\\d{2}:?\\d{2})?");
    private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    private static final List<String> ROLES = List.of("freeBusyReader", "reader", "writer", "owner");

    private static StandInServer running;

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    // To the minute, as the app records its last update: an update in the start minute is not offered again.
    private final LocalDateTime published = LocalDateTime.now(TOKYO).withSecond(0).withNano(0);
    private final Map<String, Language> languages = new LinkedHashMap<>();
    private final Set<String> users = new HashSet<>();
    private final Map<String, Map<Integer, Bookmark>> abstractMarks = new HashMap<>(), sessionMarks = new HashMap<>();
    private final Map<String, Map<String, String>> pushTokens = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, Map<String, Event>> calendars = new HashMap<>(); // an account's primary calendar

    /**
     * Starts the server, or returns the one already running. Under Robolectric, keep this class out of
     * the sandbox (doNotAcquirePackage("standin")) so that every test shares the one server.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer(Path.of(System.getProperty("standin.data", "stubs/server")),
                    Path.of(System.getProperty("standin.keystore", "target/standin.p12")),
                    Integer.getInteger("standin.port", 443));
        }
        return running;
    }

    public void stop() {
        server.stop(0);
        synchronized (StandInServer.class) {
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("StandInServer on 127.0.0.1:" + Integer.getInteger("standin.port", 443) + ", Ctrl-C stops it");
        Thread.currentThread().join();
    }

    // ---- state, for tests ---------------------------------------------------------------------

    /** The abstract bookmarks the server holds for a user, by abstract number. */
    public synchronized Map<Integer, Bookmark> abstractBookmarks(String userId) {
        return new TreeMap<>(abstractMarks.getOrDefault(userId, Map.of()));
    }

    /** The session bookmarks the server holds for a user, by session number. */
    public synchronized Map<Integer, Bookmark> sessionBookmarks(String userId) {
        return new TreeMap<>(sessionMarks.getOrDefault(userId, Map.of()));
    }

    /** The bytes of a downloadable file ("ja" or "en"), as the file download serves them. */
    public byte[] file(String language, String name) {
        return languages.get(language).files().get(name);
    }

    /** The fields of each device's last PutToken post, by DeviceID (or by the token when none came). */
    public synchronized Map<String, Map<String, String>> tokens() {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        pushTokens.forEach((device, fields) -> copy.put(device, new LinkedHashMap<>(fields)));
        return copy;
    }

    /** The events of a calendar (whose id is its account's address), by start time. */
    public synchronized List<Event> events(String calendarId) {
        List<Event> list = new ArrayList<>(calendars.getOrDefault(calendarId, Map.of()).values());
        list.sort(Comparator.comparing(e -> at(e.start())));
        return list;
    }

    // ---- start --------------------------------------------------------------------------------

    private StandInServer(Path data, Path keyStore, int port) throws IOException {
        Map<String, List<Notice>> notices = new HashMap<>();
        for (String line : dataLines(data.resolve("notices.txt"))) {
            // id | language | updateDate | publicDate | deleted | sender | title | body
            String[] f = line.split("\\s*\\|\\s*", 8);
            if (f.length < 8 || parseDate(f[2]) == null) throw new IOException("notices.txt: cannot read " + line);
            f[7] = f[7].replace("\\n", "\n");
            notices.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new Notice(parseDate(f[2]), f));
        }
        for (String line : dataLines(data.resolve("users.txt"))) {
            String[] f = line.split("\\s+"); // user [abstract|session number 1|0 date time]
            users.add(f[0]);
            if (f.length == 6 && parseDate(f[4] + " " + f[5]) != null) {
                int no = Integer.parseInt(f[2]);
                (f[1].equals("session") ? sessionMarks : abstractMarks).computeIfAbsent(f[0], u -> new TreeMap<>())
                        .put(no, new Bookmark(no, f[3].equals("1"), f[4] + " " + f[5]));
            } else if (f.length != 1) {
                throw new IOException("users.txt: cannot read " + line);
            }
        }
        try {
            languages.put("ja", new Language("ja", SOCIETY_ID_JA, files("ja", data.resolve("conference.sql")),
                    notices.getOrDefault("ja", List.of())));
            languages.put("en", new Language("en", SOCIETY_ID_EN, files("en", data.resolve("conference_en.sql")),
                    notices.getOrDefault("en", List.of())));
            char[] password = System.getProperty("standin.storepass", "standin").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            InetAddress loopback = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
            server = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("StandInServer cannot start: " + e, e);
        }
        server.createContext("/", this::handle); // requests are answered one at a time, on the server's thread
        // Started from a daemon thread, that thread is a daemon too: a JVM whose work is done exits
        // even when no one calls stop().
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * One language's downloads: the conference database built from schema.sql and the language's SQL,
     * and the files the app opens: map_all.pdf, map_{room}.pdf (rooms 17 and up), audience.pdf, the
     * abstracts' figures and PDFs that tblMain names, a{n}.pdf and m{n}.pdf (PDF list), map_p01..04.png
     * (room maps) and greeting_picture[{n}].png (one per chairman in tblSetting).
     */
    private Map<String, byte[]> files(String code, Path sql) throws Exception {
        Path db = Files.createTempFile("standin-" + code + "-", ".db");
        List<String> names = new ArrayList<>(List.of("map_all.pdf", "audience.pdf"));
        int chairmen = 0;
        try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db, new Properties());
             Statement st = c.createStatement()) {
            String script = Files.readString(sql.resolveSibling("schema.sql")) + Files.readString(sql);
            st.executeUpdate("BEGIN;\n" + script + "\nCOMMIT;");
            try (ResultSet r = st.executeQuery(
                    "SELECT 'map_' || RoomNo || '.pdf' FROM tblRoom WHERE RoomNo >= 17 AND InvalidMap = 0 UNION ALL "
                    + "SELECT AbstractImage FROM tblMain WHERE AbstractImage <> '' UNION ALL "
                    + "SELECT AbstractURL FROM tblMain WHERE AbstractURL <> ''")) {
                while (r.next()) names.add(r.getString(1));
            }
            try (ResultSet r = st.executeQuery("SELECT PresidentCnvName1, PresidentCnvName2, PresidentCnvName3, "
                    + "PresidentCnvName4 FROM tblSetting ORDER BY No LIMIT 1")) {
                if (r.next()) {
                    for (int i = 1; i <= 4; i++) chairmen += r.getString(i) == null || r.getString(i).isEmpty() ? 0 : 1;
                }
            }
        }
        for (int i = 1; i <= 6; i++) names.addAll(List.of("a" + i + ".pdf", "m" + i + ".pdf"));
        for (int i = 1; i <= 4; i++) names.add("map_p0" + i + ".png");
        for (int i = 1; i <= chairmen; i++) names.add(chairmen == 1 ? "greeting_picture.png" : "greeting_picture" + i + ".png");

        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("ConferenceDB.sql", Files.readAllBytes(db));
        Files.delete(db);
        Color[] colors = {new Color(0x1E88E5), new Color(0xE53935), new Color(0x43A047), new Color(0xFB8C00)};
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            files.put(name, name.endsWith(".pdf") ? pdf(code + "/" + name, colors[i % 4]) : png(i % 3, colors[i % 4]));
        }
        return files;
    }

    // ---- requests -----------------------------------------------------------------------------

    private void handle(HttpExchange ex) {
        try {
            Reply reply;
            try {
                reply = route(ex);
            } catch (IllegalArgumentException e) {
                reply = text(400, "Bad request: " + e.getMessage());
            } catch (RuntimeException e) {
                reply = text(500, e.toString());
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        if (path.startsWith("/calendar/v3/")) {
            return calendarApi(method, path.substring(13), parse(ex.getRequestURI().getRawQuery(), false),
                    ex.getRequestHeaders().getFirst("Authorization"), body);
        }
        if (method.equals("GET") && path.startsWith("/files/")) return download(path.substring(7));
        if (!method.equals("POST")) return text(404, "Not found");
        Map<String, String> form = parse(body, true);
        if (path.endsWith("/Society/CheckFiles")) {
            return checkFiles(form, Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "www.meeting-schedule.com"));
        }
        if (path.endsWith("/Society/GetInformation")) return information(form);
        if (path.endsWith("/Service.asmx/syncAbstractBookmark")) return syncBookmarks(form, false);
        if (path.endsWith("/Service.asmx/syncSessionBookmark")) return syncBookmarks(form, true);
        if (path.endsWith("/PutToken")) return putToken(form);
        if (path.equals("/o/oauth2/token")) return oauthToken(form);
        return text(404, "Not found");
    }

    /** Every file of the language, at a URL on the host the client used, if published after Date. */
    private Reply checkFiles(Map<String, String> form, String host) {
        Language lang = language(form.get("SocietyID"));
        LocalDateTime since = parseDate(form.get("Date"));
        StringBuilder xml = new StringBuilder(XML + "<Files result=\"" + (lang == null || since == null ? 1 : 0) + "\">");
        if (lang != null && since != null && published.isAfter(since)) {
            lang.files().forEach((name, bytes) -> xml.append("<File><url>https://").append(escape(host)).append("/files/")
                    .append(lang.code()).append('/').append(name).append("</url><date>").append(DATE.format(published))
                    .append("</date><size>").append(bytes.length).append("</size></File>"));
        }
        return xml(false, xml.append("</Files>"));
    }

    private Reply download(String path) {
        String[] p = path.split("/", 2);
        Language lang = languages.get(p[0]);
        byte[] bytes = lang == null || p.length < 2 ? null : lang.files().get(p[1]);
        if (bytes == null) return text(404, "Not found");
        return new Reply(200, p[1].endsWith(".pdf") ? "application/pdf"
                : p[1].endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
    }

    /** The language's notices updated after Date (a withdrawn one with delete 1). */
    private Reply information(Map<String, String> form) {
        Language lang = language(form.get("SocietyID"));
        LocalDateTime since = parseDate(form.get("Date"));
        boolean ok = lang != null && since != null;
        StringBuilder xml = new StringBuilder(XML + "<GetInformation result=\"" + (ok ? 0 : 1) + "\">");
        for (Notice n : ok ? lang.notices() : List.<Notice>of()) {
            if (!n.updated().isAfter(since)) continue;
            String[] f = n.fields();
            xml.append("<Information><informationID>").append(f[0]).append("</informationID><informationTitle>")
                    .append(escape(f[6])).append("</informationTitle><information>").append(escape(f[7]))
                    .append("</information><senderName>").append(escape(f[5])).append("</senderName><updateDate>")
                    .append(f[2]).append("</updateDate><publicDate>").append(f[3]).append("</publicDate><delete>")
                    .append(f[4]).append("</delete></Information>");
        }
        return xml(false, xml.append("</GetInformation>"));
    }

    /**
     * Merges the posted bookmarks into the user's set, keeping for each number the one with the later
     * datUpdate (a missing or unreadable date counts as the oldest), and answers the whole set.
     * Result 1: no user ID; 103: an ID not in users.txt; 2: a post that cannot be read.
     */
    private synchronized Reply syncBookmarks(Map<String, String> form, boolean session) {
        String root = session ? "syncSessionBookmark" : "syncAbstractBookmark", item = session ? "SessionBookmark" : "Item";
        String noTag = session ? "SessionNo" : "AbstractNo", user = form.getOrDefault("strUserID", "").trim();
        int result = user.isEmpty() ? 1 : users.contains(user) ? 0 : 103;
        StringBuilder items = new StringBuilder();
        try {
            List<Bookmark> posted = new ArrayList<>();
            for (int i = 1; result == 0 && i <= Integer.parseInt(form.get("intBookmarkCount")); i++) {
                String date = form.get("datUpdate" + i);
                posted.add(new Bookmark(Integer.parseInt(form.get((session ? "intSessionNo" : "intAbstractNo") + i)),
                        Integer.parseInt(form.get("intBookmarked" + i)) == 1,
                        parseDate(date) == null ? "1900/01/01 00:00:00" : date));
            }
            Map<Integer, Bookmark> marks = result != 0 ? Map.of()
                    : (session ? sessionMarks : abstractMarks).computeIfAbsent(user, u -> new TreeMap<>());
            for (Bookmark b : posted) {
                Bookmark held = marks.get(b.no());
                if (held == null || parseDate(b.updated()).isAfter(parseDate(held.updated()))) marks.put(b.no(), b);
            }
            for (Bookmark b : marks.values()) {
                items.append('<').append(item).append("><").append(noTag).append('>').append(b.no()).append("</")
                        .append(noTag).append("><IsBookmarked>").append(b.bookmarked() ? 1 : 0)
                        .append("</IsBookmarked><datUpdate>").append(b.updated()).append("</datUpdate></").append(item).append('>');
            }
        } catch (NumberFormatException e) {
            result = 2;
            items.setLength(0);
        }
        return xml(true, XML + "<" + root + " result=\"" + result + "\">" + items + "</" + root + ">");
    }

    /** Keeps a device's push token (field Token, or regId) with all the fields posted with it. */
    private synchronized Reply putToken(Map<String, String> form) {
        String token = form.getOrDefault("Token", form.get("regId"));
        boolean ok = token != null && !token.isBlank();
        if (ok) pushTokens.put(form.getOrDefault("DeviceID", token), new LinkedHashMap<>(form));
        return xml(false, XML + "<PutToken result=\"" + (ok ? 0 : 1) + "\"></PutToken>");
    }

    // ---- OAuth token stand-in and Google Calendar v3 --------------------------------------------

    private synchronized Reply oauthToken(Map<String, String> form) {
        String grant = form.getOrDefault("grant_type", ""), code = form.getOrDefault("code", "").trim();
        boolean byCode = grant.equals("authorization_code");
        // Any non-empty code is accepted and decides the account by itself; Google's token
        // endpoint accepts only a code it issued, checked together with the client's id, secret
        // and redirect URI.
        String account = byCode ? (code.isEmpty() ? null : code.contains("@") ? code : DEFAULT_ACCOUNT)
                : grant.equals("refresh_token") ? refreshTokens.get(form.get("refresh_token")) : null;
        if (account == null) {
            String error = byCode ? "invalid_request" : grant.equals("refresh_token") ? "invalid_grant" : "unsupported_grant_type";
            return json(400, "{\n \"error\": \"" + error + "\"\n}");
        }
        calendars.computeIfAbsent(account, a -> new LinkedHashMap<>());
        String access = "ya29.standin-" + randomId(24), refresh = "1//standin-" + randomId(24);
        // Access tokens here stay valid until the server stops, whatever expires_in says; Google's
        // access tokens stop working once their lifetime has passed.
        accessTokens.put(access, account);
        if (byCode) refreshTokens.put(refresh, account);
        return json(200, "{\n \"access_token\": \"" + access + "\",\n \"expires_in\": 3600,\n \"token_type\": \"Bearer\""
                + (byCode ? ",\n \"refresh_token\": \"" + refresh + "\"" : "") + "\n}");
    }

    /** Each account owns one calendar (its primary, id = its address); no one else may use it. */
    private synchronized Reply calendarApi(String method, String rest, Map<String, String> query, String auth, String body) {
        String token = query.containsKey("access_token") || auth == null ? query.get("access_token")
                : auth.replaceFirst("^(Bearer|OAuth) ", "");
        String account = token == null ? null : accessTokens.get(token);
        if (account == null) return apiError(401, "Invalid Credentials");
        if (rest.equals("users/me/calendarList") && method.equals("GET")) {
            int min = ROLES.indexOf(Objects.requireNonNullElse(query.get("minAccessRole"), ROLES.get(0)));
            if (min < 0) return apiError(400, "Invalid minAccessRole");
            // Only the account's own primary calendar is listed; Google's calendarList also
            // returns the other calendars the user has added, each with its own access role.
            return json(200, "{\n \"kind\": \"calendar#calendarList\",\n \"items\": [\n  {\n   \"kind\": \"calendar#calendarListEntry\",\n"
                    + "   \"id\": " + quote(account) + ",\n   \"summary\": " + quote(account) + ",\n   \"timeZone\": \"Asia/Tokyo\",\n"
                    + "   \"accessRole\": \"owner\",\n   \"primary\": true\n  }\n ]\n}"); // owner meets every minAccessRole
        }
        String[] p = rest.split("/"); // calendars, {calendarId}, events[, {eventId}]
        if (p.length < 3 || p.length > 4 || !p[0].equals("calendars") || !p[2].equals("events")
                || !(p[1].equals(account) || p[1].equals("primary"))) {
            return apiError(404, "Not Found");
        }
        Map<String, Event> events = calendars.get(account);
        Event event = p.length == 4 ? events.get(p[3]) : null;
        if (p.length == 3 && method.equals("GET")) return listEvents(account, events, query);
        if (p.length == 3 && method.equals("POST")) return insertEvent(events, body);
        if (p.length == 4 && event == null) return apiError(404, "Not Found");
        if (p.length == 4 && method.equals("GET")) return json(200, eventJson(event, ""));
        if (p.length == 4 && method.equals("DELETE")) {
            events.remove(event.id());
            return new Reply(204, "application/json", new byte[0]);
        }
        return apiError(405, "Method Not Allowed");
    }

    /** The events that overlap [timeMin, timeMax): ending after timeMin and starting before timeMax. */
    private Reply listEvents(String account, Map<String, Event> events, Map<String, String> query) {
        OffsetDateTime min = parseRfc(query.get("timeMin")), max = parseRfc(query.get("timeMax"));
        if (query.containsKey("timeMin") && min == null || query.containsKey("timeMax") && max == null) {
            return apiError(400, "Bad Request");
        }
        StringJoiner items = new StringJoiner(",\n");
        // Every match comes back in one answer; Google's events list pages its items (maxResults,
        // nextPageToken) and also carries fields such as etag and updated, which this body leaves
        // out.
        events.values().stream()
                .filter(e -> (min == null || at(e.end()).isAfter(min)) && (max == null || at(e.start()).isBefore(max)))
                .sorted(Comparator.comparing(e -> at(e.start()))).forEach(e -> items.add(eventJson(e, "  ")));
        return json(200, "{\n \"kind\": \"calendar#events\",\n \"summary\": " + quote(account)
                + ",\n \"timeZone\": \"Asia/Tokyo\",\n \"items\": [\n" + items + "\n ]\n}");
    }

    private Reply insertEvent(Map<String, Event> events, String body) {
        try {
            Map<?, ?> event = (Map<?, ?>) new Json(body).whole();
            boolean allDay = day(event.get("start")) != null;
            OffsetDateTime start = parseRfc(allDay ? day(event.get("start")) : dateTime(event.get("start"))),
                    end = parseRfc(allDay ? day(event.get("end")) : dateTime(event.get("end")));
            if (start == null || end == null) return apiError(400, start == null ? "Missing start time." : "Missing end time.");
            if (end.isBefore(start)) return apiError(400, "The specified time range is empty.");
            // Only summary, location, start and end are kept; Google also keeps the other fields
            // of a posted event, such as description, attendees and recurrence, and returns them.
            Event saved = new Event(randomId(26), (String) event.get("summary"), (String) event.get("location"),
                    RFC3339.format(start.atZoneSameInstant(TOKYO)), RFC3339.format(end.atZoneSameInstant(TOKYO)), allDay);
            events.put(saved.id(), saved);
            return json(200, eventJson(saved, ""));
        } catch (IllegalArgumentException | ClassCastException e) {
            return apiError(400, "Parse Error");
        }
    }

    private static String dateTime(Object time) {
        return time instanceof Map<?, ?> m && m.get("dateTime") instanceof String s ? s : null;
    }

    /** An all-day event's "date", as the start of that day in the calendar's time zone (Tokyo). */
    private static String day(Object time) {
        return time instanceof Map<?, ?> m && m.get("date") instanceof String d ? d + "T00:00:00+09:00" : null;
    }

    /** One key a line: the app takes an inserted event's id from the line that holds "id". */
    private static String eventJson(Event e, String in) {
        // Google's event resource also carries fields such as etag, htmlLink, created, updated,
        // creator and organizer, which are left out here.
        return in + "{\n" + in + " \"kind\": \"calendar#event\",\n" + in + " \"id\": \"" + e.id() + "\",\n"
                + in + " \"status\": \"confirmed\",\n"
                + (e.summary() == null ? "" : in + " \"summary\": " + quote(e.summary()) + ",\n")
                + (e.location() == null ? "" : in + " \"location\": " + quote(e.location()) + ",\n")
                + in + " \"start\": {\n" + in + "  " + when(e, e.start()) + "\n" + in + " },\n"
                + in + " \"end\": {\n" + in + "  " + when(e, e.end()) + "\n" + in + " }\n" + in + "}";
    }

    private static String when(Event e, String time) {
        return e.allDay() ? "\"date\": \"" + time.substring(0, 10) + "\"" : "\"dateTime\": \"" + time + "\"";
    }

    private static Reply apiError(int code, String message) {
        // Google's error body also lists each error under "errors" with its domain and reason,
        // which this one omits.
        return json(code, "{\n \"error\": {\n  \"code\": " + code + ",\n  \"message\": " + quote(message) + "\n }\n}");
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Language language(String societyId) {
        String id = Objects.toString(societyId, "").trim();
        return languages.values().stream().filter(l -> l.societyId().equalsIgnoreCase(id)).findFirst().orElse(null);
    }

    private String randomId(int length) {
        StringBuilder id = new StringBuilder();
        while (id.length() < length) id.append("abcdefghijklmnopqrstuv0123456789".charAt(random.nextInt(32)));
        return id.toString();
    }

    private static List<String> dataLines(Path file) throws IOException {
        return Files.readAllLines(file, UTF_8).stream().map(String::strip)
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).toList();
    }

    /** Form bodies decode '+' as a space; in a URL query '+' stays a plus (the app sends +09:00 as is). */
    private static Map<String, String> parse(String text, boolean form) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = (form ? pair : pair.replace("+", "%2B")).split("=", 2);
            values.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
        return values;
    }

    /** "yyyy/MM/dd HH:mm[:ss]", as the app posts and as java.util.Date(String) reads; null if not. */
    private static LocalDateTime parseDate(String text) {
        Matcher m = DATE_TIME.matcher(Objects.toString(text, "").trim());
        try {
            return m.matches() ? LocalDateTime.of(num(m, 1), num(m, 2), num(m, 3), num(m, 4), num(m, 5), num(m, 6)) : null;
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static OffsetDateTime parseRfc(String text) {
        Matcher m = RFC_TIME.matcher(Objects.toString(text, "").trim());
        try {
            return m.matches() ? OffsetDateTime.of(num(m, 1), num(m, 2), num(m, 3), num(m, 4), num(m, 5), num(m, 6), 0,
                    m.group(7) == null ? ZoneOffset.ofHours(9) : ZoneOffset.of(m.group(7))) : null;
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static OffsetDateTime at(String rfc3339) {
        return OffsetDateTime.parse(rfc3339, RFC3339);
    }

    private static int num(Matcher m, int group) {
        return m.group(group) == null ? 0 : Integer.parseInt(m.group(group));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    /** The bookmark answers start with the UTF-8 byte order mark (their parsers drop 3 bytes); others must not. */
    private static Reply xml(boolean bom, CharSequence text) {
        return new Reply(200, "text/xml; charset=utf-8", ((bom ? "\uFEFF" : "") + text).getBytes(UTF_8));
    }

    private static Reply json(int status, String text) {
        return new Reply(status, "application/json; charset=UTF-8", text.getBytes(UTF_8));
    }

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(UTF_8));
    }

    /** A placeholder picture: one solid shape on white. */
    private static byte[] png(int shape, Color color) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 120);
        g.setColor(color);
        switch (shape) {
            case 0 -> g.fillOval(40, 20, 80, 80);
            case 1 -> g.fillRect(30, 25, 100, 70);
            default -> g.fillPolygon(new int[] {80, 130, 30}, new int[] {15, 105, 105}, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A placeholder one-page PDF: a solid rectangle over the file's name. */
    private static byte[] pdf(String label, Color color) {
        String content = String.format(Locale.ROOT, "%.2f %.2f %.2f rg 100 420 395 300 re f BT /F1 20 Tf 100 380 Td (%s) Tj ET",
                color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0, label);
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int n = 0; n < objects.length; n++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length())); // ASCII: chars are bytes
            pdf.append(n + 1).append(" 0 obj\n").append(objects[n]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(UTF_8);
    }

    /** A small JSON reader: objects become maps, arrays lists, numbers doubles; bad text throws. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object whole() {
            Object value = value();
            if (skip() < s.length()) fail("the end");
            return value;
        }

        private Object value() {
            char c = skip() < s.length() ? s.charAt(i) : '?';
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                if (!take(c == '{' ? '}' : ']')) {
                    do {
                        if (c == '[') list.add(value());
                        else map.put(string(), take(':') ? value() : fail("a colon"));
                    } while (take(','));
                    expect(c == '{' ? '}' : ']');
                }
                return c == '{' ? map : list;
            }
            if (c == '"') return string();
            for (String word : List.of("true", "false", "null")) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            return Double.valueOf(s.substring(start, i)); // no number: NumberFormatException, an IllegalArgumentException
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '"') return out.toString();
                if (c != '\\' || i >= s.length()) {
                    out.append(c);
                } else if (s.charAt(i) == 'u' && i + 5 <= s.length()) {
                    out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 5;
                } else {
                    int escape = "bfnrt".indexOf(s.charAt(i));
                    out.append(escape >= 0 ? "\b\f\n\r\t".charAt(escape) : s.charAt(i));
                    i++;
                }
            }
            return (String) fail("a closing quote");
        }

        private int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        private boolean take(char c) {
            if (skip() < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!take(c)) fail(String.valueOf(c));
        }

        private Object fail(String expected) {
            throw new IllegalArgumentException("JSON: expected " + expected + " at " + i);
        }
    }
}
