/*
 * Renders text as a black and white QR code bitmap of the requested size with ZXing, using the
 * UTF-8 character set. Null or empty text, or an encoding failure, gives null.
 */
package cn.ralravex.locker.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils
{
  public static Bitmap createQrBitmap(String text, int width, int height)
  {
    if ((text == null) || ("".equals(text)) || (text.length() < 1)) {
      return null;
    }

    try {
      Hashtable hints = new Hashtable();
      hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
      BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
      // The pixels are stored row by row at index i * width + j. In a 200-wide image, pixel (5,
      // 2) is at index 405.
      int[] pixels = new int[width * height];
      // matrix.get takes the column first, so the inner index j is x and the outer index i is y.
      for (int i = 0; i < height; i++) {
        for (int j = 0; j < width; j++)
          if (matrix.get(j, i))
            pixels[(i * width + j)] = Color.BLACK;
          else {
            pixels[(i * width + j)] = Color.WHITE;
          }
      }
      // setPixels copies the array row by row, with width as the stride between rows.
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      return bitmap;
    } catch (WriterException e) {
    }
    return null;
  }
}
