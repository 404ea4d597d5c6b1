package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;
import java.util.function.Predicate;

/**
 * STAND-IN for the servers the app talks to and these machines cannot reach: the app's backend
 * (catalogue, servers, views), the config database (Firebase REST read of "classic/20"), the H, E
 * and K sources and the movie-detail API. One HTTP server on 127.0.0.1 (port given at start, 0 =
 * a free one); its data is /backend.json beside it. Answers are computed from that data and the
 * request, every address in them is built from url(), and a request it cannot answer gets an
 * HTTP error.
 */
public final class BackendServer {

  private static final int PAGE = 24;
  private static final String[][] IDS = {{"tmdb", "tmdb_id"}, {"imdb", "imdb_id"}, {"trakt", "trakt_id"}, {"kp", "kinopoisk_id"}};

  private final Gson gson = new Gson();
  private final List<JsonObject> movies = new ArrayList<>();
  private final Map<String, Object> config = Collections.synchronizedMap(new LinkedHashMap<>());
  private final Map<Integer, AtomicInteger> counted = new ConcurrentHashMap<>();
  private final Map<Long, String> accounts = new ConcurrentHashMap<>();
  private final AtomicLong nextUser = new AtomicLong(100000);
  private final SecureRandom random = new SecureRandom();
  private final ExecutorService pool = Executors.newCachedThreadPool();
  private final HttpServer http;
  private final String url;
  private volatile boolean failConfig;

  private BackendServer(int port) throws IOException {
    JsonObject data;
    try (InputStream in = BackendServer.class.getResourceAsStream("/backend.json")) {
      if (in == null) throw new IOException("/backend.json is not on the classpath");
      data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
    data.getAsJsonArray("movies").forEach(m -> movies.add(m.getAsJsonObject()));
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("config").entrySet()) {
      JsonPrimitive p = e.getValue().getAsJsonPrimitive();
      config.put(e.getKey(), p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsInt() : p.getAsString());
    }
    config.putAll(map("baseUrl", url, "hBaseUrl", url + "h/", "eBaseUrl", url + "e/", "kBaseUrl", url + "k/", "tmdbBaseUrl", url + "3/movie/"));
    http.createContext("/", this::handle);
    http.setExecutor(pool);
    http.start();
  }

  /** Starts a server on 127.0.0.1 at this port (0 = a free one). */
  public static BackendServer start(int port) {
    try {
      return new BackendServer(port);
    } catch (IOException e) {
      throw new UncheckedIOException("backend stand-in could not start", e);
    }
  }

  /** "http://127.0.0.1:PORT/". */
  public String url() {
    return url;
  }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  /** The live config document served at classic/20.json; a change shows in the next read. */
  public Map<String, Object> config() {
    return config;
  }

  /** While true, classic/20.json answers 500. */
  public void failConfig(boolean fail) {
    failConfig = fail;
  }

  /** The movie's views: its base in the data plus the views counted since start (0 if unknown). */
  public int views(int movieId) {
    JsonObject m = movie(movieId);
    AtomicInteger c = counted.get(movieId);
    return m == null ? 0 : m.get("views").getAsInt() + (c == null ? 0 : c.get());
  }

  public static void main(String[] args) {
    System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
  }

  private static final class HttpError extends RuntimeException {
    final int code;

