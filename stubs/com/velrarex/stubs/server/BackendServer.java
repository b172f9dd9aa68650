package com.velrarex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the wallet's HTTP back end, each environment served under its name
 * (/RELEASE/...). Its data is stubs/data/backend.json: each environment's token catalogue (with
 * prices), each account's balances, which tokens have a logo, and GasFree balances and transfers.
 * Cloud sync keeps each account's token lists per environment; query gives them back as tokens.
 */
public class BackendServer extends StubServer {
  /** Ordinals of the app's SyncCloudTokenAction. */
  private static final int CLOSE = 2, OMIT = 3;
  private final JsonObject data;
  /** environment -> account -> its synced lists (token10List, token20List, token721List). */
  private final Map<String, Map<String, JsonObject>> synced = new ConcurrentHashMap<>();

  public BackendServer() throws IOException {
    data = read("backend.json").getAsJsonObject();
  }

  @Override
  Object handle(String path, Map<String, String> query, String body) throws Exception {
    String[] parts = path.split("/", 3);
    String env = parts[1];
    String rest = parts.length > 2 ? parts[2] : "";
    switch (rest) {
      case "api/token/sync":
        return sync(env, GSON.fromJson(body, JsonObject.class));
      case "api/token/query":
        return query(env, GSON.fromJson(body, JsonArray.class));
      case "api/wallet/tron/balance":
      case "api/wallet/tron/nft/balance":
        return balances(env, GSON.fromJson(body, JsonObject.class), rest.contains("nft"));
      case "tokens/list":
        // download address -> MD5 of the file served there
        return Map.of(url() + "/" + env + "/tokens/catalogue.json", md5(catalogueFile(env)));
      case "tokens/catalogue.json":
        return catalogueFile(env);
      case "api/token/logo":
        Map<String, String> logos = new HashMap<>();
        for (JsonElement address : GSON.fromJson(body, JsonArray.class)) {
          if (data.getAsJsonArray("logos").contains(address)) {
            logos.put(address.getAsString(), url() + "/" + env + "/logo/" + address.getAsString() + ".png");
          }
        }
        return logos;
      case "api/gasfree/balance":
        return reply(gasFreeBalance(env, query.get("accountAddress"), query.get("tokenAddress")));
      case "api/gasfree/transfers":
        return reply(gasFreeTransfers(query.get("accountAddress"), query.get("tokenAddress"), Integer.parseInt(query.get("type"))));
      default:
        if (rest.startsWith("logo/") && data.getAsJsonArray("logos").contains(new JsonPrimitive(rest.substring(5, rest.length() - 4)))) {
          return Files.readAllBytes(DATA.toPath().resolve("logo.png"));
        }
        return null;
    }
  }

  /** OPEN and UPDATE keep the lists sent, CLOSE drops the accounts' lists, OMIT changes nothing. */
  private Object sync(String env, JsonObject param) {
    int action = param.get("action").getAsInt();
    Map<String, JsonObject> accounts = synced.computeIfAbsent(env, e -> new ConcurrentHashMap<>());
    for (JsonElement item : param.getAsJsonArray("list")) {
      String address = item.getAsJsonObject().get("accountAddress").getAsString();
      if (action == CLOSE) {
        accounts.remove(address);
      } else if (action != OMIT) {
        accounts.put(address, item.getAsJsonObject());
      }
    }
    return Map.of("success", true);
  }

  /** The synced lists of the accounts asked for that have some, each id made a catalogue token. */
  private Object query(String env, JsonArray addresses) {
    List<Object> result = new ArrayList<>();
    Map<String, JsonObject> accounts = synced.getOrDefault(env, Map.of());
    for (JsonElement address : addresses) {
      JsonObject lists = accounts.get(address.getAsString());
      if (lists == null) {
        continue;
      }
      JsonObject out = new JsonObject();
      out.add("accountAddress", address);
      out.add("token10List", tokens(env, lists.getAsJsonArray("token10List"), 1));
      out.add("token20List", tokens(env, lists.getAsJsonArray("token20List"), 2));
      out.add("token721List", tokens(env, lists.getAsJsonArray("token721List"), 5));
      result.add(out);
    }
    return Map.of("success", true, "data", result);
  }

  private JsonArray tokens(String env, JsonArray ids, int type) {
    JsonArray out = new JsonArray();
    for (JsonElement id : ids) {
      JsonObject token = token(env, id.getAsString());
      if (token == null) {
        token = new JsonObject();
        token.addProperty("type", type);
        token.add(type == 1 ? "id" : "contractAddress", id);
      }
      out.add(token);
    }
    return out;
  }

