package org.tron.common.crypto.datatypes;

/** Stand-in for TRON's org.tron.common.crypto ABI library: a decoded ABI bool. */
public class Bool {
  private final boolean value;

  public Bool(boolean value) {
    this.value = value;
  }

  public Boolean getValue() {
    return value;
  }
}
