/*
 * Leaves encoding, decoding and keying to subclasses, and checks a password by encoding the raw
 * value and comparing strings.
 */
package com.melnolix.android.common.utils.ticket;

public abstract class AbstractPwdEncoder implements PwdEncoder {

  public abstract String encode(String rawPasswod);

  public abstract String decode(String encPasswod)
      throws Exception;

  public abstract void setKey(String key);

  public boolean isValid(String encodedPassword, String rawPassword) {
    // Concatenating turns a null into the text "null", so the equals call below cannot throw.
    encodedPassword = "" + encodedPassword;//密码密文
    String encodedRawPassword = encode(rawPassword);//原始密码密文
    return encodedPassword.equals(encodedRawPassword) ? true : false;
  }
}
