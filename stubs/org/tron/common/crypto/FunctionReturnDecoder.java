/*
 * Every type other than Bool, including array elements, is decoded and wrapped as uint256 here,
 * whereas a full ABI decoder reads each type as declared.
 */
package org.tron.common.crypto;

import org.tron.common.crypto.datatypes.Bool;
import org.tron.common.crypto.datatypes.DynamicArray;
import org.tron.common.crypto.datatypes.generated.Uint256;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TRON's org.tron.common.crypto ABI library: decodes a contract's return data by
 * handing the work on to org.web3j:abi and wrapping its values in these types.
 */
public class FunctionReturnDecoder {

  @SuppressWarnings({"rawtypes", "unchecked"})
  public static List<Object> decode(String rawInput, List<TypeReference> outputParameters) throws ClassNotFoundException {
    List refs = new ArrayList<>();
    for (TypeReference ref : outputParameters) {
      refs.add(org.web3j.abi.TypeReference.makeTypeReference(solidityType(ref.getType())));
    }
    List<Object> values = new ArrayList<>();
    for (Object value : org.web3j.abi.FunctionReturnDecoder.decode(rawInput, refs)) {
      values.add(wrap((org.web3j.abi.datatypes.Type) value));
    }
    return values;
  }

  /** DynamicArray<Uint256> gives "uint256[]". */
  private static String solidityType(Type type) {
    if (type instanceof ParameterizedType) {
      return solidityType(((ParameterizedType) type).getActualTypeArguments()[0]) + "[]";
    }
    return type == Bool.class ? "bool" : "uint256";
  }

  private static Object wrap(org.web3j.abi.datatypes.Type<?> value) {
    if (value instanceof org.web3j.abi.datatypes.DynamicArray) {
      List<Object> items = new ArrayList<>();
      for (Object item : ((org.web3j.abi.datatypes.DynamicArray<?>) value).getValue()) {
        items.add(wrap((org.web3j.abi.datatypes.Type<?>) item));
      }
      return new DynamicArray<>(items);
    }
    if (value instanceof org.web3j.abi.datatypes.Bool) {
      return new Bool((Boolean) value.getValue());
    }
    return new Uint256((BigInteger) value.getValue());
  }
}
