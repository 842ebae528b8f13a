/*
 * Builds a request signature. The parameters become string arrays, and paraFilter drops sign
 * fields and empty values. createLinkString joins what is left as sorted key=value pairs and may
 * append a key pair at the end. params encodes that string with Md5PwdEncoder and upper-cases the
 * result. The two build methods differ only in the shape of the input map.
 */
package com.melnolix.android.common.utils.ticket;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignHelper {
  public static String buildRequestMysign1(String keyName, String keyValue, Map<String, String> sPara) {
    Map<String, String[]> param = new HashMap();
    for (String key : sPara.keySet()) {
      Object obj = sPara.get(key);
      // Null values are skipped, and any other non-list value is signed through toString.
      if (obj != null) {
        // list values are left empty and dropped later by paraFilter
        String[] value = new String[1];
        if (!(obj instanceof List)) {
          value[0] = obj.toString();
        }
        param.put(key, value);
      }
    }
    return params(keyName, keyValue, param);
  }

  public static String buildRequestMysign(String keyName, String keyValue, Map<String, java.util.List<String>> sPara) {
    Map<String, String[]> param = new HashMap();

    for (String key : sPara.keySet()) {
      java.util.List<String> value = (java.util.List) sPara.get(key);
      // Each list element becomes its own array entry, so a key appears once per value in the
      // signed string.
      String[] listKey = new String[value.size()];
      param.put(key, value.toArray(listKey));
    }

    return params(keyName, keyValue, param);
  }

  public static String params(String keyName, String keyValue, Map<String, String[]> sPara) {
    String prestr = createLinkString(keyName, keyValue, sPara);

    PwdEncoder MD5 = new Md5PwdEncoder("");
    String mysign = MD5.encode(prestr).toUpperCase();

    return mysign;
  }

  public static String createLinkString(String keyName, String keyValue, Map<String, String[]> oParams) {
    Map params = paraFilter(oParams);
    java.util.List keys = new ArrayList(params.keySet());
    // Natural String order keeps the string independent of HashMap iteration order.
    Collections.sort(keys);

    String prestr = "";

    for (int i = 0; i < keys.size(); i++) {
      String key = (String) keys.get(i);
      String[] values = (String[]) params.get(key);
      if (values != null) {
        for (String value : values) {
          // Example: {b:[2], a:[1,3]} gives "a=1&a=3&b=2&" before trimming.
          prestr = prestr + key + "=" + value + "&";
        }
      }
    }
    // Trimming removes the trailing separator, and also any '&' at the end of the last value.
    prestr = TicketTextUtils.trim(prestr, Character.valueOf('&'));

    // With keyName "key" and keyValue "k", the example becomes "a=1&a=3&b=2&key=k". If every
    // parameter was filtered out, the result starts with "&".
    if (StringUtils.isNotEmpty(keyValue)) {
      prestr = prestr + "&" + keyName + "=" + keyValue;
    }

    return prestr;
  }

  public static Map<String, String[]> paraFilter(Map<String, String[]> sArray) {
    Map result = new HashMap();

    // Null or empty input yields a new empty map, not null.
    if ((sArray == null) || (sArray.size() <= 0)) {
      return result;
    }

    for (String key : sArray.keySet()) {
      java.util.List valueArray = new ArrayList();
      // signature fields are not part of the signed string
      if ((key.equalsIgnoreCase("sign")) || (key.equalsIgnoreCase("sign_type"))) {
        continue;
      }
      String[] values = (String[]) sArray.get(key);
      if (values != null) {
        for (String value : values) {
          if ((value != null) && (!value.equals(""))) {
            valueArray.add(value);
          }
        }
      }
      // A key whose values were all null or empty is left out entirely.
      if (valueArray.size() > 0) {
        String[] strArray = new String[valueArray.size()];
        result.put(key, valueArray.toArray(strArray));
      }
    }
    return result;
  }

  public static void main(String[] args) {
  }
}
