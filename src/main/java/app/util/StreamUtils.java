/*
 * Reads an InputStream to the end as one String and always closes the stream. Read and close
 * failures are rethrown as IOException, and the cause is kept from API level 9 (GINGERBREAD)
 * onward.
 */
package app.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {

  public static String readStream(InputStream in) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    StringBuilder builder = new StringBuilder();
    try {
      String line;
      // readLine strips line terminators, so lines are joined with no separator: "a\nb" becomes
      // "ab".
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
    } catch (IOException e) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        throw new IOException("Failed to convert InputStream to String.", e);
      } else {
        throw new IOException("Failed to convert InputStream to String.");
      }
    } finally {
      // An exception thrown while closing replaces any read exception already propagating from the
      // catch above.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            throw new IOException("Failed to close InputStream.", e);
          } else {
            throw new IOException("Failed to close InputStream.");
          }
        }
      }
    }
    return builder.toString();
  }
}
