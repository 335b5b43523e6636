/*
 * Generated PNG and WAV bytes are kept in CACHE under the requested file name, so each name is
 * built once and served identically afterwards, and computeIfAbsent on the concurrent map stops
 * parallel requests from building it twice. For /page, a JSON body's members are laid over the
 * query parameters. The show and episode are then looked up while holding the StubServer's
 * monitor, the same lock its JSON routes use, and an unknown show or episode gives a 404 HTML page
 * rather than JSON.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stand-in server's own files, made in code: /img/NAME.png (a small plain image coloured after
 * its name), /stream/NAME.wav (a few seconds of 16-bit PCM tone, with simple Range support) and
 * /page (a small HTML page; for ?show=&episode= it lists the episode's streams as
 * data-quality/data-stream attributes, which /generate reads back).
 */
final class StubMedia {

  private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();
  private static final int RATE = 8000;
  private static final int SECONDS = 3;

  private StubMedia() {
  }

  static void serve(StubServer server, HttpExchange ex, String[] p, String method, Map<String, String> query,
      byte[] body) throws IOException {
    boolean read = method.equals("GET");
    if (p[0].equals("img") && p.length == 2 && p[1].endsWith(".png") && read) {
      byte[] png = CACHE.computeIfAbsent(p[1], StubMedia::png);
      StubServer.send(ex, 200, "image/png", png, -1, -1);
    } else if (p[0].equals("stream") && p.length == 2 && p[1].endsWith(".wav") && read) {
      byte[] wav = CACHE.computeIfAbsent(p[1], StubMedia::wav);
      ex.getResponseHeaders().set("Accept-Ranges", "bytes");
      Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
      // Only a range with a start is served as 206. A suffix range such as bytes=-500 leaves group
      // 1 empty, so it gets the whole file as a 200, whereas HTTP reads it as the last 500 bytes.
      // An end past the file is clamped to the last byte, as HTTP allows.
      if (m.matches() && !m.group(1).isEmpty()) { // "bytes=from-" or "bytes=from-to"
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? wav.length - 1 : Math.min(wav.length - 1, Integer.parseInt(m.group(2)));
        if (from >= wav.length || from > to) {
          ex.getResponseHeaders().set("Content-Range", "bytes */" + wav.length);
          StubServer.send(ex, 416, "text/plain", new byte[0], -1, -1);
        } else {
          StubServer.send(ex, 206, "audio/wav", wav, from, to);
        }
      } else {
        StubServer.send(ex, 200, "audio/wav", wav, -1, -1);
      }
    } else if (p[0].equals("page") && p.length == 1 && (read || method.equals("POST"))) {
      Map<String, String> params = new HashMap<>(query);
      params.putAll(bodyParams(body));
      int[] code = {200};
      String html = page(server, params, code);
      StubServer.send(ex, code[0], "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), -1, -1);
    } else {
      StubServer.sendJson(ex, 404, StubServer.obj("message", "No such file: /" + String.join("/", p), "status", 0,
          "data", new com.google.gson.JsonArray()));
    }
  }

  /** The members of a JSON object body, as strings (none for any other body). */
  private static Map<String, String> bodyParams(byte[] body) {
    Map<String, String> out = new HashMap<>();
    try {
      for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
        out.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
      }
    } catch (RuntimeException notAnObject) {
      // no parameters
    }
    return out;
  }

