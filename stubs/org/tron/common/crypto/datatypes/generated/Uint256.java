package org.tron.common.crypto.datatypes.generated;

import java.math.BigInteger;

/** Stand-in for TRON's org.tron.common.crypto ABI library: a decoded ABI uint256. */
public class Uint256 {
  private final BigInteger value;

  public Uint256(BigInteger value) {
    this.value = value;
  }

  public BigInteger getValue() {
    return value;
  }
}
