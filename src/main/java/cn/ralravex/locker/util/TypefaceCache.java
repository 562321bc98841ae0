/*
 * Loads typefaces from the app's assets by file name through a single, lazily created instance.
 * Each successful load is kept in a static map, so later calls reuse it. A null name or a failed
 * load returns null and is not cached, so the next call tries again.
 */
package cn.ralravex.locker.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache
{
  private static final HashMap cache = new HashMap();
  private static TypefaceCache instance;
  private Context appContext;

  private TypefaceCache(Context context)
  {
    this.appContext = context.getApplicationContext();
  }

  public static TypefaceCache getInstance(Context context) {
    if (instance == null) {
      instance = new TypefaceCache(context);
    }
    return instance;
  }

  public Typeface loadTypeface(String filename)
  {
    Typeface result;
    if (filename == null) {
      result = null;
    } else {
      result = (Typeface)cache.get(filename);
      if (result == null) {
        try {
          // createFromAsset throws for a missing or unreadable asset, and the catch below turns
          // that into null.
          result = Typeface.createFromAsset(appContext.getAssets(), filename);
        } catch (Exception ex) {
          result = null;
        }
        if (result != null) {
          cache.put(filename, result);
        }
      }
    }
    return result;
  }
}
