package app.image.util;

import java.util.Comparator;

/**
 * Compares cache keys by the image URI alone, the part before the last "_WxH" size suffix that
 * CacheKeys.generateKey adds, so one image cached at two sizes counts as equal.
 */
class StringKeyComparator implements Comparator<String> {

  @Override
  public int compare(String key1, String key2)
  {
    return uriOf(key1).compareTo(uriOf(key2));
  }

  private static String uriOf(String key)
  {
    int index = key.lastIndexOf('_');
    return index < 0 ? key : key.substring(0, index);
  }
}
