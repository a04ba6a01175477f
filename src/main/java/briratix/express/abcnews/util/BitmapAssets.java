package briratix.express.abcnews.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/** Loads bitmaps from assets, logging any IO errors. */
public class BitmapAssets {
  /**
   * Loads the specified bitmap from the assets. Null is returned if any IO error occurs.
   *
   * @param assets the asset store
   * @param filename the filename (including subdirectory) to load
   * @return the loaded bitmap, or null if IO error occurs.
   */
  public static Bitmap loadBitmapFromAssets(AssetManager assets, String filename) {
    // A failure to close the stream is only logged, and a bitmap already decoded is still
    // returned. decodeStream itself gives null for data it cannot decode.
    Bitmap result;
    try {
      final InputStream stream = assets.open(filename);
      try {
        result = BitmapFactory.decodeStream(stream);
      } finally {
        try {
          stream.close();
        } catch (IOException e) {
          Log.w("BitmapFactoryUtilities", "Failed to close image file", e);
        }
      }
    } catch (IOException e) {
      // Failures in opening or reading the asset end here and yield null.
      Log.w("BitmapFactoryUtilities", "Failed to load image file from assets", e);
      result = null;
    }
    return result;
  }
}
