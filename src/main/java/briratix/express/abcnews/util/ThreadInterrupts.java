package briratix.express.abcnews.util;

/** Utility for checking the current thread's interrupt status. */
public class ThreadInterrupts {
  /**
   * Returns true if the currently running thread was interrupted, leaving its interrupt status set.
   *
   * @return true if the currently running thread is interrupted
   */
  public static boolean wasInterrupted() {
    // Repeated calls keep returning true, because the flag is set again rather than consumed.
    boolean result;
    if (Thread.interrupted()) {
      result = true;
      //interrupt is "eaten" now. To preserve interrupt, we set the value back to true
      Thread.currentThread().interrupt();
    } else {
      result = false;
    }
    return result;
  }
}
