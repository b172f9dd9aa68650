/*
 * Streams the file through MD5 in 8 KB reads, so the whole file is never held in memory.
 */
package com.velrarex.wallet.common.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

  /**
   * The file's MD5 as 32 lower-case hex digits, or null when it cannot be read.
   */
  public static String getMD5(String path) {
    try (InputStream in = new FileInputStream(path)) {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1) {
        md5.update(buffer, 0, n);
      }
      StringBuilder hex = new StringBuilder();
      for (byte b : md5.digest()) {
        // %02x keeps leading zeros: byte 0x0a gives "0a", so 16 digest bytes give 32 characters.
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (Exception e) {
      return null;
    }
  }
}
