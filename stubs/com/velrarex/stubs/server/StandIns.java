package com.velrarex.stubs.server;

/**
 * Starts the stand-in back end and TRON node once in this process and points the app at them
 * through its settings (the system properties wallet.backend.url and wallet.node.url).
 */
public class StandIns {
  private static BackendServer backend;
  private static NodeServer node;

  public static synchronized void start() throws Exception {
    if (backend == null) {
      backend = new BackendServer();
      node = new NodeServer();
    }
    System.setProperty("wallet.backend.url", backend.url());
    System.setProperty("wallet.node.url", node.url());
  }
}
