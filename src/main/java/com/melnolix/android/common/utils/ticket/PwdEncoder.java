/*
 * Contract for a keyed string encoder that encodes, decodes and checks an encoded value against a
 * raw one.
 */
package com.melnolix.android.common.utils.ticket;

public abstract interface PwdEncoder {
  public abstract String encode(String paramString);

  public abstract String decode(String paramString)
      throws Exception;

  public abstract void setKey(String paramString);

  public abstract boolean isValid(String paramString1, String paramString2);
}