  private static String page(StubServer server, Map<String, String> params, int[] code) {
    StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>");
    String slug = params.get("show");
    if (slug == null) {
      sb.append("Watch Any Show</title></head><body><h1>Watch Any Show</h1>");
      sb.append(params.containsKey("update") ? "<p>The latest version of the app is installed.</p>" : "<p>Local stand-in server.</p>");
      return sb.append("</body></html>\n").toString();
    }
    JsonObject show;
    JsonObject ep = null;
    try {
      synchronized (server) {
        show = server.show(slug);
        if (params.containsKey("episode")) ep = server.episode(show, params.get("episode"));
      }
    } catch (StubServer.HttpError e) {
      code[0] = 404;
      return sb.append("Not found</title></head><body><p>").append(esc(e.getMessage())).append("</p></body></html>\n").toString();
    }
    String title = StubServer.str(show, "title", slug);
    sb.append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1>\n");
    sb.append("<p>").append(esc(StubServer.str(show, "description", ""))).append("</p>\n");
    if (ep != null) {
      int id = StubServer.num(ep, "id", 0);
      sb.append("<h2>").append(esc(StubServer.str(ep, "title", "Episode " + id))).append("</h2>\n<ul id=\"streams\">\n");
      List<String> qualities = server.qualities(show, ep);
      for (String q : qualities) {
        String url = server.baseUrl() + "stream/" + StubServer.enc(slug + "-" + id + "-" + q) + ".wav";
        sb.append("<li data-quality=\"").append(esc(q)).append("\" data-stream=\"").append(esc(url)).append("\">")
            .append(esc(q)).append("</li>\n");
      }
      sb.append("</ul>\n");
      if (params.containsKey("code")) sb.append("<p>Code: ").append(esc(params.get("code"))).append("</p>\n");
    }
    return sb.append("</body></html>\n").toString();
  }

  private static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /** A 160x90 RGB PNG, written by hand, in a colour taken from the name with a lighter band across it. */
  private static byte[] png(String name) {
    int w = 160, h = 90, hash = name.hashCode();
    int[] base = {64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f)};
    byte[] raw = new byte[h * (1 + 3 * w)]; // each row: filter byte 0, then RGB pixels
    for (int y = 0, at = 0; y < h; y++) {
      raw[at++] = 0;
      for (int x = 0; x < w; x++) {
        for (int c = 0; c < 3; c++) raw[at++] = (byte) (y > 35 && y < 55 ? base[c] + 60 : base[c]);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
    byte[] header = new byte[13];
    putBigEndian(header, 0, w);
    putBigEndian(header, 4, h);
    header[8] = 8; // bit depth; colour type 2 (RGB), compression, filter and interlace 0
    header[9] = 2;
    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
    try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
      z.write(raw);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    chunk(out, "IHDR", header);
    chunk(out, "IDAT", zipped.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
    byte[] b = new byte[12 + data.length];
    putBigEndian(b, 0, data.length);
    putAscii(b, 4, type);
    System.arraycopy(data, 0, b, 8, data.length);
    CRC32 crc = new CRC32();
    crc.update(b, 4, 4 + data.length);
    putBigEndian(b, 8 + data.length, (int) crc.getValue());
    out.write(b, 0, b.length);
  }

  private static void putBigEndian(byte[] b, int at, int v) {
    for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (24 - 8 * i));
  }

  /** A few seconds of a sine tone (pitch taken from the name), 8 kHz 16-bit mono PCM. */
  private static byte[] wav(String name) {
    int samples = RATE * SECONDS;
    int dataLen = samples * 2;
    byte[] b = new byte[44 + dataLen];
    putAscii(b, 0, "RIFF");
    putInt(b, 4, 36 + dataLen, 4);
    putAscii(b, 8, "WAVEfmt ");
    putInt(b, 16, 16, 4); // fmt chunk: size 16, PCM (1), mono (1), rate, byte rate, block align 2, 16 bits
    putInt(b, 20, 1, 2);
    putInt(b, 22, 1, 2);
    putInt(b, 24, RATE, 4);
    putInt(b, 28, RATE * 2, 4);
    putInt(b, 32, 2, 2);
    putInt(b, 34, 16, 2);
    putAscii(b, 36, "data");
    putInt(b, 40, dataLen, 4);
    double freq = 220 + Math.floorMod(name.hashCode(), 440);
    for (int i = 0; i < samples; i++) {
      putInt(b, 44 + 2 * i, (int) (Math.sin(2 * Math.PI * freq * i / RATE) * 6000), 2);
    }
    return b;
  }

  private static void putAscii(byte[] b, int at, String s) {
    for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
  }

  private static void putInt(byte[] b, int at, int v, int bytes) {
    for (int i = 0; i < bytes; i++) b[at + i] = (byte) (v >> (8 * i));
  }
}
