// Stand-in for the download server: an HTTP server on this machine (the host and port of the URL it is
// given) that answers GET /NAME.sqlite with an SQLite database built from NAME.sql in this folder, after
// version-schema.sql for every database but the catalog.
package downloadserver;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DownloadServer {
    private static final File SQL_DIR = new File("stubs/downloadserver");
    private final HttpServer server;

    private DownloadServer(HttpServer server) {
        this.server = server;
    }

    /** Serves at the host and port of the given URL, such as the app's catalog address. */
    public static DownloadServer start(String url) throws IOException {
        URI uri = URI.create(url);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", DownloadServer::serve);
        server.start();
        return new DownloadServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File sql = new File(SQL_DIR, name.replace(".sqlite", ".sql"));
        if (!name.endsWith(".sqlite") || !sql.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = build(sql, !name.equals("biblias.sqlite"));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized byte[] build(File sql, boolean version) throws IOException {
        File file = File.createTempFile("download", ".sqlite");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            if (version) run(db, new File(SQL_DIR, "version-schema.sql"));
            run(db, sql);
        } finally {
            db.close();
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    private static void run(SQLiteDatabase db, File sql) throws IOException {
        StringBuilder statement = new StringBuilder();
        for (String line : Files.readAllLines(sql.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("--")) continue;
            statement.append(line).append('\n');
            if (line.endsWith(";")) {
                db.execSQL(statement.toString());
                statement.setLength(0);
            }
        }
    }
}
