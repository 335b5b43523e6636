/*
 * Every request passes through handle, which strips leading slashes, splits the path on '/' and
 * decodes each part, then hands img, stream and page to StubMedia. Other paths go to route while
 * this object's monitor is held, so the in-memory maps are touched by one of the four pool threads
 * at a time. A result is wrapped as message, status 1 and data. An HttpError becomes its own code
 * with status 0, and any other exception becomes a 500. Once start has run, baseUrl reports the
 * bound port, so a requested port of 0 gives the system-chosen one.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (not part of the app): serves every path of app.data.api.WatchApi
 * on 127.0.0.1, computing each answer from the catalogue (server/catalogue.json) and the request,
 * and keeps favourites, watch progress, settings and reports in memory. It also serves its own
 * files: /img/NAME.png, /stream/NAME.wav and /page (see StubMedia).
 */
public class StubServer {

  private final int requestedPort;
  private final JsonObject catalogue;
  private HttpServer http;
  private ExecutorService pool;

  // State, guarded by "this".
  private final Map<String, Integer> favourites = new HashMap<>();
  private final Map<String, long[]> progress = new HashMap<>(); // "slug/id" -> {duration, total, seq}
  private final Map<Integer, Integer> settingValues = new HashMap<>();
  private final List<JsonObject> reports = new ArrayList<>();
  private long seq;

  public StubServer(int port, JsonObject catalogue) {
    this.requestedPort = port;
    this.catalogue = catalogue;
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    StubServer server = new StubServer(port, loadCatalogue());
    server.start();
    System.out.println(server.baseUrl());
    Thread.currentThread().join();
  }

  public static JsonObject loadCatalogue() {
    try (InputStream in = StubServer.class.getResourceAsStream("/server/catalogue.json")) {
      if (in == null) throw new IllegalStateException("server/catalogue.json is not on the class path");
      return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public synchronized void start() throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
    pool = Executors.newFixedThreadPool(4, r -> {
      Thread t = new Thread(r, "stub-server");
      t.setDaemon(true);
      return t;
    });
    http.setExecutor(pool);
    http.createContext("/", this::handle);
    http.start();
  }

  public synchronized void stop() {
    if (http != null) http.stop(0);
    if (pool != null) pool.shutdownNow();
    http = null;
    pool = null;
  }

  public synchronized int getPort() {
    return http != null ? http.getAddress().getPort() : requestedPort;
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + getPort() + "/";
  }

  /** Reports received so far (copies), for tests. */
  public synchronized List<JsonObject> getReports() {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject r : reports) out.add(r.deepCopy());
    return out;
  }

  // ---------------------------------------------------------------- HTTP plumbing

  /** An error answer: code, message and whether the body carries an empty "data" array. */
  static final class HttpError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;
    final boolean withData;

