/*
 * Reads sound rows and edits favorite and blocked state on a database it neither opens nor closes.
 * query keeps rows whose blocked type is below 1, optionally filtered by a name substring, and for
 * FAVORITES_ONLY joins the favorites table on sound id; sort order follows the static
 * SoundboardActivity.sortByName flag.
 */
package briratix.express.abcnews.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import briratix.express.abcnews.activity.SoundboardActivity;

public class SoundDao
{
	/**
	 * Names used in SQL here and as cursor columns and Bundle keys by SoundItem.
	 */
	public static String soundsTable = "ZSOUNDSPATHEX";
	public static String favoritesTable = "ZFAVORITES";
	
	public static String rowIdColumn = "ROW_ID";
	
	public static String soundIdColumn = "SOUND_ID";
	public static String idColumn = "_id";
	public static String nameColumn = "ZNAME";
	public static String buttonPathColumn = "ZBUTTONPATH";
	public static String soundPathColumn = "ZSOUNDPATH";
	public static String loopingColumn = "ZISLOPPING";
	public static String favoriteColumn = "ZISFAVORITE";
	
	public static String blockedTypeColumn = "BLOCKED_TYPE";
	
	private final SQLiteDatabase database;
	
	public SoundDao(SQLiteDatabase database) 
	{
		this.database = database;
	}
	
    public Cursor query(SoundFilter filter) 
    {
        return query(filter, null);
    }

    public Cursor query(SoundFilter filter, String textFilter) 
    {
        String orderBy;
        // With sortByName set, rows are sorted by name. Otherwise no ORDER BY is given.
        if (SoundboardActivity.sortByName) {
        	orderBy = nameColumn + " ASC";
        } else {
        	orderBy = null;
        }
        
        String columns[] = {idColumn, nameColumn, buttonPathColumn, soundPathColumn, loopingColumn, favoriteColumn, blockedTypeColumn};
        String where;
        String whereArgs[];
        
        // An empty string is treated like null; other text is wrapped as "%text%" so LIKE matches
        // it anywhere in the name.
        if (textFilter == null || textFilter.length() == 0) {
        	where = blockedTypeColumn + "< ?";
        	whereArgs = new String[] {"1"};
        } else {
        	where = blockedTypeColumn + "<? and " + nameColumn + " LIKE ?";
        	whereArgs = new String[] {String.valueOf(1), "%" + textFilter + "%"};
        }

        Cursor cursor = null;
        
        if (filter == SoundFilter.FAVORITES_ONLY)
        {
	        // Replacement order matters: pkTable and fkTable go before pk and fk, or the shorter
	        // tokens would break the table placeholders. Result: ZSOUNDSPATHEX INNER JOIN
	        // ZFAVORITES ON (ZSOUNDSPATHEX._id = ZFAVORITES.SOUND_ID).
	        String query = "pkTable INNER JOIN fkTable ON (pkTable.pk = fkTable.fk)";
	        query = query.replace("pkTable", soundsTable);
	        query = query.replace("fkTable", favoritesTable);
	        query = query.replace("pk", idColumn);
	        query = query.replace("fk", soundIdColumn);
	        
	        // The join string is passed as the table argument, so it lands in FROM; the caller
	        // owns the returned cursor.
	        cursor = database.query(query, columns, where, whereArgs, null, null, orderBy);
        }
        else
        {
        	cursor = database.query(soundsTable, columns, where, whereArgs, null, null, orderBy);
        } 
        
        return cursor;
    }

    public boolean unblockSound(int soundId) {	
		// On SQLiteException the transaction is never marked successful, so endTransaction rolls
		// it back. Only rows with a negative blocked type change, so true also comes back when
		// nothing matched.
		database.beginTransaction();
		try {		    
			database.execSQL("update " + soundsTable +
					" set " + blockedTypeColumn + " = 0" +
					" WHERE " + blockedTypeColumn + " < 0" +
					" AND " + idColumn + " = " + soundId);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			return false;
		} finally {
			database.endTransaction();
		}
		
		return true;
    }

    public boolean setFavorite(int soundId, boolean favorite)
    {	
		boolean success = true;
		
		try {
			if (favorite) {
				ContentValues values = new ContentValues();
				values.put(soundIdColumn, soundId);
				// insert returns -1 on failure; delete's row count is ignored, so removing a sound
				// that was not a favorite still returns true.
				success = database.insert(favoritesTable, null, values) != -1;
			} else {				
				database.delete(favoritesTable, soundIdColumn + "=?", new String[]{String.valueOf(soundId)});
			}
			
		} catch (SQLiteException e) {
			success = false;
		}
		
		return success;
    }
}
