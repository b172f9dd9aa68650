package org.tron.common.crypto.datatypes;

import java.util.List;

/** Stand-in for TRON's org.tron.common.crypto ABI library: a decoded ABI dynamic array. */
public class DynamicArray<T> {
  private final List<T> value;

  public DynamicArray(List<T> value) {
    this.value = value;
  }

  public List<T> getValue() {
    return value;
  }
}
