/*
 * Strips every leading and trailing occurrence of one character from a string, removing the right
 * side first.
 */
package com.melnolix.android.common.utils.ticket;

public class TicketTextUtils {
  public static String trim(String src, Character element)
  {
    return ltrim(rtrim(src, element), element);
  }

  public static String rtrim(String src, Character element)
  {
    int len = src.length();
    int st = 0;
    int off = 0;
    char[] val = src.toCharArray();
    // st stays 0, so this test only stops the loop on an all-matching string; "a&&" shrinks to
    // length 1.
    while ((st < len) && (val[(off + len - 1)] == element.charValue())) {
      len--;
    }
    // src itself is returned when nothing was removed.
    return (st <= 0) && (len >= src.length()) ? src : src.substring(st, len);
  }

  public static String ltrim(String src, Character element) {
    int len = src.length();
    int st = 0;
    int off = 0;
    char[] val = src.toCharArray();
    while ((st < len) && (val[(off + st)] == element.charValue())) {
      st++;
    }
    return (st <= 0) && (len >= src.length()) ? src : src.substring(st, len);
  }
}
