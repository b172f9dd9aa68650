package com.velrarex.wallet.net.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.common.utils.GsonUtils;
import com.velrarex.wallet.common.utils.StringTronUtil;

import org.tron.net.input.TriggerContractRequest;
import org.tron.protos.Protocol.Account;
import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.TypeDecoder;
import org.web3j.abi.datatypes.Type;
import org.web3j.utils.Numeric;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking calls to a TRON node's HTTP API; the node's address is the setting NODE_URL_PROPERTY.
 */
public class TronAPI {
    public static final String NODE_URL_PROPERTY = "wallet.node.url";

    /**
     * The account, asked of the solidity (confirmed blocks) node or the full node; an account the
     * chain does not hold comes back empty.
     */
    public static Account queryAccount(String address, boolean solidity) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("address", address);
        body.addProperty("visible", true);
        return GsonUtils.gsonToBean(post((solidity ? "/walletsolidity" : "/wallet") + "/getaccount", body).toString(), Account.class);
    }

    /**
     * Runs the call on the node without a transaction and gives back its ABI-encoded result as
     * hex; throws when the node reports a failure.
     */
    public static String triggerCallConstantStr(TriggerContractRequest request) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("owner_address", Numeric.toHexStringNoPrefix(request.getOwer()));
        body.addProperty("contract_address", Numeric.toHexStringNoPrefix(StringTronUtil.decode58Check(request.getContractAddrStr())));
        body.addProperty("function_selector", request.getMethodStr());
        body.addProperty("parameter", encodeArgs(request));
        body.addProperty("fee_limit", request.getFeeLimit());
        JsonObject reply = post("/wallet/triggerconstantcontract", body);
        if (!reply.has("constant_result")) {
            throw new IOException("Node refused the call: " + reply);
        }
        return reply.getAsJsonArray("constant_result").get(0).getAsString();
    }

    /** The arguments, typed by the method's signature, ABI-encoded as hex. */
    private static String encodeArgs(TriggerContractRequest request) throws Exception {
        String method = request.getMethodStr();
        String[] types = method.substring(method.indexOf('(') + 1, method.lastIndexOf(')')).split(",");
        // lenient parsing takes the unquoted addresses as strings
        JsonArray args = JsonParser.parseString("[" + request.getArgsStr() + "]").getAsJsonArray();
        List<Type> params = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            params.add(TypeDecoder.instantiateType(types[i], value(types[i], args.get(i), request.isHex())));
        }
        return FunctionEncoder.encodeConstructor(params);
    }

    /** Addresses become their 20 bytes in hex (without 0x41), integers BigIntegers. */
    private static Object value(String type, JsonElement arg, boolean hex) {
        if (arg.isJsonArray()) {
            List<Object> items = new ArrayList<>();
            arg.getAsJsonArray().forEach(item -> items.add(value(type, item, hex)));
            return items;
        }
        String s = arg.getAsString();
        if (type.startsWith("address")) {
            return hex ? s.substring(s.length() - 40) : Numeric.toHexStringNoPrefix(StringTronUtil.decode58Check(s)).substring(2);
        }
        return type.contains("int") ? new BigInteger(s) : type.startsWith("bool") ? (Object) Boolean.valueOf(s) : s;
    }

    private static JsonObject post(String path, JsonObject body) throws IOException {
        Request request = new Request.Builder()
                .url(System.getProperty(NODE_URL_PROPERTY, "http://127.0.0.1") + path)
                .post(RequestBody.create(body.toString(), MediaType.parse("application/json")))
                .build();
        try (Response response = IRequest.CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
