/*
 * Works out decode and display sizes for images. resolveImageSize turns a view's size into a
 * target, falling back to a given maximum for each side. computeSampleSize picks an integer
 * subsampling factor for that target, then passes it through adjustScale, which raises it until
 * the decoded image fits defaultMaxSize. computeScale returns a float resize factor. The static
 * initializer fills defaultMaxSize once from the GL maximum texture size, and adjustScale and
 * computeMaxSampleSize read it.
 */
package app.image.util;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeUtils
{
  /**
   * Square size limit for decoded bitmaps; it is assigned only in the static initializer.
   */
  private static ImageSize defaultMaxSize;

  static
  {
    // 3379 is GL_MAX_TEXTURE_SIZE
    int[] maxTextureSize = new int[1];
    // Runs once, when the class is first initialized, and writes the queried limit into
    // maxTextureSize[0].
    GLES10.glGetIntegerv(3379, maxTextureSize, 0);
    // A queried limit below 2048, such as 1024, is raised to 2048, so the limit is never smaller
    // than 2048 on either side.
    int maxBitmapDimension = Math.max(maxTextureSize[0], 2048);
    defaultMaxSize = new ImageSize(maxBitmapDimension, maxBitmapDimension);
  }

  /**
   * Keeps each positive view dimension and replaces a zero or negative one with the matching side
   * of maxImageSize: a view 300 wide with unknown height and a 1024x768 maximum gives 300x768.
   */
  public static ImageSize resolveImageSize(ImageAware imageAware, ImageSize maxImageSize)
  {
    int width = imageAware.getWidth();
    if (width <= 0)
      width = maxImageSize.getWidth();
    int height = imageAware.getHeight();
    if (height <= 0)
      height = maxImageSize.getHeight();
    return new ImageSize(width, height);
  }

  public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean isPowerOf2)
  {
    int srcWidth = srcSize.getWidth();
    int srcHeight = srcSize.getHeight();
    int targetWidth = targetSize.getWidth();
    int targetHeight = targetSize.getHeight();

    int scale = 1;
    // Scale starts at 1 and stays there for any scale type other than FIT_INSIDE and CROP.
    switch(viewScaleType) {
      case FIT_INSIDE:
         if (isPowerOf2)
         {
             int halfWidth = srcWidth / 2;
             // Doubles scale while either half-dimension divided by it still exceeds its target
             // side. For 4000x3000 into 500x500, the halves are 2000 and 1500: 2000>500 at scale 1
             // and 1000>500 at 2, while 500 and 375 at 4 end the loop, so scale is 4.
             for (int halfHeight = srcHeight / 2; (halfWidth / scale > targetWidth) || (halfHeight / scale > targetHeight); scale *= 2) ;
             break;
         }
         // Takes the larger integer ratio so both sides end up within the target: 4000/500=8 and
         // 3000/500=6 give 8. A zero target side throws ArithmeticException here.
         scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
         break;
      case CROP:
          if (isPowerOf2)
          {
              int halfWidth = srcWidth / 2;
              // Doubles only while both halves still exceed their targets, so the loop stops as
              // soon as one side would reach its target; 4000x3000 into 500x500 again gives 4.
              for (int halfHeight = srcHeight / 2; (halfWidth / scale > targetWidth) && (halfHeight / scale > targetHeight); scale *= 2)
                  ;
              break;
          }
          // Takes the smaller integer ratio so the subsampled source still covers the target on
          // both sides: 8 and 6 give 6, and 4000x3000 divided by 6 is 666x500.
          scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
          break;
      default:
          break;
    }
    // Integer division gives 0 when the source is smaller than the target, such as 300/500, and
    // this clamp turns that into 1.
    if (scale < 1)
      scale = 1;
    // adjustScale can only raise the factor, never lower it.
    return adjustScale (srcWidth, srcHeight, scale, isPowerOf2);
  }

  /**
   * Raises sampleSize until width and height divided by it both fit defaultMaxSize, doubling in
   * power-of-two mode and adding one otherwise. With a 2048 limit, a 10000x1000 source starting at
   * 1 ends at 8 (10000/8=1250) or at 5 (10000/5=2000). sampleSize must be at least 1, or the
   * division fails.
   */
  private static int adjustScale(int w, int h, int sampleSize, boolean powerOf2) {
      int ms = defaultMaxSize.getWidth();
      int ms1 = defaultMaxSize.getHeight();
      while ((w / sampleSize > ms) || (h / sampleSize > ms1))
      {
          if (powerOf2)
          {
              sampleSize *= 2;
          }
          else
          {
              sampleSize += 1;
          }
      }
      return sampleSize;
  }

  public static int computeMaxSampleSize(ImageSize imageSize) {
    int srcWidth = imageSize.getWidth();
    int srcHeight = imageSize.getHeight();
    int targetWidth = defaultMaxSize.getWidth();
    int targetHeight = defaultMaxSize.getHeight();

    // Rounds up rather than truncating, so dividing by the result brings each side within the
    // limit: 5000/2048 is about 2.44 and rounds up to 3 (5000/3=1666), where 2 would leave 2500. A
    // zero side gives 0.
    int widthScale = (int)Math.ceil((float) srcWidth / targetWidth);
    int heightScale = (int)Math.ceil((float) srcHeight / targetHeight);

    int maxScale = Math.max(widthScale, heightScale);
    return maxScale;
  }

  public static float computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean stretch)
  {
    int srcWidth = srcSize.getWidth();
    int srcHeight = srcSize.getHeight();
    int targetWidth = targetSize.getWidth();
    int targetHeight = targetSize.getHeight();

    float widthScale = (float) srcWidth / targetWidth;
    float heightScale = (float) srcHeight / targetHeight;
    int destWidth;
    int destHeight;
    // Pins one side to the target and derives the other from the source aspect ratio. FIT_INSIDE
    // pins the side with the larger ratio so the whole image fits, and CROP pins the smaller ratio
    // so the image fills the target. For 1000x500 into 200x200 with FIT_INSIDE, the ratios 5 and
    // 2.5 pin the width to 200 and give a height of 100.
    if (((viewScaleType == ViewScaleType.FIT_INSIDE) && (widthScale >= heightScale)) || ((viewScaleType == ViewScaleType.CROP) && (widthScale < heightScale)))
    {
      destWidth = targetWidth;
      destHeight = (int)(srcHeight / widthScale);
    }
    else
    {
      destHeight = targetHeight;
      destWidth = (int)(srcWidth / heightScale);
    }
    float scale = 1;
    // Without stretch, the factor applies only when both sides shrink; with stretch, it applies
    // whenever both sides change. The 1000x500 case gives 200/1000=0.2 either way, while 100x50
    // into 200x200 gives 1 without stretch and 2.0 with it.
    if (((!stretch) && (destWidth < srcWidth) && (destHeight < srcHeight)) || ((stretch) && (destWidth != srcWidth) && (destHeight != srcHeight)))
    {
      float scaledWidth = destWidth;
      scale = scaledWidth / srcWidth;
    }
    return scale;
  }
}
