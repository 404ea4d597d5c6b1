package backend;

import com.hbt.utils.Encryption;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * STAND-IN for the servers the app uses and these machines cannot reach: the app's backend, the
 * config database (a REST read of "classic/20"), the H, E and K sources and the movie-detail API.
 * One HTTP server on 127.0.0.1 (port given at start, 0 = a free one); its data is /backend.json
 * beside it. Answers are computed from the data and the request, every address in them is built
 * from url(), and a request it cannot answer gets an HTTP error.
 */
public final class BackendServer {

  private static final int PAGE = 24;
  private static final String[][] IDS = {{"tmdb", "tmdb_id"}, {"imdb", "imdb_id"}, {"trakt", "trakt_id"}, {"kp", "kinopoisk_id"}};

  private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
  private final List<JsonObject> movies = new ArrayList<>();
  private final Map<String, Object> config = Collections.synchronizedMap(new LinkedHashMap<>());
  private final Map<Integer, AtomicInteger> counted = new ConcurrentHashMap<>();
  private final Map<String, String> accounts = new ConcurrentHashMap<>();
  private final AtomicLong nextUser = new AtomicLong(100000);
  private final SecureRandom random = new SecureRandom();
  private final ExecutorService pool = Executors.newCachedThreadPool();
  private final HttpServer http;
  private final String url;
  private volatile boolean failConfig;

