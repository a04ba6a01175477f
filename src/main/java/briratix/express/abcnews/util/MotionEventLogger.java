/*
 * Builds one debug log line for a touch event: the action name, the pointer id for pointer down or
 * up, then each pointer's id and whole-number coordinates.
 */
package briratix.express.abcnews.util;

import android.util.Log;
import android.view.MotionEvent;

/** Logs details of touch/motion events. */
public class MotionEventLogger {
  public static void logEvent(MotionEvent event) {
    final String[] actionNames = {
        "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"
    };

    StringBuilder sb = new StringBuilder();
    int action = event.getAction();
    // Masking drops the pointer bits, so action 0x0105 gives code 5, POINTER_DOWN, and the shift
    // below gives pid 1.
    int actionCode = action & MotionEvent.ACTION_MASK;
    sb.append("event ACTION_").append(actionNames[actionCode]);
    if ((actionCode == MotionEvent.ACTION_POINTER_DOWN) ||
        (actionCode == MotionEvent.ACTION_POINTER_UP)) {
      sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
      sb.append(")");
    }

    sb.append("[");
    // Output looks like [#0(pid 0)=120,340;#1(pid 1)=300,90].
    for (int i = 0; i < event.getPointerCount(); i++) {
      sb.append("#").append(i);
      sb.append("(pid ").append(event.getPointerId(i));
      sb.append(")=").append((int) event.getX(i));
      sb.append(",").append((int) event.getY(i));
      if (i + 1 < event.getPointerCount()) {
        sb.append(";");
      }
    }
    sb.append("]");

    Log.d("MotionEventUtilities", sb.toString());
  }
}
