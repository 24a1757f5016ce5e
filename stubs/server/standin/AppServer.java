// Stands in for the app's HTTP server: an in-memory fake of its JSON endpoints, for runs and tests
// here (that server can't be reached). Its addresses are taken at run time from a BaseActivity's
// fields after initUrlParts() and are referred to here by field name only.
package standin;

import app.contest.callbacks.BaseActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * The app's server, in memory. All state is static (one per class loader) and guarded by
 * AppServer.class; it is seeded from standin/seed.json. Users, contests, transactions etc. are kept
 * as maps of the same string keys the app's JSON uses.
 */
public final class AppServer {
    /** BaseActivity fields whose baseUrl + field address is a route; urlPartZ is a whole address. */
    private static final String[] FIELDS = {"loginPath", "urlPartJ", "creditPath", "deletePath",
            "urlPartF", "urlPartA", "urlPartE", "urlPartD", "urlPartL", "urlPartI", "urlPartK",
            "urlPartH", "urlPartO"};
    /** Contest keys in the order of ContestDetail; user_id and user_joined are computed per request. */
    private static final String[] CONTEST_KEYS = {"active_status", "contest_desc", "contest_id",
            "contest_name", "contest_prize1", "contest_prize2", "contest_prize3", "contest_prize4",
            "contest_prize5", "contest_eligibility", "expire_date", "expire_time", "game_name",
            "user_id", "user_joined", "contest_resultdate", "contest_resulttime", "totalspots",
            "contest_winner_user_id"};

    private static AppServer running;

    private static Map<String, String> app;
    private static List<Map<String, String>> users, contests, transactions, offers, notifications, redeems;
    /** contest_id to the ids of the players who joined it (players need not be users here). */
    private static Map<String, List<String>> joins;
    /** route (a BaseActivity field name) to the status and body it answers with until reset() */
    private static final Map<String, Object[]> broken = new HashMap<>();

    /** request path to the BaseActivity field name that names the route */
    private final Map<String, String> routes;
    private final List<HttpServer> servers = new ArrayList<>();

    /** The shape of seed.json. */
    private static final class Seed {
        Map<String, String> app;
        List<Map<String, String>> users, contests, transactions, offers, notifications, redeems;
        Map<String, List<String>> joins;
    }

    private AppServer(Map<String, String> routes) {
        this.routes = routes;
    }

    // ---------------------------------------------------------------- start and test access

    /** Seeds (if not yet), maps the app's host(s) to 127.0.0.1 and serves on port 80; idempotent. */
    public static synchronized AppServer start() throws IOException {
        if (running != null) {
            return running;
        }
        if (app == null) {
            reset();
        }
        BaseActivity a = new BaseActivity();
        a.initUrlParts();
        String base = a.baseUrl.toString();
        URI update = URI.create(a.urlPartZ.toString());
        Map<String, String> routes = new HashMap<>();
        for (String field : FIELDS) {
            String part;
            try {
                part = BaseActivity.class.getField(field).get(a).toString();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("BaseActivity has no field " + field, e);
            }
            routes.put(URI.create(base + part).getPath(), field);
        }
        routes.put(update.getPath(), "urlPartZ");

        Set<String> hosts = new LinkedHashSet<>();
        Set<Integer> ports = new LinkedHashSet<>();
        for (URI u : new URI[] {URI.create(base), update}) {
            if (!"http".equalsIgnoreCase(u.getScheme())) {
                throw new IllegalStateException("the stand-in serves plain HTTP only");
            }
            hosts.add(u.getHost());
            ports.add(u.getPort() == -1 ? 80 : u.getPort());
        }
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile == null) {
            throw new IllegalStateException("set -Djdk.net.hosts.file (surefire's argLine does)");
        }
        StringBuilder lines = new StringBuilder("127.0.0.1 localhost\n");
        for (String h : hosts) {
            lines.append("127.0.0.1 ").append(h).append('\n');
        }
        Path hf = Path.of(hostsFile).toAbsolutePath();
        Files.createDirectories(hf.getParent());
        Files.writeString(hf, lines.toString());

        AppServer s = new AppServer(routes);
        for (int port : ports) {
            HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            hs.createContext("/", s::serve);
            hs.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread inherits daemon status from the thread that starts it
            Thread starter = new Thread(hs::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            s.servers.add(hs);
        }
        running = s;
        return s;
    }