    HttpError(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  private void handle(HttpExchange ex) throws IOException {
    int code = 200;
    String body;
    try {
      Object answer = route(ex, ex.getRequestURI().getRawPath().substring(1), query(ex.getRequestURI().getRawQuery()));
      body = answer instanceof String ? (String) answer : gson.toJson(answer);
    } catch (RuntimeException e) {
      code = e instanceof HttpError ? ((HttpError) e).code : 500;
      body = gson.toJson(map("error", String.valueOf(e.getMessage())));
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  private Object route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
    boolean get = ex.getRequestMethod().equals("GET");
    if (path.equals("k/") || path.equals("k")) {
      if (get) throw new HttpError(405, "POST only");
      return k(ex.getRequestHeaders().getFirst("Accept-Token"),
          query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
    }
    if (!get) throw new HttpError(405, "GET only");
    if (path.endsWith(".json")) { // the config database: any other path holds nothing
      if (!path.equals("classic/20.json")) return "null";
      if (failConfig) throw new HttpError(500, "config read failed");
      synchronized (config) {
        return new LinkedHashMap<>(config);
      }
    }
    if (path.endsWith(".php")) return php(path, q, ex);
    String[] seg = path.split("/");
    if (seg.length == 2 && seg[0].equals("h")) {
      JsonObject m = find("trakt", decode(seg[1]));
      return map("LIVETV", list(map("channel_url", media(m, "h.mp4"), "channel_type", "live_url", "quality", s(m, "quality"))));
    }
    if (seg.length == 4 && seg[0].equals("e") && seg[1].equals("movie") && seg[3].equals("videos")) {
      JsonObject m = find("imdb", decode(seg[2]));
      List<Object> results = list();
      for (String size : hd(m) ? new String[]{"1080", "720"} : new String[]{"480"}) {
        results.add(map("name", size + "p", "site", media(m, "e" + size + ".mp4"), "size", size, "type", "Stream"));
      }
      results.add(map("name", s(m, "title") + " Trailer", "site", "YouTube", "size", "1080", "type", "Trailer"));
      return map("results", results);
    }
    if (seg.length == 3 && seg[0].equals("3") && seg[1].equals("movie")) return detail(decode(seg[2]), q);
    throw new HttpError(404, "no such path: " + path);
  }

  // The app's backend.
  private Object php(String path, Map<String, String> q, HttpExchange ex) {
    Comparator<JsonObject> newest = by("added");
    return switch (path) {
      case "get_servers.php" -> map("servers", servers(find("id", "" + intParam(q, "id"))));
      case "increment_views.php" -> {
        int id = id(find("id", "" + intParam(q, "id")));
        counted.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
        yield map("id", id, "views", views(id));
      }
      case "get_new_add.php" -> page(ex, q, m -> true, newest);
      case "get_popular.php" -> page(ex, q, m -> true, Comparator.comparingInt((JsonObject m) -> -views(id(m))));
      case "get_latest_update.php" -> page(ex, q, m -> true, by("updated"));
      case "get_new_release.php" -> page(ex, q, m -> true, by("year").thenComparing(newest));
      case "get_genre.php" -> {
        String genre = asked(q, "genre");
        yield page(ex, q, m -> Arrays.stream(s(m, "genres").split(",")).anyMatch(g -> g.trim().equalsIgnoreCase(genre)), newest);
      }
      case "get_search.php", "get_search_release.php" -> {
        String text = asked(q, "search");
        yield page(ex, q, m -> (released(m) || path.equals("get_search.php"))
            && (s(m, "title").toLowerCase(Locale.ROOT).contains(text) || s(m, "year").contains(text)), newest);
      }
      default -> throw new HttpError(404, "no such endpoint: " + path);
    };
  }

  /** A page of the movies kept, in order; only for requests carrying the config's requestHeaders. */
  private Object page(HttpExchange ex, Map<String, String> q, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
    Object wanted = config.get("requestHeaders");
    for (String line : wanted == null ? new String[0] : wanted.toString().split(";;;")) {
      String[] nv = line.split(":::", 2);
      if (nv.length == 2 && !nv[1].equals(ex.getRequestHeaders().getFirst(nv[0]))) {
        throw new HttpError(403, "missing header " + nv[0]);
      }
    }
    int page = intParam(q, "page");
    if (page < 1) throw new HttpError(400, "page starts at 1");
    List<JsonObject> found = new ArrayList<>();
    for (JsonObject m : movies) if (keep.test(m)) found.add(m);
    found.sort(order.thenComparingInt(BackendServer::id));
    List<Object> out = list();
    for (JsonObject m : found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))) {
      Map<String, Object> item = map("id", id(m), "title", s(m, "title"), "year", s(m, "year"),
          "poster", url + "poster/" + id(m) + ".jpg", "genres", s(m, "genres"));
      for (String[] k : IDS) if (m.has(k[0])) item.put(k[1], s(m, k[0]));
      item.put("quality", s(m, "quality"));
      out.add(item);
    }
    return map("movies", out);
  }

  private List<Object> servers(JsonObject m) {
    List<Object> out = list();
    int n = 0;
    for (JsonElement kind : m.has("servers") ? m.getAsJsonArray("servers") : new JsonArray()) {
      n++;
      boolean mp4 = kind.getAsString().equals("mp4");
      String u = mp4 ? media(m, "s" + n + ".mp4")
          : kind.getAsString().equals("rapid") ? url + config.getOrDefault("rapidTitle", "rapid") + "/e/" + id(m) + "-" + n
          : url + "embed/" + id(m) + "/" + n;
      out.add(map("id", id(m) * 100 + n, "title", "Server " + n, "url", u, "type", mp4 ? "video/mp4" : "embed"));
    }
    return out;
  }

  // The K source: form posts whose parameters are "k=v;k=v" in Encryption's encoding.
  private Object k(String token, Map<String, String> form) {
    if (token == null || !token.matches("[0-9a-f]{32}")) throw new HttpError(401, "bad Accept-Token");
    Map<String, String> p = new HashMap<>();
    for (String pair : unbase(param(form, "parameters")).split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) p.put(pair.substring(0, eq), pair.substring(eq + 1));
    }
    switch (param(form, "requestType")) {
      case "22": { // a new account
        for (String name : new String[]{"deviceID", "platform", "version"}) param(p, name);
        long id = nextUser.incrementAndGet();
        String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        accounts.put(id, key);
        return map("account", map("user_id", id, "user_key", key));
      }
      case "10": { // the movie's links; the app follows the first "ptps" one
        account(p);
        JsonObject m = find("kp", param(p, "movieId"));
        return map("data", map("links", list(
            map("provider", "embedx", "url", base("embedx:" + url + "embed/" + id(m) + "/k")),
            map("provider", "ptps", "url", base("ptps:/videos/" + s(m, "kp") + "<n>" + s(m, "title"))))));
      }
      case "27": { // the videos behind a ptps link: url = encoded "/videos/{kp};ptps"
        account(p);
        String ref = unbase(param(p, "url"));
        if (!ref.matches("/videos/[^;]+;(?i)ptps")) throw new HttpError(400, "bad url");
        JsonObject m = find("kp", ref.substring(8, ref.indexOf(';')));
        List<Object> links = list();
        for (String label : hd(m) ? new String[]{"720p", "360p"} : new String[]{"360p"}) {
          links.add(map("link", base(media(m, "k" + label + ".mp4")), "label", label, "type", "video/mp4"));
        }
        return map("links", links);
      }
      default:
        throw new HttpError(400, "unknown requestType");
    }
  }

