// Local replacement for the app's two web APIs (wallpaper REST API and ringtone GraphQL API), answering from a data folder.
package com.priberio.videoringtone.stub.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves categories/<id>-<Title>/ (cover.png, <n>-<Title>.mp4 with <n>-<Title>.png thumbnails) and
 * ringtones/<contentType>/<id>-<Title>.wav from dataDir, plus every file under it at /files/.
 */
public class ApiServer {

    private static final String KEYS = "/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER";
    private static final String DETAIL = "/api/wallpaper/category/";
    private static final Map<String, String> TYPES = Map.of(
            "png", "image/png", "mp4", "video/mp4", "wav", "audio/wav", "mp3", "audio/mpeg");
    private static final Gson GSON = new Gson();

    private final File dataDir;
    private final HttpServer server;

    private ApiServer(File dataDir, HttpServer server) {
        this.dataDir = dataDir;
        this.server = server;
    }

    /** Port 0 takes a free port; the server listens on the loopback address only. */
    public static ApiServer start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer api = new ApiServer(dataDir, server);
        server.createContext("/", api::handle);
        server.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(new File(args.length > 0 ? args[0] : "stubs/api-data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("API server on http://localhost:" + api.getPort() + "/ serving " + api.dataDir);
    }

    private void handle(HttpExchange ex) throws IOException {
        // The raw path keeps the category's "0%2F<id>" in one segment.
        String path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + getPort()) + "/files/";
        try {
            Object answer = null;
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/")) {
                answer = ringtones(JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject(), base);
            } else if (path.equals("/api/category/all" + KEYS)) {
                answer = categories(base);
            } else if (path.startsWith(DETAIL) && path.endsWith(KEYS)) {
                String user = URLDecoder.decode(path.substring(DETAIL.length(), path.length() - KEYS.length()),
                        StandardCharsets.UTF_8);
                answer = wallpapers(user.substring(user.lastIndexOf('/') + 1), base);
            } else if (path.startsWith("/files/")) {
                File file = new File(dataDir, ex.getRequestURI().getPath().substring(7));
                if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
                    String name = file.getName();
                    ex.getResponseHeaders().set("Content-Type",
                            TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream"));
                    ex.sendResponseHeaders(200, file.length());
                    Files.copy(file.toPath(), ex.getResponseBody());
                    return;
                }
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    /** CategoryWallpaper list: one per category folder, its cover.png as image. */
    private List<JsonObject> categories(String base) {
        List<JsonObject> list = new ArrayList<>();
        for (File dir : byId(new File(dataDir, "categories"))) {
            list.add(obj("title", title(dir), "image", base + "categories/" + dir.getName() + "/cover.png",
                    "id", id(dir)));
        }
        return list;
    }

    /** CategoryDetail list of one category: one per video, with the thumbnail of the same name. */
    private List<JsonObject> wallpapers(String categoryId, String base) throws IOException {
        for (File dir : byId(new File(dataDir, "categories"))) {
            if (!String.valueOf(id(dir)).equals(categoryId)) continue;
            String url = base + "categories/" + dir.getName() + "/";
            List<JsonObject> list = new ArrayList<>();
            for (File video : byId(dir)) {
                if (!video.getName().endsWith(".mp4")) continue;
                list.add(obj("id", id(video), "original", url + video.getName(), "resolution", resolution(video),
                        "size", (video.length() + 1023) / 1024 + " KB",
                        "thumbnail", url + video.getName().replaceAll("\\.mp4$", ".png"), "title", title(video)));
            }
            return list;
        }
        return null;
    }

    /** AudioResponse for one page (from 1) of the content type's folder, ordered by id. */
    private JsonObject ringtones(JsonObject request, String base) throws IOException {
        JsonObject input = request.getAsJsonObject("variables").getAsJsonObject("input");
        String type = input.get("contentType").getAsString();
        int page = input.get("page").getAsInt();
        int size = input.get("size").getAsInt();
        List<File> files = byId(new File(dataDir, "ringtones/" + type));
        int from = Math.min(Math.max(page - 1, 0) * size, files.size());
        List<JsonObject> items = new ArrayList<>();
        for (File f : files.subList(from, Math.min(from + size, files.size()))) {
            items.add(obj("contentType", type, "id", String.valueOf(id(f)), "imageUrl", "", "licensed", false,
                    "meta", obj("durationMs", durationMs(f), "gradientEnd", "", "gradientStart", "",
                            "previewUrl", base + "ringtones/" + type + "/" + f.getName()),
                    "placeholderUrl", "", "tags", List.of(), "title", title(f)));
        }
        return obj("data", obj("browseAsUgc", obj("items", items, "page", page, "total", files.size())));
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    /** Entries named <id>-<Title>..., ordered by id. */
    private static List<File> byId(File dir) {
        List<File> list = new ArrayList<>();
        File[] all = dir.listFiles();
        if (all != null) for (File f : all) if (f.getName().matches("\\d+-.+")) list.add(f);
        list.sort(Comparator.comparingInt(ApiServer::id));
        return list;
    }

    private static int id(File f) {
        return Integer.parseInt(f.getName().substring(0, f.getName().indexOf('-')));
    }

    /** "12-Blue_Sky.mp4" gives "Blue Sky". */
    private static String title(File f) {
        String t = f.getName().substring(f.getName().indexOf('-') + 1);
        return (t.contains(".") ? t.substring(0, t.lastIndexOf('.')) : t).replace('_', ' ');
    }

    /** Width x height from the first video track header (tkhd box) of the MP4. */
    private static String resolution(File video) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(video.toPath()));
        for (int i = 0; i + 100 < b.limit(); i++) {
            if (b.getInt(i) != 0x746b6864) continue;
            int at = i + (b.get(i + 4) == 1 ? 92 : 80);
            int w = b.getInt(at) >>> 16, h = b.getInt(at + 4) >>> 16;
            if (w > 0) return w + "x" + h;
        }
        return "";
    }

    /** Duration of a PCM WAV: data bytes after the 44-byte header over the header's byte rate. */
    private static int durationMs(File wav) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            byte[] header = new byte[44];
            in.readFully(header);
            int byteRate = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
            return (int) ((wav.length() - 44) * 1000 / byteRate);
        }
    }
}
