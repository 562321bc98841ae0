/*
 * Image helpers built on two-pass decoding: a bounds-only pass reads the source size, an
 * inSampleSize is worked out from the screen or a target box, and a second pass decodes the
 * reduced bitmap. composeWithOverlay joins a resource decode and a file decode to draw a 100 by
 * 100 image over the middle of a backdrop. The other methods convert between Drawable, Bitmap and
 * PNG bytes, and bytesToDrawable reuses decodeByteArray. A null context, path, array or drawable
 * gives null rather than an exception.
 */
package cn.ralravex.locker.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;

import cn.briletia.common.util.BaseBitmapUtils;
import cn.briletia.common.util.DisplayUtils;
import cn.briletia.common.util.StringUtils;

public class BitmapUtils extends BaseBitmapUtils
{
  /**
   * The sample size is the smaller of the two whole-number ratios of image to screen, so the
   * decoded bitmap still covers the screen in at least one dimension.
   */
  public static Bitmap decodeScaledResource(int resId, Context context)
  {
    Bitmap bitmap;

    if ((resId <= 0) || (context == null)) {
      bitmap = null;

      return bitmap;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    // This pass fills only outWidth and outHeight and allocates no pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(context.getResources(), resId, options);
    int width = options.outWidth;
    int height = options.outHeight;
    int screenWidth = DisplayUtils.getScreenWidth(context);
    int screenHeight = DisplayUtils.getScreenHeight(context);
    // Example: a 2160x3840 image on a 1080x1920 screen gives min(2, 2) = 2, a half-size bitmap. An
    // image smaller than the screen gives 0, which the decoder treats like 1, a full-size decode.
    options.inSampleSize = ((int)Math.min(height / screenHeight, width / screenWidth));
    options.inJustDecodeBounds = false;
    bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);

    return bitmap;
  }

  /**
   * The result is a new ARGB_8888 bitmap the size of the backdrop, with the backdrop drawn first
   * and the file image on top. Null comes back when the path is empty, the context is null or
   * either decode fails.
   */
  public static Bitmap composeWithOverlay(Context context, String overlayPath, int backdropResId) {
      if (StringUtils.isEmpty(overlayPath) || (context == null)) {
          return null;
      }

      Bitmap backdrop = decodeDensityResource(context.getResources(), backdropResId);
      // The overlay is decoded near 100 by 100 to save memory, and the bounds below then stretch
      // it to exactly that size.
      Bitmap overlay = decodeScaledFileFit(overlayPath, context, 100, 100);

      if ((backdrop != null) && (overlay != null)) {
          Bitmap result = Bitmap.createBitmap(backdrop.getWidth(), backdrop.getHeight(), Bitmap.Config.ARGB_8888);
          Paint p = new Paint();
          Canvas canvas = new Canvas(result);
          BitmapDrawable bd = new BitmapDrawable(null, backdrop);
          bd.setBounds(0, 0, backdrop.getWidth(), backdrop.getHeight());
          bd.draw(canvas);
          bd = new BitmapDrawable(null, overlay);
          canvas.save();
          // center the 100x100 overlay on the backdrop
          canvas.translate((backdrop.getWidth() - 100) / 2, (backdrop.getHeight() - 100) / 2);
          // With a 300x200 backdrop the translation is (100, 50), so these bounds cover x 100 to
          // 200 and y 50 to 150.
          bd.setBounds(0, 0, 100, 100);
          bd.draw(canvas);
          canvas.restore();
          p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
          canvas.save(Canvas.ALL_SAVE_FLAG);
          canvas.restore();
          return result;
      } else {
          return null;
      }
  }

  /**
   * openRawResource writes the resource's density into value, replacing the preset 2, and that
   * density becomes inTargetDensity. The opened stream serves only this lookup and is closed at
   * once.
   */
  private static Bitmap decodeDensityResource(Resources res, int resId) {
      TypedValue value = new TypedValue();
      value.density = 2;
      try { res.openRawResource(resId, value).close(); } catch (java.io.IOException e) { }
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inTargetDensity = value.density;
      return BitmapFactory.decodeResource(res, resId, opts);
  }

  /**
   * Same screen-based sizing as decodeScaledResource, but reading from a file path.
   */
  public static Bitmap decodeScaledFile(String filePath, Context context)
  {
    Bitmap bitmap;

    if ((StringUtils.isEmpty(filePath)) || (context == null)) {
      bitmap = null;

      return bitmap;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(filePath, options);
    int width = options.outWidth;
    int height = options.outHeight;
    int screenWidth = DisplayUtils.getScreenWidth(context);
    int screenHeight = DisplayUtils.getScreenHeight(context);
    options.inSampleSize = ((int)Math.min(height / screenHeight, width / screenWidth));
    options.inJustDecodeBounds = false;
    bitmap = BitmapFactory.decodeFile(filePath, options);

    return bitmap;
  }

  /**
   * The larger of the two ratios is used, so the image is reduced until its longer side fits the
   * box. Example: a 1000x600 file with a 100x100 box gives max(6, 10) = 10, which the decoder
   * rounds down to the power of two 8, giving 125x75. A file smaller than the box gives 0 and is
   * decoded at full size.
   */
  public static Bitmap decodeScaledFileFit(String filePath, Context context, int width, int height)
  {
    Bitmap bitmap;

    if ((StringUtils.isEmpty(filePath)) || (context == null)) {
      bitmap = null;

      return bitmap;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(filePath, options);
    int imageWidth = options.outWidth;
    int imageHeight = options.outHeight;
    options.inSampleSize = ((int)Math.max(imageHeight / height, imageWidth / width));
    options.inJustDecodeBounds = false;
    bitmap = BitmapFactory.decodeFile(filePath, options);

    return bitmap;
  }

  /**
   * A null or empty array returns null.
   */
  public static Bitmap decodeByteArray(byte[] data)
  {
    Bitmap bitmap;

    if (data != null && data.length != 0)
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      else
      bitmap = null;

    return bitmap;
  }

  /**
   * A BitmapDrawable gives its bitmap; any other Drawable, such as an adaptive launcher icon, is
   * drawn into a bitmap of its own size. PNG is lossless, so the quality value of 100 has no effect.
   */
  public static byte[] drawableToBytes(Drawable drawable)
  {
    byte[] bytes;

    if (drawable == null) {
      bytes = null;

      return bytes;
    }

    Bitmap bitmap;
    if (drawable instanceof BitmapDrawable) {
      bitmap = ((BitmapDrawable)drawable).getBitmap();
    } else {
      // A drawable with no intrinsic size reports -1, and createBitmap rejects sides below 1, so
      // each side is raised to at least 1.
      bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
          Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    bytes = out.toByteArray();

    return bytes;
  }

  /**
   * Returns null whenever decodeByteArray does, including for a null or empty array.
   */
  public static Drawable bytesToDrawable(byte[] data)
  {
    Bitmap bitmap = decodeByteArray(data);
    Drawable drawable;

    if (bitmap != null)
      drawable = new BitmapDrawable(bitmap);
      else
      drawable = null;

    return drawable;
  }
}
