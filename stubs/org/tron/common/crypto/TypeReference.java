package org.tron.common.crypto;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for TRON's org.tron.common.crypto ABI library: names the ABI type an anonymous
 * subclass is made for, e.g. {@code new TypeReference<DynamicArray<Uint256>>() {}}.
 */
public abstract class TypeReference<T> {
  Type getType() {
    return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
  }
}
