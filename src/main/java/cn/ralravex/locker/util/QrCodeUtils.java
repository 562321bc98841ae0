package cn.ralravex.locker.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils
{
  /**
   * Returns null for null or empty text and when encoding throws WriterException.
   */
  public static Bitmap createQrBitmap(String aText, int aWidth, int aHeight)
  {
    if ((aText == null) || ("".equals(aText)) || (aText.length() < 1)) {
      return null;
    }

    try {
      Hashtable localHashtable = new Hashtable();
      // The UTF-8 hint lets non-ASCII text be encoded.
      localHashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");
      BitMatrix localBitMatrix = new QRCodeWriter().encode(aText, BarcodeFormat.QR_CODE, aWidth, aHeight, localHashtable);
      // The pixels are stored row by row at index i * aWidth + j. In a 200-wide image, pixel (5,
      // 2) is at index 405.
      int[] arrayOfInt = new int[aWidth * aHeight];
      for (int i = 0; i < aHeight; i++) {
        for (int j = 0; j < aWidth; j++)
          if (localBitMatrix.get(j, i))
            arrayOfInt[(i * aWidth + j)] = -16777216;
          else {
            arrayOfInt[(i * aWidth + j)] = -1;
          }
      }
      Bitmap localBitmap = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);
      localBitmap.setPixels(arrayOfInt, 0, aWidth, 0, 0, aWidth, aHeight);
      return localBitmap;
    } catch (WriterException localWriterException) {
    }
    return null;
  }
}
