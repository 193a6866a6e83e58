// Stand-in for the site's content and push servers: serves feed files from a content folder and records push-service calls.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Usage: java stubs/server/ContentServer.java CONTENT_DIR [PORT] [--push-log FILE]
 *
 * Binds to 127.0.0.1 (PORT 0 or none = any free port) and prints "listening on http://127.0.0.1:PORT".
 *
 * Mapping rule (request to file under CONTENT_DIR): the path is lower-cased and each segment has every
 * character outside [a-z0-9._,=-] replaced by '_'. If that names a directory, "index" inside it is used
 * instead. With a query, "NAME_QUERY" is tried first (query lower-cased, same replacement, so '&' becomes
 * '_'), then plain "NAME". Nothing found gives 404. Examples:
 *   /XML/MobileApps/LiveGamesByDate.aspx?i_Offset=0 -> xml/mobileapps/livegamesbydate.aspx_i_offset=0
 *                                                       (else xml/mobileapps/livegamesbydate.aspx)
 *   /XML/VOD/?app=1                                 -> xml/vod/index_app=1 (else xml/vod/index)
 * The content type is sniffed from the file: '<' gives XML (HTML if it starts with <!doctype html or
 * <html), '{' or '[' gives JSON, anything else plain text.
 *
 * Push paths (/Push/RegisterPushDevice/..., /Push/ReadNotification/..., /Push/AddTeamSubscription/...,
 * /Push/RemoveTeamSubscription/..., any letter case) are not read from files: each call is appended as one
 * line "METHOD /path?query" to the push log (default CONTENT_DIR/../push-calls.log) and answered with
 * <boolean>true</boolean>, the success reply PushNotificationsProvider looks for.
 */
public class ContentServer {
    private static final String[] PUSH = {"registerpushdevice", "readnotification", "addteamsubscription",
            "removeteamsubscription"};
    private static final String PUSH_OK = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<boolean>true</boolean>\n";

    private static Path root;
    private static Path pushLog;

    public static void main(String[] args) throws IOException {
        String dir = null, port = "0", log = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--push-log") && i + 1 < args.length) log = args[++i];
            else if (dir == null) dir = args[i];
            else port = args[i];
        }
        if (dir == null || !Files.isDirectory(Path.of(dir))) {
            System.err.println("usage: java ContentServer.java CONTENT_DIR [PORT] [--push-log FILE]");
            System.exit(2);
        }
        root = Path.of(dir).toAbsolutePath().normalize();
        pushLog = log != null ? Path.of(log) : root.resolveSibling("push-calls.log");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port)), 0);
        server.createContext("/", ContentServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
        System.out.flush();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String full = path + (query == null ? "" : "?" + query);
        int code = 200;
        byte[] body;
        String type;
        try {
            if (isPush(path)) {
                synchronized (ContentServer.class) {
                    Files.writeString(pushLog, ex.getRequestMethod() + " " + full + "\n", StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                body = PUSH_OK.getBytes(StandardCharsets.UTF_8);
            } else {
                Path file = find(path, query);
                body = file == null ? "not found\n".getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file);
                if (file == null) code = 404;
            }
            type = sniff(body);
        } catch (Exception e) {
            code = 500;
            body = (e + "\n").getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        System.err.println(code + " " + ex.getRequestMethod() + " " + full);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static boolean isPush(String path) {
        String[] seg = path.toLowerCase(Locale.ROOT).split("/");
        if (seg.length < 3 || !seg[1].equals("push")) return false;
        for (String p : PUSH) if (seg[2].equals(p)) return true;
        return false;
    }

    /** Applies the mapping rule above; returns null when no file matches. */
    static Path find(String path, String query) {
        StringBuilder name = new StringBuilder();
        for (String seg : path.toLowerCase(Locale.ROOT).split("/")) {
            if (seg.isEmpty() || seg.equals(".") || seg.equals("..")) continue;
            name.append(name.length() == 0 ? "" : "/").append(safe(seg));
        }
        Path base = root.resolve(name.toString()).normalize();
        if (!base.startsWith(root)) return null;
        if (Files.isDirectory(base)) base = base.resolve("index");
        if (query != null && !query.isEmpty()) {
            Path withQuery = base.resolveSibling(base.getFileName() + "_" + safe(query.toLowerCase(Locale.ROOT)));
            if (Files.isRegularFile(withQuery)) return withQuery;
        }
        return Files.isRegularFile(base) ? base : null;
    }

    private static String safe(String s) {
        return s.replaceAll("[^a-z0-9._,=-]", "_");
    }

    private static String sniff(byte[] body) {
        String start = new String(body, 0, Math.min(body.length, 64), StandardCharsets.UTF_8).stripLeading()
                .replace("\uFEFF", "").toLowerCase(Locale.ROOT);
        if (start.startsWith("<!doctype html") || start.startsWith("<html")) return "text/html; charset=utf-8";
        if (start.startsWith("<")) return "application/xml; charset=utf-8";
        if (start.startsWith("{") || start.startsWith("[")) return "application/json; charset=utf-8";
        return "text/plain; charset=utf-8";
    }
}
