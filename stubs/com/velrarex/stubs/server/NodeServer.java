package com.velrarex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Bool;
import org.web3j.abi.datatypes.DynamicArray;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a TRON node's HTTP API: the accounts of stubs/data/node.json (TRX balance in sun,
 * TRC10 amounts, TRX staked, token amounts) and the constant call of the balance contract,
 * walletTokensBalance(address[],address), answered from them.
 */
public class NodeServer extends StubServer {
  static final String BALANCE_METHOD = "walletTokensBalance(address[],address)";
  private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
  private final JsonObject data;

  public NodeServer() throws IOException {
    data = read("node.json").getAsJsonObject();
  }

  @Override
  Object handle(String path, Map<String, String> query, String body) throws Exception {
    JsonObject request = GSON.fromJson(body, JsonObject.class);
    if (path.equals("/wallet/getaccount")) {
      JsonObject account = account(request.get("address").getAsString()).deepCopy();
      // token amounts are contract state, not part of the account
      account.remove("tokens");
      return account;
    }
    if (path.equals("/wallet/triggerconstantcontract")) {
      return walletTokensBalance(request);
    }
    return null;
  }

  /**
   * For each token address sent: the owner's amount and false, or 0 and true (the error flag) for
   * an address that is no token contract here.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  private JsonObject walletTokensBalance(JsonObject request) throws Exception {
    JsonObject reply = new JsonObject();
    JsonObject result = new JsonObject();
    reply.add("result", result);
    if (!BALANCE_METHOD.equals(request.get("function_selector").getAsString())) {
      result.addProperty("result", false);
      result.addProperty("message", "no such method: " + request.get("function_selector"));
      return reply;
    }
    List<Type> args = FunctionReturnDecoder.decode(request.get("parameter").getAsString(), (List) Arrays.asList(
        new TypeReference<DynamicArray<Address>>() {}, new TypeReference<Address>() {}));
    JsonObject tokens = account(toBase58(((Address) args.get(1)).getValue())).getAsJsonObject("tokens");
    List<Uint256> counts = new ArrayList<>();
    List<Bool> errors = new ArrayList<>();
    for (Address token : ((DynamicArray<Address>) args.get(0)).getValue()) {
      String address = toBase58(token.getValue());
      boolean known = data.getAsJsonArray("contracts").contains(new JsonPrimitive(address));
      counts.add(new Uint256(known && tokens != null && tokens.has(address) ? tokens.get(address).getAsBigInteger() : BigInteger.ZERO));
      errors.add(new Bool(!known));
    }
    result.addProperty("result", true);
    JsonArray constant = new JsonArray();
    constant.add(FunctionEncoder.encodeConstructor(Arrays.asList(
        new DynamicArray<>(Uint256.class, counts), new DynamicArray<>(Bool.class, errors))));
    reply.add("constant_result", constant);
    return reply;
  }

  /** The account's data, empty for one the chain does not hold. */
  private JsonObject account(String address) {
    JsonObject accounts = data.getAsJsonObject("accounts");
    return accounts.has(address) ? accounts.getAsJsonObject(address) : new JsonObject();
  }

  /** "0x" and 20 address bytes to the base58check address (0x41 put first). */
  static String toBase58(String hex) throws Exception {
    byte[] payload = new BigInteger("41" + hex.substring(2), 16).toByteArray();
    MessageDigest sha = MessageDigest.getInstance("SHA-256");
    byte[] check = sha.digest(sha.digest(payload));
    byte[] bytes = Arrays.copyOf(payload, payload.length + 4);
    System.arraycopy(check, 0, bytes, payload.length, 4);
    StringBuilder sb = new StringBuilder();
    for (BigInteger n = new BigInteger(1, bytes); n.signum() > 0; n = n.divide(BigInteger.valueOf(58))) {
      sb.insert(0, BASE58.charAt(n.mod(BigInteger.valueOf(58)).intValue()));
    }
    return sb.toString();
  }
}
