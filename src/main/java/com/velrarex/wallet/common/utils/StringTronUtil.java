package com.velrarex.wallet.common.utils;

import com.velrarex.wallet.db.SpAPI;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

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

  /** At most 6 decimals, cut not rounded, with thousands separators: 1234.5678919 gives "1,234.567891". */
  public static String formatNumber6Truncate(Number value) {
    return truncate(value, 6);
  }

  /** At most 3 decimals, cut not rounded, with thousands separators: 1234.5678 gives "1,234.567". */
  public static String formatNumber3Truncate(Number value) {
    return truncate(value, 3);
  }

  /** At most 6 decimals, cut, never in scientific notation and without separators: 1.5E-5 gives "0.000015". */
  public static String formatNumber6TruncatePlainScientific(double value) {
    return new BigDecimal(String.valueOf(value)).setScale(6, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
  }

  /** "Less than" the amount in the chosen currency: 0.001 gives "<$0.001" (or the yen sign). */
  public static String formatPriceLessThan(double value) {
    return "<" + (SpAPI.THIS.isUsdPrice() ? "$" : "\u00a5") + BigDecimal.valueOf(value).toPlainString();
  }

  private static String truncate(Number value, int digits) {
    NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
    format.setMaximumFractionDigits(digits);
    format.setRoundingMode(RoundingMode.DOWN);
    return format.format(value);
  }
}
