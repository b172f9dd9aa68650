package com.velrarex.tron_base.frame.net;

import java.util.Arrays;
import java.util.List;

/**
 * The chain environments the app knows and the one it runs on.
 */
public class IRequest {
  public enum NET_ENVIRONMENT { RELEASE, TEST, NILETEST, SHASTA }

  /** The current environment: RELEASE (main chain) unless set otherwise. */
  public static NET_ENVIRONMENT ENVIRONMENT = NET_ENVIRONMENT.RELEASE;

  public static List<NET_ENVIRONMENT> getAllEnvironment() {
    return Arrays.asList(NET_ENVIRONMENT.values());
  }

  public static boolean isNile() {
    return ENVIRONMENT == NET_ENVIRONMENT.NILETEST;
  }

  public static boolean isTest() {
    return ENVIRONMENT == NET_ENVIRONMENT.TEST;
  }

  public static boolean isShasta() {
    return ENVIRONMENT == NET_ENVIRONMENT.SHASTA;
  }
}
