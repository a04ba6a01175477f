package briratix.express.abcnews.util;

import android.database.Cursor;

/** Utility routines for cursor handling. */
public class CursorUtilities {
  /**
   * Returns the named column, as a string.
   *
   * @param cursor the cursor to read the column from
   * @param columnName the name of the column
   * @return the value stored in the column
   */
  public static String getStringColumn(Cursor cursor, String columnName) {
    // Throws IllegalArgumentException when the column is absent. The cursor must already be
    // positioned on a row.
    int index = cursor.getColumnIndexOrThrow(columnName);
    return cursor.getString(index);
  }

  /**
   * Returns the named column, as an integer.
   *
   * @param cursor the cursor to read the column from
   * @param columnName the name of the column
   * @return the value stored in the column
   */
  public static int getIntColumn(Cursor cursor, String columnName) {
    // Follows the same column lookup rules as getStringColumn.
    int index = cursor.getColumnIndexOrThrow(columnName);
    return cursor.getInt(index);
  }
}
