package com.velrarex.tron_base.frame.net;

/**
 * Addresses of web pages the app opens, served by the back end of setting
 * IRequest.BACKEND_URL_PROPERTY.
 */
public class IRequestConstant {
  private static final String PAGES =
      System.getProperty(IRequest.BACKEND_URL_PROPERTY, "http://127.0.0.1") + "/pages/";
  /** The terms of the TRON service (anti-fraud protection), in Chinese and in English. */
  public static final String GO_TO_TRON_SERVICE_ZH = PAGES + "tron-service-zh.html";
  public static final String GO_TO_TRON_SERVICE_EN = PAGES + "tron-service-en.html";
}