    /** Throws away all state and re-reads seed.json (call before each test). */
    public static synchronized void reset() {
        broken.clear();
        try (InputStream in = AppServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("standin/seed.json is not on the class path");
            }
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            app = new LinkedHashMap<>(seed.app);
            users = copy(seed.users);
            contests = copy(seed.contests);
            transactions = copy(seed.transactions);
            offers = copy(seed.offers);
            notifications = copy(seed.notifications);
            redeems = copy(seed.redeems);
            joins = new LinkedHashMap<>();
            for (Map<String, String> c : contests) {
                List<String> seeded = seed.joins == null ? null : seed.joins.get(c.get("contest_id"));
                joins.put(c.get("contest_id"), seeded == null ? new ArrayList<>() : new ArrayList<>(seeded));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a user with the given id, login and balance (as one credit "Opening Balance" if credit > 0). */
    public static synchronized void addUser(String userId, String name, String mono, String password, long credit) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("user_id", userId);
        u.put("user_name", name);
        u.put("user_email", name.toLowerCase().replace(' ', '.') + "@example.com");
        u.put("user_mono", mono);
        u.put("user_password", password);
        u.put("user_cc", "91");
        users.add(u);
        if (credit > 0) {
            addTransaction(userId, String.valueOf(credit), "0", "Opening Balance");
        }
    }

    /** A copy of the user with this mobile number (keys user_id, user_name, ...), or null. */
    public static synchronized Map<String, String> userByMono(String mono) {
        Map<String, String> u = find(users, "user_mono", mono);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /** The user's balance: sum of credits minus debits. */
    public static synchronized long balance(String userId) {
        long sum = 0;
        for (Map<String, String> t : ofUser(transactions, userId)) {
            sum += num(t.get("credit")) - num(t.get("debit"));
        }
        return sum;
    }

    /** Copies of the user's transactions (trans_id, credit, debit, description, datex), newest first. */
    public static synchronized List<Map<String, String>> transactions(String userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : ofUser(transactions, userId)) {
            out.add(0, new LinkedHashMap<>(t));
        }
        return out;
    }

    /** Ids of the contests this user joined, in contest order. */
    public static synchronized List<String> joinedContestIds(String userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> c : contests) {
            if (joins.get(c.get("contest_id")).contains(userId)) {
                out.add(c.get("contest_id"));
            }
        }
        return out;
    }

