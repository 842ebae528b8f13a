/*
 * Builds string cache keys from an image URI and a target size, and hands out a key comparator.
 */
package app.image.util;

import java.util.Comparator;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public final class CacheKeys {

  public static String generateKey(String imageUri, ImageSize targetSize)
  {
    StringBuilder keyBuilder = new StringBuilder(imageUri);
    // The size is appended as _WIDTHxHEIGHT, so "img.png" at 100x50 becomes "img.png_100x50", and
    // the same URI at another size gets a different key.
    keyBuilder.append("_").append(targetSize.getWidth()).append("x").append(targetSize.getHeight());
    return keyBuilder.toString();
  }

  public static Comparator<String> keyComparator() {
    // Each call returns a new comparator instance.
    return new StringKeyComparator();
  }
  
}
