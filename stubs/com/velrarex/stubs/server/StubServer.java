/*
 * Starts on the loopback address at a port the system picks, on daemon threads so the JVM can
 * still exit, then parses each query into a map and passes path, query and body to handle,
 * answering 404 for null and 500 with the exception text for anything thrown.
 */
package com.velrarex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Plumbing shared by the stand-in servers (not part of any library): an HTTP server on 127.0.0.1 at
 * a free port whose handler gets the path, query and body of each request and answers JSON (or the
 * bytes it returns; null answers 404).
 */
abstract class StubServer {
  static final Gson GSON = new Gson();
  /** Where the servers' data files live, relative to the project folder. */
  static final File DATA = new File("stubs/data");
  private final HttpServer server;

  StubServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r);
      t.setDaemon(true);
      return t;
    }));
    server.createContext("/", this::serve);
    server.start();
  }

  /** E.g. http://127.0.0.1:40123 */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  abstract Object handle(String path, Map<String, String> query, String body) throws Exception;

  static JsonElement read(String name) throws IOException {
    try (FileReader reader = new FileReader(new File(DATA, name), StandardCharsets.UTF_8)) {
      return JsonParser.parseReader(reader);
    }
  }

  private void serve(HttpExchange exchange) throws IOException {
    int status = 200;
    byte[] out;
    try {
      Map<String, String> query = new HashMap<>();
      String raw = exchange.getRequestURI().getRawQuery();
      if (raw != null) {
        for (String pair : raw.split("&")) {
          String[] kv = pair.split("=", 2);
          query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
      }
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      Object reply = handle(exchange.getRequestURI().getPath(), query, body);
      if (reply == null) {
        status = 404;
        out = "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
      } else {
        out = reply instanceof byte[] ? (byte[]) reply : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
      }
    } catch (Exception e) {
      status = 500;
      out = GSON.toJson(Map.of("message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
    }
    exchange.sendResponseHeaders(status, out.length);
    try (OutputStream os = exchange.getResponseBody()) {
      os.write(out);
    }
  }
}
