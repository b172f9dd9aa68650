package com.velrarex.wallet.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Arithmetic on amounts given as BigDecimal, any Number or a numeric String; null and "" count as
 * zero.
 */
public class BigDecimalUtils {

  public static BigDecimal toBigDecimal(Object value) {
    if (value instanceof BigDecimal) {
      return (BigDecimal) value;
    }
    if (value == null || value.toString().isEmpty()) {
      return BigDecimal.ZERO;
    }
    return new BigDecimal(value.toString());
  }

  public static BigDecimal sum_(Object a, Object b) {
    return toBigDecimal(a).add(toBigDecimal(b));
  }

  public static BigDecimal mul_(Object a, Object b) {
    return toBigDecimal(a).multiply(toBigDecimal(b));
  }

  /**
   * a / b to 18 places, rounded down, without trailing zeros (2500000 / 1000000 gives 2.5); 0 when
   * b is zero.
   */
  public static BigDecimal div_(Object a, Object b) {
    BigDecimal divisor = toBigDecimal(b);
    if (divisor.signum() == 0) {
      return BigDecimal.ZERO;
    }
    BigDecimal result = toBigDecimal(a).divide(divisor, 18, RoundingMode.DOWN).stripTrailingZeros();
    return result.scale() < 0 ? result.setScale(0) : result;
  }

  /** min < value < max. */
  public static boolean between(Object value, Object min, Object max) {
    BigDecimal v = toBigDecimal(value);
    return v.compareTo(toBigDecimal(min)) > 0 && v.compareTo(toBigDecimal(max)) < 0;
  }

  public static boolean lessThanOrEqual(Object a, Object b) {
    return toBigDecimal(a).compareTo(toBigDecimal(b)) <= 0;
  }

  public static boolean equalsZero(Object value) {
    return toBigDecimal(value).signum() == 0;
  }

  /** a > b. */
  public static boolean MoreThan(Object a, Object b) {
    return toBigDecimal(a).compareTo(toBigDecimal(b)) > 0;
  }
}