  private void account(Map<String, String> p) {
    String key = accounts.get(p.getOrDefault("userID", "").matches("\\d{1,18}") ? Long.parseLong(p.get("userID")) : -1L);
    if (key == null || !key.equals(p.get("userKey"))) throw new HttpError(401, "unknown account");
  }

  private static String base(String s) {
    return Base64.getUrlEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
  }

  private static String unbase(String s) {
    try {
      return new String(Base64.getUrlDecoder().decode(s.trim()), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      throw new HttpError(400, "not URL-safe Base64");
    }
  }

  // The movie-detail API (TMDB style).
  private Object detail(String tmdb, Map<String, String> q) {
    if (!String.valueOf(config.get("tmdbApiKey")).equals(q.get("api_key"))) throw new HttpError(401, "invalid api_key");
    JsonObject m = find("tmdb", tmdb);
    JsonObject d = m.getAsJsonObject("detail");
    if (d == null) throw new HttpError(404, "no detail for " + tmdb);
    Map<String, Object> out = map("id", m.get("tmdb").getAsInt(), "title", s(m, "title"), "overview", s(d, "overview"),
        "backdrop_path", "/" + tmdb + "-backdrop.jpg", "poster_path", "/" + tmdb + "-poster.jpg",
        "budget", d.get("budget").getAsLong(), "homepage", url + "site/" + tmdb, "original_language", "en",
        "release_date", s(d, "release"), "revenue", d.get("revenue").getAsLong(), "runtime", d.get("runtime").getAsInt(),
        "status", released(m) ? "Released" : "Post Production", "tagline", s(d, "tagline"));
    if (q.getOrDefault("append_to_response", "").contains("videos")) {
      out.put("videos", map("results", d.has("trailer") ? list(map("key", s(d, "trailer"), "site", "YouTube",
          "type", "Trailer", "name", s(m, "title") + " Official Trailer")) : list()));
    }
    return out;
  }

  private JsonObject movie(int id) {
    return movies.stream().filter(m -> id(m) == id).findFirst().orElse(null);
  }

  /** The movie whose field has this value (so it has that source), else 404. */
  private JsonObject find(String field, String value) {
    return movies.stream().filter(m -> m.has(field) && s(m, field).equals(value)).findFirst()
        .orElseThrow(() -> new HttpError(404, "no movie with " + field + " " + value));
  }

  private String media(JsonObject m, String file) {
    return url + "media/" + id(m) + "/" + file;
  }

  private static boolean hd(JsonObject m) {
    return s(m, "quality").equals("HD");
  }

  private static boolean released(JsonObject m) {
    return !m.has("released") || m.get("released").getAsBoolean();
  }

  private static int id(JsonObject m) {
    return m.get("id").getAsInt();
  }

  private static String s(JsonObject o, String field) {
    return o.has(field) ? o.get(field).getAsString() : "";
  }

  private static Comparator<JsonObject> by(String field) {
    return Comparator.comparing((JsonObject m) -> s(m, field)).reversed();
  }

  // Plain LinkedHashMap / ArrayList only: Gson 2.8.5 cannot reflect into the JDK's own collections.
  private static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  private static List<Object> list(Object... items) {
    return new ArrayList<>(Arrays.asList(items));
  }

  private static String param(Map<String, String> q, String name) {
    String v = q.get(name);
    if (v == null) throw new HttpError(400, "missing " + name);
    return v;
  }

  private static String asked(Map<String, String> q, String name) {
    String v = param(q, name).trim().toLowerCase(Locale.ROOT);
    if (v.isEmpty()) throw new HttpError(400, "empty " + name);
    return v;
  }

  private static int intParam(Map<String, String> q, String name) {
    String v = param(q, name).trim();
    if (!v.matches("-?\\d{1,9}")) throw new HttpError(400, "bad " + name);
    return Integer.parseInt(v);
  }

  /** Query or form fields, URL-decoded ('+' is a space). */
  private static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (!pair.isEmpty()) q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
    }
    return q;
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      throw new HttpError(400, "bad encoding");
    }
  }
}
