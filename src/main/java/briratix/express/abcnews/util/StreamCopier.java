/*
 * Copies an input stream to an output stream in chunks of 1024 bytes until read returns no data,
 * leaving both streams open.
 */
package briratix.express.abcnews.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Utilities for copying InputStreams to OutputStreams. */
public class StreamCopier {
  public static void copy(InputStream source, OutputStream target) throws IOException {
    final byte[] buffer = new byte[1024];
    while (true) {
      int count = source.read(buffer);
      if (count <= 0) break;
      target.write(buffer, 0, count);
      // Flushes after every chunk.
      target.flush();
    }
  }
}
