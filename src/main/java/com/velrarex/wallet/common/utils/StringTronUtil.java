package com.velrarex.wallet.common.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class StringTronUtil {
  private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

  public static boolean isEmpty(CharSequence s) {
    return s == null || s.length() == 0;
  }

  public static boolean isAllNumber(String s) {
    return !isEmpty(s) && s.chars().allMatch(Character::isDigit);
  }

  /**
   * A TRON address: base58check of 21 bytes starting with 0x41.
   */
  public static boolean isAddressValid(String address) {
    byte[] bytes = decode58Check(address);
    return bytes != null && bytes.length == 21 && bytes[0] == 0x41;
  }

  /**
   * The payload of a base58check string, or null when it is not base58 or the checksum (the first
   * 4 bytes of SHA-256 twice over the payload) does not match.
   */
  public static byte[] decode58Check(String input) {
    if (isEmpty(input)) {
      return null;
    }
    BigInteger n = BigInteger.ZERO;
    int zeros = 0;
    for (char c : input.toCharArray()) {
      int digit = BASE58.indexOf(c);
      if (digit < 0) {
        return null;
      }
      if (n.signum() == 0 && digit == 0) {
        zeros++;
      }
      n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(digit));
    }
    byte[] number = n.toByteArray();
    int skip = number.length > 1 && number[0] == 0 ? 1 : 0;
    if (n.signum() == 0) {
      skip = number.length;
    }
    byte[] bytes = new byte[zeros + number.length - skip];
    System.arraycopy(number, skip, bytes, zeros, number.length - skip);
    if (bytes.length < 5) {
      return null;
    }
    byte[] payload = Arrays.copyOf(bytes, bytes.length - 4);
    byte[] hash = sha256(sha256(payload));
    return Arrays.equals(Arrays.copyOf(hash, 4), Arrays.copyOfRange(bytes, payload.length, bytes.length)) ? payload : null;
  }

  private static byte[] sha256(byte[] data) {
    try {
      return MessageDigest.getInstance("SHA-256").digest(data);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