  private BackendServer(int port) throws IOException {
    JsonObject data;
    try (InputStream in = BackendServer.class.getResourceAsStream("/backend.json")) {
      data = new JsonParser().parse(new InputStreamReader(Objects.requireNonNull(in, "/backend.json"), UTF_8)).getAsJsonObject();
    }
    data.getAsJsonArray("movies").forEach(m -> movies.add(m.getAsJsonObject()));
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    data.getAsJsonObject("config").entrySet().forEach(e -> {
      JsonPrimitive p = e.getValue().getAsJsonPrimitive();
      config.put(e.getKey(), p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsInt() : p.getAsString());
    });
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
      throw new UncheckedIOException(e);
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

  /** The movie's views: its base in the data plus those counted since start (0 if unknown). */
  public int views(int movieId) {
    AtomicInteger c = counted.get(movieId);
    return movies.stream().filter(m -> id(m) == movieId).mapToInt(m -> m.get("views").getAsInt() + (c == null ? 0 : c.get())).sum();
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
      // bad Base64, numbers or %-escapes in the request throw IllegalArgumentException
      code = e instanceof HttpError h ? h.code : e instanceof IllegalArgumentException ? 400 : 500;
      body = gson.toJson(map("error", String.valueOf(e.getMessage())));
    }
    byte[] bytes = body.getBytes(UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  private Object route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
    boolean post = ex.getRequestMethod().equals("POST");
    if (post != path.equals("k/")) throw new HttpError(405, "only k/ takes POST, and only POST");
    if (post) return k(ex.getRequestHeaders().getFirst("Accept-Token"), query(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
    if (path.endsWith(".json")) { // the config database: other paths hold nothing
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
    if (path.matches("e/movie/[^/]+/videos")) {
      JsonObject m = find("imdb", decode(seg[2]));
      return map("results", list(map("name", "720p", "site", media(m, "e720.mp4"), "size", "720", "type", "Stream"),
          map("name", "360p", "site", media(m, "e360.mp4"), "size", "360", "type", "Stream"),
          map("name", s(m, "title") + " Trailer", "site", "YouTube", "size", "1080", "type", "Trailer")));
    }
    if (path.matches("3/movie/[^/]+")) return detail(decode(seg[2]), q);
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
      case "get_popular.php" -> page(ex, q, m -> true, Comparator.comparingInt(m -> -views(id(m))));
      case "get_latest_update.php" -> page(ex, q, m -> true, by("updated"));
      case "get_new_release.php" -> page(ex, q, m -> true, by("year").thenComparing(newest));
      case "get_genre.php" -> {
        String genre = param(q, "genre");
        yield page(ex, q, m -> Arrays.stream(s(m, "genres").split(",")).anyMatch(g -> g.trim().equalsIgnoreCase(genre)), newest);
      }
      case "get_search.php", "get_search_release.php" -> {
        String text = param(q, "search").toLowerCase(Locale.ROOT);
        yield page(ex, q, m -> (released(m) || path.equals("get_search.php"))
            && (s(m, "title").toLowerCase(Locale.ROOT).contains(text) || s(m, "year").contains(text)), newest);
      }
      default -> throw new HttpError(404, "no such endpoint: " + path);
    };
  }

  /** A page of the movies kept, in order; only for requests carrying the config's requestHeaders. */
  private Object page(HttpExchange ex, Map<String, String> q, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
    for (String line : String.valueOf(config.getOrDefault("requestHeaders", "")).split(";;;")) {
      String[] nv = line.split(":::", 2);
      if (nv.length == 2 && !nv[1].equals(ex.getRequestHeaders().getFirst(nv[0]))) throw new HttpError(403, "missing header " + nv[0]);
    }
    int page = intParam(q, "page");
    if (page < 1) throw new HttpError(400, "page starts at 1");
    List<JsonObject> found = new ArrayList<>(movies);
    found.removeIf(keep.negate());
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
    JsonArray kinds = m.has("servers") ? m.getAsJsonArray("servers") : new JsonArray();
    for (int n = 1; n <= kinds.size(); n++) {
      String kind = kinds.get(n - 1).getAsString();
      String u = kind.equals("mp4") ? media(m, "s" + n + ".mp4")
          : kind.equals("rapid") ? url + config.getOrDefault("rapidTitle", "rapid") + "/e/" + id(m) + "-" + n
          : url + "embed/" + id(m) + "/" + n;
      out.add(map("id", id(m) * 100 + n, "title", "Server " + n, "url", u, "type", kind.equals("mp4") ? "video/mp4" : "embed"));
    }
    return out;
  }

  // The K source: form posts whose parameters are "k=v;k=v" in Encryption's encoding.
  private Object k(String token, Map<String, String> form) {
    if (token == null || !token.matches("[0-9a-f]{32}")) throw new HttpError(401, "bad Accept-Token");
    Map<String, String> p = new HashMap<>();
    for (String pair : Encryption.decodelink(param(form, "parameters")).split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) p.put(pair.substring(0, eq), pair.substring(eq + 1));
    }
    String type = param(form, "requestType");
    if (type.equals("22")) { // a new account
      for (String name : new String[]{"deviceID", "platform", "version"}) param(p, name);
      String id = "" + nextUser.incrementAndGet(), key = Long.toHexString(random.nextLong());
      accounts.put(id, key);
      return map("account", map("user_id", Long.parseLong(id), "user_key", key));
    }
    if (!type.equals("10") && !type.equals("27")) throw new HttpError(400, "unknown requestType");
    if (!param(p, "userKey").equals(accounts.get(param(p, "userID")))) throw new HttpError(401, "unknown account");
    if (type.equals("10")) { // the movie's links; the app follows the first "ptps" one
      JsonObject m = find("kp", param(p, "movieId"));
      return map("data", map("links", list(map("provider", "embedx", "url", Encryption.encodelink("embedx:" + url + "embed/" + id(m) + "/k")),
          map("provider", "ptps", "url", Encryption.encodelink("ptps:/videos/" + s(m, "kp") + "<n>" + s(m, "title"))))));
    }
    String ref = Encryption.decodelink(param(p, "url")); // the videos behind a ptps link: "/videos/{kp};ptps"
    if (!ref.matches("/videos/[^;]+;(?i)ptps")) throw new HttpError(400, "bad url");
    JsonObject m = find("kp", ref.substring(8, ref.indexOf(';')));
    return map("links", list(map("link", Encryption.encodelink(media(m, "k720.mp4")), "label", "720p", "type", "video/mp4"),
        map("link", Encryption.encodelink(media(m, "k360.mp4")), "label", "360p", "type", "video/mp4")));
  }

  // The movie-detail API (TMDB style).
  private Object detail(String tmdb, Map<String, String> q) {
    // TMDB also answers a bad key with 401, but its body carries status_code and status_message
    // rather than the single error field this server sends.
    if (!String.valueOf(config.get("tmdbApiKey")).equals(q.get("api_key"))) throw new HttpError(401, "invalid api_key");
    JsonObject m = find("tmdb", tmdb), d = m.getAsJsonObject("detail");
    if (d == null) throw new HttpError(404, "no detail for " + tmdb);
    // Only part of TMDB's detail fields is returned here, and original_language is always en,
    // where TMDB gives each movie's own language.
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

  /** The movie whose field has this value (so it has that source), else 404. */
  private JsonObject find(String field, String value) {
    return movies.stream().filter(m -> m.has(field) && s(m, field).equals(value)).findFirst()
        .orElseThrow(() -> new HttpError(404, "no movie with " + field + " " + value));
  }

  private String media(JsonObject m, String file) {
    return url + "media/" + id(m) + "/" + file;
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

  /** The field's value, trimmed; 400 when it is missing or blank. */
  private static String param(Map<String, String> q, String name) {
    String v = q.getOrDefault(name, "").trim();
    if (v.isEmpty()) throw new HttpError(400, "missing " + name);
    return v;
  }

  private static int intParam(Map<String, String> q, String name) {
    return Integer.parseInt(param(q, name));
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
    return URLDecoder.decode(s, UTF_8);
  }
}