    HttpError(int code, String message, boolean withData) {
      super(message);
      this.code = code;
      this.withData = withData;
    }
  }

  static HttpError notFound(String message) {
    return new HttpError(404, message, true);
  }

  static HttpError badRequest(String message) {
    return new HttpError(400, message, true);
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
      String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
      Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
      String[] p = path.split("/");
      // URLDecoder applies form decoding, so a '+' in a path segment turns into a space here,
      // whereas in a URL path '+' is an ordinary character. enc writes spaces as %20 and '+' as
      // %2B, so names this server builds come back unchanged.
      for (int i = 0; i < p.length; i++) p[i] = decode(p[i]);
      if (p[0].equals("img") || p[0].equals("stream") || p[0].equals("page")) {
        StubMedia.serve(this, ex, p, method, query, readAll(ex.getRequestBody()));
        return;
      }
      byte[] body = readAll(ex.getRequestBody());
      JsonElement data;
      String[] message = {"OK"};
      synchronized (this) {
        data = route(p, method, query, body, message);
      }
      sendJson(ex, 200, envelope(message[0], 1, data));
    } catch (HttpError e) {
      JsonObject err = obj("message", e.getMessage(), "status", 0);
      if (e.withData) err.add("data", new JsonArray());
      sendJson(ex, e.code, err);
    } catch (Exception e) {
      e.printStackTrace();
      sendJson(ex, 500, obj("message", "Server error: " + e, "status", 0, "data", new JsonArray()));
    } finally {
      ex.close();
    }
  }

  private JsonElement route(String[] p, String method, Map<String, String> q, byte[] body, String[] msg) {
    String root = p[0];
    if (p.length == 1) {
      switch (root) {
        case "config": need(method, "GET"); return config(q, msg);
        case "home": need(method, "GET"); return home();
        case "search": need(method, "GET"); return search(q, msg);
        case "filters": need(method, "GET"); return filters(q, msg);
        case "settings":
          if (method.equals("POST")) return saveSetting(jsonBody(body), msg);
          need(method, "GET");
          return settings();
        case "ads": need(method, "POST"); return ads(jsonBody(body));
        default: break;
      }
    }
    if (root.equals("shows") && p.length >= 2) {
      JsonObject show = show(p[1]);
      String what = p.length >= 3 ? p[2] : "";
      if (p.length == 2) {
        need(method, "GET");
        return overview(show, q);
      }
      if (p.length == 3 && what.equals("favourite")) {
        need(method, "POST");
        return favourite(show, jsonBody(body), msg);
      }
      if (p.length == 3 && what.equals("episodes")) {
        need(method, "GET");
        return episodeList(show, q, msg);
      }
      if (p.length <= 5 && what.equals("episodes")) {
        JsonObject ep = episode(show, p[3]);
        String action = p.length == 5 ? p[4] : "";
        switch (action) {
          case "": need(method, "GET"); return streams(show, ep, q);
          case "next": need(method, "GET"); return next(show, ep);
          case "web": need(method, "GET"); return webUrl(show, ep);
          case "generate": need(method, "POST"); return generate(show, ep, jsonBody(body));
          case "report": need(method, "POST"); return report(show, ep, jsonBody(body), msg);
          case "last-watch": need(method, "POST"); return lastWatch(show, ep, jsonBody(body), msg);
          default: break;
        }
      }
    }
    throw notFound("No such path: /" + String.join("/", p));
  }

  private static void need(String method, String wanted) {
    if (!method.equals(wanted)) throw new HttpError(405, "Method " + method + " not allowed here, use " + wanted, true);
  }

  // ---------------------------------------------------------------- endpoints

  private JsonElement config(Map<String, String> q, String[] msg) {
    JsonObject c = objOf(catalogue, "config");
    JsonObject android = objOf(c, "android");
    String download = str(android, "download_url", "page?update=1");
    String referral = q.getOrDefault("referral_code", "null");
    msg[0] = "Config for token " + q.getOrDefault("token", "") + (referral.equals("null") ? "" : ", referral " + referral);
    return obj("base_url", baseUrl(), "status", num(c, "status", 1),
        "is_alternate", num(c, "is_alternate", 0), "is_alternate_back", num(c, "is_alternate_back", 0),
        "splash_image", img(str(c, "splash_image", "splash")),
        "android", obj("downl1oad_ur1l", absolute(download), "ver1sion_c1ode", num(android, "version_code", 7),
            "dow1nload_statu1s", num(android, "download_status", 0)));
  }

  private JsonElement home() {
    JsonArray rows = new JsonArray();
    for (JsonObject row : objects(catalogue, "rows")) {
      String title = str(row, "title", "");
      List<JsonObject> shows = new ArrayList<>();
      JsonObject viewAll = null;
      if (row.has("shows")) {
        for (JsonElement s : row.getAsJsonArray("shows")) shows.add(show(s.getAsString()));
      } else if (row.has("genre")) {
        String genre = str(row, "genre", "");
        for (JsonObject s : objects(catalogue, "shows")) if (matches(s.get("genres"), genre)) shows.add(s);
        viewAll = obj("label", "View all", "deeplink", deeplink("SCREEN SEARCH", "genre=" + genre, "0", "", title));
      } else if (bool(row, "continue")) {
        shows = recentlyWatched();
      } else {
        shows = objects(catalogue, "shows");
        viewAll = obj("label", "Browse", "deeplink", deeplink("SCREEN SEARCH", "", "1", "", title));
      }
      if (shows.isEmpty()) continue;
      JsonArray items = new JsonArray();
      for (JsonObject s : shows) items.add(listItem(s));
      rows.add(obj("view_all", viewAll, "deeplink", viewAll == null ? null : viewAll.get("deeplink"),
          "icon", row.has("icon") ? img(str(row, "icon", "")) : "", "title", title, "list", items,
          "type", num(row, "type", 0), "view_count", num(row, "view_count", 1)));
    }
    return rows;
  }

  private List<JsonObject> recentlyWatched() {
    Map<String, Long> latest = new HashMap<>();
    for (Map.Entry<String, long[]> e : progress.entrySet()) {
      String slug = e.getKey().substring(0, e.getKey().lastIndexOf('/'));
      latest.merge(slug, e.getValue()[2], Math::max);
    }
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject s : objects(catalogue, "shows")) if (latest.containsKey(str(s, "slug", ""))) out.add(s);
    out.sort((a, b) -> Long.compare(latest.get(str(b, "slug", "")), latest.get(str(a, "slug", ""))));
    return out;
  }

  private JsonElement search(Map<String, String> q, String[] msg) {
    String text = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
    List<JsonElement> hits = new ArrayList<>();
    for (JsonObject s : objects(catalogue, "shows")) {
      boolean ok = text.isEmpty() || str(s, "title", "").toLowerCase(Locale.ROOT).contains(text)
          || str(s, "description", "").toLowerCase(Locale.ROOT).contains(text);
      for (Map.Entry<String, String> e : q.entrySet()) {
        if (!ok) break;
        if (e.getKey().equals("limit") || e.getKey().equals("offset") || e.getKey().equals("query")) continue;
        ok = filterMatches(s, e.getKey(), e.getValue());
      }
      if (ok) hits.add(listItem(s));
    }
    JsonArray list = page(hits, q);
    JsonObject cfg = objOf(catalogue, "search");
    msg[0] = hits.size() + " shows found";
    return obj("span_count", num(cfg, "span_count", 2), "list", list, "total", hits.size(),
        "view_type", num(cfg, "view_type", 11));
  }

  /** One QueryMap entry: "v1,v2" for checkbox/radio filters, "min-max" or "min,max" for a range. */
  private boolean filterMatches(JsonObject show, String key, String value) {
    if (value.trim().isEmpty()) return true;
    JsonObject def = null;
    for (JsonObject f : objects(catalogue, "filters")) if (str(f, "key", "").equals(key)) def = f;
    JsonElement field = show.get(def == null ? key : str(def, "field", key));
    if (field == null) return def == null; // unknown keys that name no show field are ignored
    if (def != null && num(def, "type", 1) == 3) {
      double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
      for (String part : value.split("[,\\-]")) {
        if (part.trim().isEmpty()) continue;
        try {
          double d = Double.parseDouble(part.trim());
          lo = Math.min(lo, d);
          hi = Math.max(hi, d);
        } catch (NumberFormatException e) {
          throw badRequest("Bad range for " + key + ": " + value);
        }
      }
      double v = field.getAsDouble();
      return v >= lo && v <= hi;
    }
    for (String part : value.split(",")) if (matches(field, part.trim())) return true;
    return false;
  }

  private JsonElement filters(Map<String, String> q, String[] msg) {
    String wanted = q.getOrDefault("filter", "").trim();
    List<String> keys = new ArrayList<>();
    for (String k : wanted.split(",")) if (!k.trim().isEmpty()) keys.add(k.trim());
    JsonArray out = new JsonArray();
    for (JsonObject f : objects(catalogue, "filters")) {
      String key = str(f, "key", "");
      if (!keys.isEmpty() && !keys.contains(key)) continue;
      int type = num(f, "type", 1);
      String field = str(f, "field", key);
      TreeSet<String> values = new TreeSet<>();
      double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
      for (JsonObject s : objects(catalogue, "shows")) {
        JsonElement v = s.get(field);
        if (v == null || v.isJsonNull()) continue;
        for (JsonElement one : v.isJsonArray() ? v.getAsJsonArray() : single(v)) {
          if (type == 3) {
            lo = Math.min(lo, one.getAsDouble());
            hi = Math.max(hi, one.getAsDouble());
          } else {
            values.add(one.getAsString());
          }
        }
      }
      List<String> list = new ArrayList<>(values);
      if (type == 3) {
        list.clear();
        if (lo <= hi) {
          list.add(String.valueOf((long) Math.floor(lo)));
          list.add(String.valueOf((long) Math.ceil(hi)));
        }
      }
      out.add(obj("title", str(f, "title", key), "key", key, "type", type, "list", list));
    }
    String title = q.getOrDefault("title", "");
    msg[0] = out.size() + " filters" + (title.isEmpty() ? "" : " for " + title);
    return out;
  }

  private JsonElement overview(JsonObject show, Map<String, String> q) {
    String slug = str(show, "slug", "");
    List<JsonObject> eps = episodes(show);
    int from = Math.max(1, qint(q, "from", 1));
    int to = qint(q, "to", 0);
    if (to <= 0) to = eps.size();
    to = Math.min(Math.max(to, from), eps.size());
    JsonArray list = new JsonArray();
    for (int i = from; i <= to; i++) list.add(labelId(show, eps.get(i - 1), i));
    String image = str(show, "image", slug);
    return obj("title", str(show, "title", ""), "description", str(show, "description", ""),
        "img", img(image), "img_large", img(image + "-large"), "duration", str(show, "duration", ""),
        "release_year", str(show, "year", ""), "imdb_rating", str(show, "rating", ""),
        "overall_rating", str(show, "overall_rating", ""),
        "trailer", bool(show, "trailer") ? baseUrl() + "stream/" + slug + "-trailer.wav" : "",
        "slug", slug, "show_type", str(show, "type", ""), "views", str(show, "views", "0"),
        "genres", show.has("genres") ? show.get("genres").deepCopy() : new JsonArray(),
        "share_url", baseUrl() + "page?show=" + enc(slug),
        "episodes", obj("view_all", episodesViewAll(show, eps.size()), "list", list),
        "actors", show.has("actors") ? show.get("actors").deepCopy() : new JsonArray(),
        "deeplink", deeplink("SCREEN EPISODES", slug, str(show, "title", ""), ""),
        "last_watch", lastWatched(show), "is_favourite", favourites.getOrDefault(slug, 0),
        "poster", img(image + "-poster"));
  }

  private JsonObject lastWatched(JsonObject show) {
    long best = -1;
    JsonObject out = null;
    List<JsonObject> eps = episodes(show);
    for (int i = 0; i < eps.size(); i++) {
      long[] p = progress.get(str(show, "slug", "") + "/" + num(eps.get(i), "id", 0));
      if (p != null && p[2] > best) {
        best = p[2];
        out = labelId(show, eps.get(i), i + 1);
      }
    }
    return out;
  }

  private JsonElement favourite(JsonObject show, JsonObject body, String[] msg) {
    int fav = bodyInt(body, "favourite");
    if (fav != 0 && fav != 1) throw badRequest("favourite must be 0 or 1");
    favourites.put(str(show, "slug", ""), fav);
    msg[0] = fav == 1 ? "Added to favourites" : "Removed from favourites";
    return obj("slug", str(show, "slug", ""), "favourite", fav);
  }

  private JsonElement episodeList(JsonObject show, Map<String, String> q, String[] msg) {
    String text = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
    List<JsonObject> eps = episodes(show);
    List<JsonElement> hits = new ArrayList<>();
    for (int i = 0; i < eps.size(); i++) {
      JsonObject item = labelId(show, eps.get(i), i + 1);
      String hay = (item.get("title").getAsString() + " " + item.get("label").getAsString()).toLowerCase(Locale.ROOT);
      if (text.isEmpty() || hay.contains(text)) hits.add(item);
    }
    JsonArray page = page(hits, q);
    msg[0] = page.size() + " of " + hits.size() + " episodes";
    return obj("view_all", episodesViewAll(show, hits.size()), "list", page);
  }

  private JsonElement streams(JsonObject show, JsonObject ep, Map<String, String> q) {
    checkAvailable(show, ep);
    int download = qint(q, "download", 0);
    if (download > 0 && flag(show, ep, "can_download", 1) == 0) {
      throw new HttpError(403, "Episode " + num(ep, "id", 0) + " of " + str(show, "title", "") + " can't be downloaded", true);
    }
    String slug = str(show, "slug", "");
    int id = num(ep, "id", 0);
    int method = num(ep, "method", 0);
    JsonArray list;
    if (method == 1 || method == 2) {
      // A page the app must fetch (GET) or post to, then hand to /generate.
      String url = baseUrl() + "page" + (method == 1 ? "?show=" + enc(slug) + "&episode=" + id : "");
      List<String> params = Arrays.asList("show=" + slug, "episode=" + id, "download=" + download);
      list = new JsonArray();
      list.add(episodeEntry(slug + "-" + id + "-page", "page", url, "Auto", 2, method, params,
          method == 2 ? params.subList(0, 2) : new ArrayList<>()));
    } else {
      list = finalStreams(show, ep, download, "main");
    }
    return episodeResponse(show, ep, list, "");
  }

  private JsonElement generate(JsonObject show, JsonObject ep, JsonObject body) {
    checkAvailable(show, ep);
    if (!isString(body, "url") || !isString(body, "htmlResponse")) throw badRequest("url and htmlResponse are required");
    int download = body.has("download") ? bodyInt(body, "download") : 0;
    Matcher m = Pattern.compile("data-quality=\"([^\"]*)\"\\s+data-stream=\"([^\"]+)\"").matcher(body.get("htmlResponse").getAsString());
    JsonArray list = new JsonArray();
    String slug = str(show, "slug", "");
    while (m.find()) {
      String url = m.group(2) + (download > 0 ? "?download=" + download : "");
      list.add(episodeEntry(slug + "-" + num(ep, "id", 0) + "-" + m.group(1), "page", url, m.group(1), 1, 1,
          new ArrayList<>(), new ArrayList<>()));
    }
    return episodeResponse(show, ep, list, list.size() == 0 ? "No stream found in the page" : "");
  }

  private JsonElement report(JsonObject show, JsonObject ep, JsonObject body, String[] msg) {
    JsonObject stored = body.deepCopy();
    stored.addProperty("slug", str(show, "slug", ""));
    stored.addProperty("episode", num(ep, "id", 0));
    reports.add(stored);
    String badServer = isString(body, "server") ? body.get("server").getAsString() : "";
    String badId = isString(body, "url_id") ? body.get("url_id").getAsString() : "";
    JsonArray all = finalStreams(show, ep, 0, "main");
    all.addAll(finalStreams(show, ep, 0, "backup"));
    JsonArray list = new JsonArray();
    for (JsonElement e : all) {
      JsonObject o = e.getAsJsonObject();
      if (!o.get("server").getAsString().equals(badServer) && !o.get("url_id").getAsString().equals(badId)) list.add(o);
    }
    msg[0] = "Report " + reports.size() + " stored";
    return episodeResponse(show, ep, list, list.size() == 0 ? "No other server has this episode" : "");
  }

  private JsonElement next(JsonObject show, JsonObject ep) {
    List<JsonObject> eps = episodes(show);
    int at = eps.indexOf(ep);
    String slug = str(show, "slug", "");
    if (at + 1 >= eps.size()) {
      return obj("label", "", "slug", slug, "title", "", "id", -1, "icon", "", "can_download", 0,
          "can_watch_in_web", 0, "can_watch_web", 0);
    }
    JsonObject l = labelId(show, eps.get(at + 1), at + 2);
    return obj("label", l.get("label"), "slug", slug, "title", l.get("title"), "id", l.get("id"), "icon", l.get("icon"),
        "can_download", l.get("can_download"), "can_watch_in_web", l.get("can_watch_in_web"),
        "can_watch_web", l.get("can_watch_web"));
  }

  private JsonElement webUrl(JsonObject show, JsonObject ep) {
    String slug = str(show, "slug", "");
    int id = num(ep, "id", 0);
    String code = Integer.toHexString((slug + "#" + id).hashCode() & 0xfffff);
    return obj("url", baseUrl() + "page?show=" + enc(slug) + "&episode=" + id + "&code=" + code, "code", code);
  }

  private JsonElement lastWatch(JsonObject show, JsonObject ep, JsonObject body, String[] msg) {
    long duration = bodyLong(body, "duration"), total = bodyLong(body, "total_duration");
    if (duration < 0 || total < 0) throw badRequest("duration and total_duration must be >= 0");
    progress.put(str(show, "slug", "") + "/" + num(ep, "id", 0), new long[] {duration, total, ++seq});
    msg[0] = "Progress saved";
    return obj("duration", duration, "total_duration", total);
  }

  private JsonElement settings() {
    JsonArray out = new JsonArray();
    for (JsonObject s : objects(catalogue, "settings")) out.add(settingItem(s));
    return out;
  }

  private JsonElement saveSetting(JsonObject body, String[] msg) {
    int id = bodyInt(body, "id"), value = bodyInt(body, "value");
    for (JsonObject s : objects(catalogue, "settings")) {
      if (num(s, "setting_id", -1) != id) continue;
      if (str(s, "action", "").equals("clear_progress")) {
        progress.clear();
      } else {
        settingValues.put(id, value);
      }
      msg[0] = str(s, "toast_text", "Saved");
      return settingItem(s);
    }
    throw notFound("Setting not found: " + id);
  }

  private JsonObject settingItem(JsonObject s) {
    int id = num(s, "setting_id", -1);
    return obj("display_name", str(s, "display_name", ""), "setting_id", id, "setting_type", num(s, "setting_type", 0),
        "toast_text", str(s, "toast_text", ""), "value", settingValues.getOrDefault(id, num(s, "value", 0)));
  }

  private JsonElement ads(JsonObject body) {
    int screen = bodyInt(body, "screen");
    String slug = isString(body, "slug") ? body.get("slug").getAsString() : "";
    String search = isString(body, "searchText") ? body.get("searchText").getAsString() : "";
    String title = slug;
    for (JsonObject s : objects(catalogue, "shows")) if (str(s, "slug", "").equals(slug)) title = str(s, "title", slug);
    JsonObject ad = objOf(objOf(catalogue, "ads"), String.valueOf(screen));
    JsonObject d = objOf(ad, "dialog"); // every key is sent, even for a screen without a dialog
    Map<String, String> vars = new HashMap<>();
    vars.put("{title}", title);
    vars.put("{search}", search);
    vars.put("{screen}", String.valueOf(screen));
    JsonObject dialog = obj("dialog_id", str(d, "dialog_id", "screen-" + screen), "dialog_type", num(d, "dialog_type", 0),
        "title", fill(str(d, "title", ""), vars), "description", fill(str(d, "description", ""), vars),
        "image_type", num(d, "image_type", 0), "image_url", d.has("image") ? img(str(d, "image", "")) : "",
        "deeplink", deeplinkOf(objOf(d, "deeplink")), "cta1", cta(d, "cta1", vars), "cta2", cta(d, "cta2", vars),
        "cta3", cta(d, "cta3", vars), "cancellable", num(d, "cancellable", 1));
    return obj("alternate_enabled", num(ad, "alternate_enabled", 0), "ad_type", num(ad, "ad_type", 0),
        "genericDialog", dialog);
  }

  private JsonObject cta(JsonObject dialog, String key, Map<String, String> vars) {
    if (!dialog.has(key) || !dialog.get(key).isJsonObject()) return null;
    JsonObject c = dialog.getAsJsonObject(key);
    return obj("title", fill(str(c, "title", ""), vars), "image_type", num(c, "image_type", 0),
        "image_url", c.has("image") ? img(str(c, "image", "")) : "", "text_color", str(c, "text_color", "#FFFFFF"),
        "outline_color", str(c, "outline_color", "#FFFFFF"), "fill_color", str(c, "fill_color", "#E53935"),
        "deeplink", deeplinkOf(objOf(c, "deeplink")));
  }

  // ---------------------------------------------------------------- builders over the catalogue

  JsonObject show(String slug) {
    for (JsonObject s : objects(catalogue, "shows")) if (str(s, "slug", "").equals(slug)) return s;
    throw notFound("Show not found: " + slug);
  }

  /** The show's episodes: its "episodes" list, or "episode_count" made-up ones titled by "episode_title". */
  List<JsonObject> episodes(JsonObject show) {
    List<JsonObject> out = objects(show, "episodes");
    int count = num(show, "episode_count", 0);
    for (int i = out.size() + 1; i <= count; i++) {
      out.add(obj("id", i, "title", String.format(str(show, "episode_title", "Episode %d"), i)));
    }
    return out;
  }

  JsonObject episode(JsonObject show, String id) {
    for (JsonObject e : episodes(show)) if (str(e, "id", "").equals(id)) return e;
    throw notFound("Episode not found: " + str(show, "slug", "") + "/" + id);
  }

  private void checkAvailable(JsonObject show, JsonObject ep) {
    if (bool(ep, "unavailable")) {
      throw new HttpError(503, "Episode " + num(ep, "id", 0) + " of " + str(show, "title", "") + " is unavailable right now", false);
    }
  }

  List<String> qualities(JsonObject show, JsonObject ep) {
    List<String> out = new ArrayList<>();
    JsonObject from = ep.has("qualities") ? ep : show;
    if (from.has("qualities")) for (JsonElement e : from.getAsJsonArray("qualities")) out.add(e.getAsString());
    if (out.isEmpty()) out.add("Auto");
    return out;
  }

  /** One playable entry per quality, best last (the player takes the last one). */
  private JsonArray finalStreams(JsonObject show, JsonObject ep, int download, String server) {
    String slug = str(show, "slug", "");
    int id = num(ep, "id", 0);
    JsonArray list = new JsonArray();
    for (String quality : qualities(show, ep)) {
      String name = slug + "-" + id + "-" + quality + (server.equals("main") ? "" : "-" + server);
      List<String> params = new ArrayList<>();
      if (download > 0) params.add("download=" + download);
      list.add(episodeEntry(name, server, baseUrl() + "stream/" + enc(name) + ".wav" + (download > 0 ? "?download=" + download : ""),
          quality, 1, 1, params, new ArrayList<>()));
    }
    return list;
  }

  private JsonObject episodeEntry(String urlId, String server, String url, String quality, int type, int method,
      List<String> params, List<String> requestBody) {
    return obj("deeplink", null, "url_id", urlId, "server", server, "url", url, "quality", quality, "type", type,
        "method", method, "params", params, "request_body", requestBody, "subtitles", new JsonArray(), "auth", "",
        "extractor_type", 0, "is_native", 1, "disable_ssl", 0);
  }

  private JsonObject episodeResponse(JsonObject show, JsonObject ep, JsonArray list, String error) {
    long[] p = progress.get(str(show, "slug", "") + "/" + num(ep, "id", 0));
    return obj("last_watch", p == null ? 0L : p[0], "error_message", error, "list", list);
  }

  private JsonObject labelId(JsonObject show, JsonObject ep, int position) {
    return obj("id", num(ep, "id", position), "label", str(ep, "label", "Episode " + position),
        "icon", img(str(ep, "image", str(show, "image", str(show, "slug", "")))), "title", str(ep, "title", ""),
        "can_download", flag(show, ep, "can_download", 1), "can_external_download", flag(show, ep, "can_external_download", 1),
        "can_watch_web", flag(show, ep, "can_watch_web", 1), "can_watch_in_web", flag(show, ep, "can_watch_in_web", 0));
  }

  private JsonObject episodesViewAll(JsonObject show, int count) {
    return obj("label", "All " + count + " episodes",
        "deeplink", deeplink("SCREEN EPISODES", str(show, "slug", ""), str(show, "title", ""), ""));
  }

  private JsonObject listItem(JsonObject show) {
    String slug = str(show, "slug", "");
    String image = str(show, "image", slug);
    return obj("deeplink", deeplink("SCREEN OVERVIEW", slug), "title", str(show, "title", ""),
        "description", str(show, "description", ""), "img", img(image), "icon", img(image + "-icon"),
        "iconType", 0, "imgType", 0, "slug", slug);
  }

  /** A deeplink; an absent (null or empty) parameter is left out, so the app reads it as null. */
  static JsonObject deeplink(String screen, String... params) {
    JsonObject o = obj("screen", screen);
    String[] keys = {"paramOne", "paramTwo", "paramThree", "paramFour", "param_id"};
    for (int i = 0; i < keys.length && i < params.length; i++) {
      if (params[i] != null && !params[i].isEmpty()) o.addProperty(keys[i], params[i]);
    }
    return o;
  }

  /** A catalogue deeplink (missing "screen" means DISMISS). */
  private static JsonObject deeplinkOf(JsonObject d) {
    return deeplink(str(d, "screen", "DISMISS"), str(d, "paramOne", ""), str(d, "paramTwo", ""),
        str(d, "paramThree", ""), str(d, "paramFour", ""), str(d, "param_id", ""));
  }

  private static int flag(JsonObject show, JsonObject ep, String key, int def) {
    return num(ep, key, num(show, key, def));
  }

  String img(String name) {
    return baseUrl() + "img/" + enc(name) + ".png";
  }

  private String absolute(String url) {
    return url.matches("^[a-z]+://.*") ? url : baseUrl() + url.replaceFirst("^/+", "");
  }

  // ---------------------------------------------------------------- small JSON helpers

  static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
    return o;
  }

  static JsonElement el(Object v) {
    if (v == null) return JsonNull.INSTANCE;
    if (v instanceof JsonElement) return (JsonElement) v;
    if (v instanceof Number) return new JsonPrimitive((Number) v);
    if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
    if (v instanceof Collection) {
      JsonArray a = new JsonArray();
      for (Object o : (Collection<?>) v) a.add(el(o));
      return a;
    }
    return new JsonPrimitive(String.valueOf(v));
  }

  static JsonObject envelope(String message, int status, JsonElement data) {
    return obj("message", message, "status", status, "data", data);
  }

  static String str(JsonObject o, String k, String def) {
    return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
  }

  static int num(JsonObject o, String k, int def) {
    return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
  }

  static boolean bool(JsonObject o, String k) {
    return o != null && o.has(k) && o.get(k).isJsonPrimitive()
        && (o.get(k).getAsJsonPrimitive().isBoolean() ? o.get(k).getAsBoolean() : o.get(k).getAsString().equals("1"));
  }

  static JsonObject objOf(JsonObject o, String k) {
    return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
  }

  static List<JsonObject> objects(JsonObject o, String k) {
    List<JsonObject> out = new ArrayList<>();
    if (o != null && o.has(k) && o.get(k).isJsonArray()) {
      for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
    }
    return out;
  }

  private static JsonArray single(JsonElement v) {
    JsonArray a = new JsonArray();
    a.add(v);
    return a;
  }

  /** True if the field (a value or an array of values) equals the text, ignoring case. */
  private static boolean matches(JsonElement field, String text) {
    if (field == null || field.isJsonNull()) return false;
    for (JsonElement e : field.isJsonArray() ? field.getAsJsonArray() : single(field)) {
      if (e.getAsString().equalsIgnoreCase(text)) return true;
    }
    return false;
  }

  private static String fill(String text, Map<String, String> vars) {
    for (Map.Entry<String, String> e : vars.entrySet()) text = text.replace(e.getKey(), e.getValue());
    return text;
  }

  private static boolean isString(JsonObject o, String k) {
    return o.has(k) && o.get(k).isJsonPrimitive();
  }

  private static int bodyInt(JsonObject body, String key) {
    return (int) bodyLong(body, key);
  }

  private static long bodyLong(JsonObject body, String key) {
    try {
      if (!body.has(key) || body.get(key).isJsonNull()) throw badRequest("Missing \"" + key + "\" in the request body");
      return body.get(key).getAsLong();
    } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
      throw badRequest("\"" + key + "\" must be a number");
    }
  }

  private static JsonObject jsonBody(byte[] body) {
    try {
      JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
      if (e.isJsonObject()) return e.getAsJsonObject();
    } catch (RuntimeException ignored) {
      // falls through to the 400 below
    }
    throw badRequest("The request body must be a JSON object");
  }

  // ---------------------------------------------------------------- HTTP helpers

  /** The limit/offset window of a list. */
  private static JsonArray page(List<JsonElement> all, Map<String, String> q) {
    int limit = qint(q, "limit", 30), offset = qint(q, "offset", 0);
    if (limit <= 0 || offset < 0) throw badRequest("limit must be > 0 and offset >= 0");
    JsonArray out = new JsonArray();
    for (int i = offset; i < Math.min(all.size(), offset + limit); i++) out.add(all.get(i));
    return out;
  }

  private static int qint(Map<String, String> q, String key, int def) {
    String v = q.get(key);
    if (v == null || v.isEmpty()) return def;
    try {
      return Integer.parseInt(v.trim());
    } catch (NumberFormatException e) {
      throw badRequest("Bad value for " + key + ": " + v);
    }
  }

  static Map<String, String> parseQuery(String raw) {
    Map<String, String> out = new LinkedHashMap<>();
    if (raw == null || raw.isEmpty()) return out;
    for (String pair : raw.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String k = decode(eq < 0 ? pair : pair.substring(0, eq));
      if (!out.containsKey(k)) out.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
    }
    return out;
  }

  static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      return s;
    }
  }

  static String enc(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return out.toByteArray();
  }

  static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
    send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), -1, -1);
  }

  /** Sends bytes (or the from..to slice of them, as a 206, when from >= 0). */
  static void send(HttpExchange ex, int code, String type, byte[] bytes, int from, int to) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    int start = 0, len = bytes.length;
    if (from >= 0) {
      start = from;
      len = to - from + 1;
      ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
    }
    ex.sendResponseHeaders(code, len == 0 ? -1 : len);
    if (len > 0) {
      try (OutputStream out = ex.getResponseBody()) {
        out.write(bytes, start, len);
      }
    }
  }
}
