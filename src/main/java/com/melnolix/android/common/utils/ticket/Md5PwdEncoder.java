package com.melnolix.android.common.utils.ticket;

import java.security.MessageDigest;

/**
 * MD5 encoder: lower-case hex digest of the UTF-8 text, with the salt appended when set.
 */
public class Md5PwdEncoder extends AbstractPwdEncoder {

  private String salt;

  public Md5PwdEncoder(String salt) {
    this.salt = salt;
  }

  public String encode(String rawPasswod) {
    String text = (salt == null || salt.length() == 0) ? rawPasswod : rawPasswod + salt;
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
      }
      return hex.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * MD5 is one-way, so nothing can be decoded.
   */
  public String decode(String encPasswod) throws Exception {
    throw new UnsupportedOperationException("MD5 cannot be decoded");
  }

  public void setKey(String key) {
    this.salt = key;
  }
}
