/*
 * Stand-in for the news web API, whose server can't be had here: a small HTTP server on
 * 127.0.0.1 (JDK's com.sun.net.httpserver) that answers the app's requests from news-data.json
 * beside it, computing each answer from the query. It records the language choices and the tokens
 * that devices send, for the tests to read.
 */
package newsapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewsApiServer {
    private static final String API = "/mobileapp/android/apiV2/";

    private final HttpServer server;
    private final NewsData data;
    private final List<String[]> langUpdates = Collections.synchronizedList(new ArrayList<String[]>());
    private final List<String> registeredTokens = Collections.synchronizedList(new ArrayList<String>());

    private NewsApiServer() throws IOException {
        try (InputStream in = NewsApiServer.class.getResourceAsStream("news-data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), NewsData.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static NewsApiServer start() throws IOException {
        NewsApiServer newsApi = new NewsApiServer();
        newsApi.server.start();
        return newsApi;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's "apiUrl" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Each updatelang request as {token, lang, stat}, in the order they came. */
    public List<String[]> langUpdates() {
        synchronized (langUpdates) {
            return new ArrayList<>(langUpdates);
        }
    }

    public List<String> registeredTokens() {
        synchronized (registeredTokens) {
            return new ArrayList<>(registeredTokens);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (auth == null || !auth.startsWith("Basic ")) {
            send(exchange, 401, "{\"error\":\"credentials needed\"}");
        } else if (path.equals(API + "index.php")) {
            String answer = answer(query);
            send(exchange, answer == null ? 404 : 200, answer == null ? "{\"error\":\"unknown action\"}" : answer);
        } else if (path.equals(API + "updatelang.php")) {
            langUpdates.add(new String[]{query.get("token"), query.get("lang"), query.get("stat")});
            send(exchange, 200, "[]");
        } else if (path.equals(API + "androidregister.php") && exchange.getRequestMethod().equals("POST")) {
            String token = multipartField(exchange, "regId");
            registeredTokens.add(token);
            JsonObject registered = new JsonObject();
            registered.addProperty("id", token);
            send(exchange, 200, registered.toString());
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    /** The JSON answer of index.php, or null for a class and action it doesn't know. */
    private String answer(Map<String, String> query) {
        String action = query.get("class") + "/" + query.get("action");
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        JsonArray answer = new JsonArray();
        switch (action) {
            case "Category/getCats":
                for (Category category : data.categories) {
                    JsonObject item = new JsonObject();
                    item.addProperty("cid", category.cid);
                    item.addProperty("catname", category.catname);
                    answer.add(item);
                }
                return answer.toString();
            case "Essay/essayDetail":
                for (Article article : data.articles) {
                    if (article.id.equals(query.get("id"))) {
                        JsonObject item = summary(article);
                        item.addProperty("cid", article.catid);
                        item.addProperty("body", article.body);
                        item.addProperty("type", article.type);
                        answer.add(item);
                    }
                }
                return answer.toString();
            case "Essay/categoryAndEssays":
            case "Essay/EssaySearch":
            case "Essay/EssayTag":
                String wanted = query.get(action.equals("Essay/categoryAndEssays") ? "id" : "txtsearch");
                List<Article> found = new ArrayList<>();
                for (Article article : data.articles) {
                    if (matches(action, article, wanted)) {
                        found.add(article);
                    }
                }
                found.sort(new Comparator<Article>() {
                    @Override
                    public int compare(Article a, Article b) {
                        return b.date.compareTo(a.date);
                    }
                });
                for (int i = 0; i < found.size() && i < limit; i++) {
                    answer.add(summary(found.get(i)));
                }
                return answer.toString();
            default:
                return null;
        }
    }

    private static boolean matches(String action, Article article, String wanted) {
        if (wanted == null) {
            return false;
        }
        switch (action) {
            case "Essay/categoryAndEssays":
                return article.catid.equals(wanted);
            case "Essay/EssaySearch":
                String text = wanted.toLowerCase(Locale.ROOT);
                return article.title.toLowerCase(Locale.ROOT).contains(text)
                        || article.body.toLowerCase(Locale.ROOT).contains(text);
            default:
                return article.tags.contains(wanted);
        }
    }

    private JsonObject summary(Article article) {
        JsonObject item = new JsonObject();
        item.addProperty("id", article.id);
        item.addProperty("catid", article.catid);
        item.addProperty("catname", catname(article.catid));
        item.addProperty("title", article.title);
        item.addProperty("date", article.date);
        item.addProperty("thumbnail", article.thumbnail);
        item.addProperty("file1", article.file1);
        item.addProperty("file2", article.file2);
        item.addProperty("file3", article.file3);
        item.addProperty("file4", article.file4);
        return item;
    }

    private String catname(String cid) {
        for (Category category : data.categories) {
            if (category.cid.equals(cid)) {
                return category.catname;
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /** The value of the multipart/form-data part with this name, or null. */
    private static String multipartField(HttpExchange exchange, String name) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : body.split("--" + contentType.substring(at + "boundary=".length()))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                String value = part.substring(headersEnd + 4);
                return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class NewsData {
        List<Category> categories;
        List<Article> articles;
    }

    private static class Category {
        String cid;
        String catname;
    }

    private static class Article {
        String id;
        String catid;
        String title;
        String date;
        String thumbnail;
        String body;
        String type;
        List<String> tags;
        String file1;
        String file2;
        String file3;
        String file4;
    }
}
