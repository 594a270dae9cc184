/*
 * Replacement for the game's resource server, which cannot be had here. It answers from a folder
 * of real files, on 127.0.0.1 only:
 *   /server/egretgame/php/GetConfig.php    "2---" + config.json, with resIp set to this server's address
 *   /server/egretgame/php/GetVersion.php   "1---" + res/<gameId>/version.json
 *   /server/egretgame/php/GetDownSize.php  "0---" + the summed size of the files in file_list (a__b)
 *   /server/egretgame/res/<gameId>/<path>  the file itself
 * Run: java resserver.ResServer <folder> [port]; port 0 or none picks one.
 */
package resserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ResServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("resource server on " + address(server) + " from " + args[0]);
    }

    public static String address(HttpServer server) {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public static HttpServer start(final Path root, int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/server/egretgame/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring("/server/egretgame/".length());
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                Path game = root.resolve("res").resolve(String.valueOf(query.get("gameId")));
                byte[] body = null;
                try {
                    if (path.equals("php/GetConfig.php")) {
                        String config = Files.readString(root.resolve("config.json")).trim();
                        body = ("2---{\"resIp\":\"" + address(server) + "\"," + config.substring(1)).getBytes(StandardCharsets.UTF_8);
                    } else if (path.equals("php/GetVersion.php")) {
                        body = ("1---" + Files.readString(game.resolve("version.json")).trim()).getBytes(StandardCharsets.UTF_8);
                    } else if (path.equals("php/GetDownSize.php")) {
                        long size = 0;
                        for (String file : query.get("file_list").split("__")) {
                            size += Files.size(inside(game, file));
                        }
                        body = ("0---" + size).getBytes(StandardCharsets.UTF_8);
                    } else if (path.startsWith("res/")) {
                        body = Files.readAllBytes(inside(root, path));
                    }
                } catch (IOException | RuntimeException e) {
                    body = null;
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static Path inside(Path dir, String rel) throws IOException {
        Path file = dir.resolve(rel).normalize();
        if (!file.startsWith(dir.normalize())) {
            throw new IOException("outside " + dir + ": " + rel);
        }
        return file;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