    /** Copies of the user's redeem requests (redeem_id, user_id, game_name, game_money, datex). */
    public static synchronized List<Map<String, String>> redeems(String userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : ofUser(redeems, userId)) {
            out.add(new LinkedHashMap<>(r));
        }
        return out;
    }

    /** Sets the app record's app_cancel ("0" hides the update dialog's cancel button). */
    public static synchronized void setAppCancel(String cancel) {
        app.put("app_cancel", cancel);
    }

    /** Removes all notifications, so that the app gets none. */
    public static synchronized void clearNotifications() {
        notifications.clear();
    }

    /** Sets the app record's app_version (anything but "1.10" makes MainActivity show its update dialog). */
    public static synchronized void setAppVersion(String version) {
        app.put("app_version", version);
    }

    /** Makes the route of this BaseActivity field answer with the given status and body. */
    public static synchronized void breakRoute(String field, int status, String body) {
        broken.put(field, new Object[] {status, body});
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String route = routes.get(ex.getRequestURI().getPath());
            if (route == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Object[] fault;
            synchronized (AppServer.class) {
                fault = broken.get(route);
            }
            byte[] body = (fault != null ? (String) fault[1] : new Gson().toJson(answer(route, p)))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(fault != null ? (int) fault[0] : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The answer to one request of the given route (a BaseActivity field name). */
    private static synchronized Map<String, Object> answer(String route, Map<String, String> p) {
        String uid = p.get("user_id");
        Map<String, String> user = find(users, "user_id", uid);
        switch (route) {
            case "loginPath": {
                for (Map<String, String> u : users) {
                    if (u.get("user_mono").equals(p.get("user_mono"))
                            && u.get("user_password").equals(p.get("user_password"))) {
                        return ok("user_id", u.get("user_id"), "user_name", u.get("user_name"),
                                "user_email", u.get("user_email"), "user_mono", u.get("user_mono"));
                    }
                }
                return fail();
            }
            case "urlPartJ": { // register
                String mono = p.get("user_mono");
                if (mono == null || mono.isEmpty() || find(users, "user_mono", mono) != null) {
                    return fail();
                }
                Map<String, String> u = new LinkedHashMap<>();
                u.put("user_id", String.valueOf(nextUserId()));
                for (String k : new String[] {"user_name", "user_mono", "user_email", "user_password", "user_cc"}) {
                    u.put(k, p.getOrDefault(k, ""));
                }
                users.add(u);
                return ok("user_id", u.get("user_id"));
            }
            case "creditPath":
                return ok("totalcredit", String.valueOf(balance(uid)));
            case "deletePath": {
                if (user == null) {
                    return fail();
                }
                users.remove(user);
                transactions.removeIf(t -> uid.equals(t.get("user_id")));
                redeems.removeIf(r -> uid.equals(r.get("user_id")));
                for (List<String> players : joins.values()) {
                    players.remove(uid);
                }
                return ok();
            }
            case "urlPartF": { // all contests
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> c : contests) {
                    list.add(contestJson(c, uid));
                }
                return ok("contests", list);
            }
            case "urlPartA": { // the user's joined contests
                List<Map<String, String>> list = new ArrayList<>();
                for (String id : joinedContestIds(uid)) {
                    list.add(contestJson(find(contests, "contest_id", id), uid));
                }
                return list.isEmpty() ? fail() : ok("contests", list);
            }
            case "urlPartE": { // join a contest
                Map<String, String> c = find(contests, "contest_id", p.get("contest_id"));
                if (user == null || c == null) {
                    return fail();
                }
                List<String> players = joins.get(c.get("contest_id"));
                if (players.contains(uid) || players.size() >= num(c.get("totalspots"))) {
                    return fail();
                }
                players.add(uid);
                return ok();
            }
            case "urlPartD": { // insert a transaction
                if (user == null) {
                    return fail();
                }
                String credit = p.getOrDefault("credit", "0");
                String desc = p.getOrDefault("description", "");
                if (num(credit) > 0 && hasCredit(uid, desc)) {
                    return ok("message", "claimed");
                }
                addTransaction(uid, credit, p.getOrDefault("debit", "0"), desc);
                return ok("message", num(credit) > 0 ? "Coins Added Successfully" : "Coins Debited Successfully");
            }
            case "urlPartL": { // the user's transactions
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> t : transactions(uid)) {
                    t.remove("user_id");
                    list.add(t);
                }
                return list.isEmpty() ? fail() : ok("transactions", list);
            }
            case "urlPartI": { // offers
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, String> o : offers) {
                    Map<String, Object> m = new LinkedHashMap<>(o);
                    m.put("Offer_taken", hasCredit(uid, o.get("offer_title")) ? "1" : "0");
                    m.put("offer_rewardad", 0);
                    list.add(m);
                }
                return ok("offers", list);
            }
            case "urlPartK": { // redeem request
                if (user == null) {
                    return fail();
                }
                Map<String, String> r = new LinkedHashMap<>();
                r.put("redeem_id", String.valueOf(maxId(redeems, "redeem_id") + 1));
                r.put("user_id", uid);
                r.put("game_name", p.getOrDefault("game_name", ""));
                r.put("game_money", p.getOrDefault("game_money", ""));
                r.put("datex", now());
                redeems.add(r);
                return ok();
            }
            case "urlPartH": // notifications
                return notifications.isEmpty() ? fail() : ok("notifications", new ArrayList<>(notifications));
            case "urlPartO": // claim check
                return ok("message", hasCredit(uid, p.get("description")) ? "claimed" : "notclaimed");
            case "urlPartZ": // update check
                return ok("app_name", app.get("app_name"), "app_message", app.get("app_message"),
                        "app_url", app.get("app_url"), "app_cancel", app.get("app_cancel"),
                        "app_version", app.get("app_version"), "updateAvailable", 1);
            default:
                throw new IllegalStateException("no route " + route);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> contestJson(Map<String, String> c, String uid) {
        List<String> players = joins.get(c.get("contest_id"));
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : CONTEST_KEYS) {
            m.put(k, c.getOrDefault(k, ""));
        }
        m.put("user_id", uid != null && players.contains(uid) ? "joined" : "notjoined");
        m.put("user_joined", String.valueOf(players.size()));
        return m;
    }

    private static boolean hasCredit(String uid, String description) {
        for (Map<String, String> t : ofUser(transactions, uid)) {
            if (num(t.get("credit")) > 0 && description != null && description.equals(t.get("description"))) {
                return true;
            }
        }
        return false;
    }

    private static void addTransaction(String uid, String credit, String debit, String description) {
        Map<String, String> t = new LinkedHashMap<>();
        t.put("trans_id", String.valueOf(maxId(transactions, "trans_id") + 1));
        t.put("user_id", uid);
        t.put("credit", credit);
        t.put("debit", debit);
        t.put("description", description);
        t.put("datex", now());
        transactions.add(t);
    }

    /** A new user id: one more than any id known as a user or a contest player. */
    private static long nextUserId() {
        long max = maxId(users, "user_id");
        for (List<String> players : joins.values()) {
            for (String id : players) {
                max = Math.max(max, num(id));
            }
        }
        return max + 1;
    }

    private static long maxId(List<Map<String, String>> rows, String key) {
        long max = 0;
        for (Map<String, String> r : rows) {
            max = Math.max(max, num(r.get(key)));
        }
        return max;
    }

    /** Rows whose user_id is uid, in stored (oldest first) order. */
    private static List<Map<String, String>> ofUser(List<Map<String, String>> rows, String uid) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (uid != null && uid.equals(r.get("user_id"))) {
                out.add(r);
            }
        }
        return out;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) {
            if (value != null && value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }

    /** Whole-number value of a text (decimals are cut), 0 for missing or non-numeric text. */
    private static long num(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "1");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> fail() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "0");
        return m;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        if (rows != null) {
            for (Map<String, String> r : rows) {
                out.add(new LinkedHashMap<>(r));
            }
        }
        return out;
    }
}