  /** The catalogue token with this id: "_" is TRX, else a TRC10 id or a contract address. */
  private JsonObject token(String env, String id) {
    for (JsonElement e : catalogue(env)) {
      JsonObject token = e.getAsJsonObject();
      if ("_".equals(id) ? token.get("type").getAsInt() == 0
          : id.equals(string(token, "id")) || id.equals(string(token, "contractAddress"))) {
        return token;
      }
    }
    return null;
  }

  /** The account's amount of each token asked for (0 when it holds none), with its prices. */
  private Object balances(String env, JsonObject param, boolean nft) {
    JsonObject held = data.getAsJsonObject("balances").getAsJsonObject(param.get("accountAddress").getAsString());
    List<Object> result = new ArrayList<>();
    for (JsonElement id : param.getAsJsonArray("tokenList")) {
      String amount = held != null && held.has(id.getAsString()) ? held.get(id.getAsString()).getAsString() : "0";
      Map<String, Object> balance = new LinkedHashMap<>();
      balance.put("tokenAddress", id.getAsString());
      if (nft) {
        balance.put("count", Long.parseLong(amount));
      } else {
        JsonObject token = token(env, id.getAsString());
        balance.put("balance", amount);
        balance.put("usdPrice", token == null ? 0 : token.get("usdPrice").getAsDouble());
        balance.put("cnyPrice", token == null ? 0 : token.get("cnyPrice").getAsDouble());
      }
      result.add(balance);
    }
    return reply(result);
  }

  /** The GasFree balance of an account's token: total, frozen, available, prices and values. */
  private Object gasFreeBalance(String env, String account, String tokenAddress) {
    JsonObject token = token(env, tokenAddress);
    JsonObject held = data.getAsJsonObject("gasfree").getAsJsonObject(account);
    JsonObject entry = held != null && held.has(tokenAddress) ? held.getAsJsonObject(tokenAddress) : new JsonObject();
    BigDecimal balance = new BigDecimal(entry.has("balance") ? entry.get("balance").getAsString() : "0");
    BigDecimal frozen = new BigDecimal(entry.has("frozen") ? entry.get("frozen").getAsString() : "0");
    BigDecimal usd = token == null ? BigDecimal.ZERO : token.get("usdPrice").getAsBigDecimal();
    BigDecimal cny = token == null ? BigDecimal.ZERO : token.get("cnyPrice").getAsBigDecimal();
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("tokenAddress", tokenAddress);
    out.put("name", token == null ? "" : string(token, "name"));
    out.put("shortName", token == null ? "" : string(token, "shortName"));
    out.put("logoUrl", token == null ? "" : string(token, "logoUrl"));
    out.put("isOfficial", token == null ? 0 : token.get("isOfficial").getAsInt());
    out.put("balanceStr", balance.toPlainString());
    out.put("frozen", frozen.toPlainString());
    out.put("available", balance.subtract(frozen).toPlainString());
    out.put("usdPrice", usd.toPlainString());
    out.put("cnyPrice", cny.toPlainString());
    out.put("usdCount", balance.multiply(usd).toPlainString());
    out.put("cnyCount", balance.multiply(cny).toPlainString());
    out.put("allowSubmit", balance.compareTo(frozen) > 0);
    return out;
  }

  /** The account's GasFree transfers of the token, newest first: type 0 all, 1 sent, 2 received. */
  private Object gasFreeTransfers(String account, String tokenAddress, int type) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : data.getAsJsonArray("gasfreeTransfers")) {
      JsonObject t = e.getAsJsonObject();
      boolean sent = account.equals(string(t, "from"));
      boolean received = account.equals(string(t, "to"));
      if (tokenAddress.equals(string(t, "tokenAddress")) && (type == 0 ? sent || received : type == 1 ? sent : received)) {
        out.add(t);
      }
    }
    out.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
    return out;
  }

  private JsonArray catalogue(String env) {
    JsonObject all = data.getAsJsonObject("tokens");
    return all.has(env) ? all.getAsJsonArray(env) : new JsonArray();
  }

  private byte[] catalogueFile(String env) {
    return GSON.toJson(catalogue(env)).getBytes(StandardCharsets.UTF_8);
  }

  private static String md5(byte[] bytes) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

  private static String string(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
  }

  private static Map<String, Object> reply(Object data) {
    return Map.of("code", 0, "data", data);
  }
}
