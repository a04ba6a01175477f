/*
 * Keeps the sound database file present and current by replacing an outdated one with the copy
 * bundled in assets while carrying over its favorites. migrateDatabase reads the file's user
 * version via databaseExists, saves favorite sound ids, deletes the file, copies the asset and
 * reinserts those ids. openSoundDatabase opens without a create flag, so migrateDatabase has to
 * run first on a fresh install.
 */
package briratix.express.abcnews.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import briratix.express.abcnews.util.StreamCopier;

public class SoundDatabaseHelper extends SQLiteOpenHelper
{
	public static String soundsTable = "ZSOUNDSPATHEX";
	public static String favoritesTable = "ZFAVORITES";
	
	public static String rowIdColumn = "ROW_ID";
	
	public static String idColumn = "_id";
	public static String soundIdColumn = "SOUND_ID";
	public static String nameColumn = "ZNAME";
	public static String buttonPathColumn = "ZBUTTONPATH";
	public static String soundPathColumn = "ZSOUNDPATH";
	public static String loopingColumn = "ZISLOPPING";
	public static String favoriteColumn = "ZISFAVORITE";
	
	/**
	 * Set as a side effect of databaseExists; stays -1 if the file could not be opened.
	 */
	private int version = -1;
	/**
	 * Favorite ids saved from an outdated file, reinserted after the fresh copy.
	 */
	private ArrayList<Integer> soundIds = new ArrayList<Integer>();
	
	private final Context context;
	
	public SoundDatabaseHelper(Context context)
	{
		super(context, "db_v1.sqlite", null, 1);
		this.context = context;
	}
	
	
    private static String getDatabasePath(Context context) 
    {
        // The same file that the helper name and deleteDatabase("db_v1.sqlite") refer to.
        return context.getDatabasePath("db_v1.sqlite").getPath();
    }
    
 	private boolean databaseExists()
    {
	    SQLiteDatabase tempDB = null;
	    try
	    {
	    	// Opening read-only without a create flag throws SQLiteException when the file is
	    	// missing, which is how absence is detected.
	    	tempDB = SQLiteDatabase.openDatabase(getDatabasePath(context), null, SQLiteDatabase.OPEN_READONLY);
		    version = tempDB.getVersion();
	    }
	    catch (SQLiteException e)
	    {
	        return false;
	    }
	    tempDB.close();
    	return true;
    }
	
 	private void copyDatabaseFromAssets() throws IOException
 	{
        InputStream db_asset_stream = context.getAssets().open("db_v1.sqlite");
        try {
            String db_filepath = getDatabasePath(context);
            OutputStream db_output_stream = new FileOutputStream(db_filepath);
            // Nested finally blocks close both streams even when the copy throws; the IOException
            // still reaches the caller.
            try {
                StreamCopier.copy(db_asset_stream, db_output_stream);
            } finally {
                db_output_stream.close();
            }
        } finally {
            db_asset_stream.close();
        }
    }
    
 	
    public SQLiteDatabase openSoundDatabase() 
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath(context), null, SQLiteDatabase.OPEN_READWRITE
                | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        return db;
    }
    
	public boolean migrateDatabase() throws IOException
	{
		boolean dbExists = databaseExists();
		
		// An outdated database keeps its favorites and is replaced by the bundled copy
		if (dbExists && version < 1)
    	{
			try
			{
				SQLiteDatabase tempDB = SQLiteDatabase.openDatabase(getDatabasePath(context), null, SQLiteDatabase.OPEN_READONLY);
				
				String orderBy = rowIdColumn;
				String query = "pkTable INNER JOIN fkTable ON (pkTable.pk = fkTable.fk)";
				query = query.replace("pkTable", soundsTable);
		        query = query.replace("fkTable", favoritesTable);
		        query = query.replace("pk", idColumn);
		        query = query.replace("fk", soundIdColumn);
		        
		        String columns[] = {idColumn};

			    Cursor cursor = tempDB.query(query, columns, null, null, null, null, orderBy);				
				cursor.moveToFirst();
				
				// getCount bounds the walk and the isLast check stops it at the final row; an
				// empty result skips the loop. Example: favorites for ids 3 and 7 leave soundIds
				// as [3, 7].
				for (int i = 0; i < cursor.getCount(); i++)
				{
					soundIds.add(cursor.getInt(cursor.getColumnIndex(idColumn)));
					
					if (cursor.isLast())
						break;
					
					cursor.moveToNext();
				}
				
				cursor.close();
				tempDB.close();
			}
			catch (SQLiteException e)
			{
				e.printStackTrace();
			}
			// Runs even when reading failed, so favorites carry over only as far as they were
			// read.
			context.deleteDatabase("db_v1.sqlite");
			dbExists = false;
    	}
	
		if (!dbExists)
		{
			// Creates the database directory and an empty file so FileOutputStream has a path to
			// write to; the asset copy then overwrites that file.
			getWritableDatabase().close();
			copyDatabaseFromAssets();
			
			if (soundIds.size() > 0)
			{
				SQLiteDatabase tempDB = SQLiteDatabase.openDatabase(getDatabasePath(context), null, SQLiteDatabase.OPEN_READWRITE);
				
				for (int i = 0; i < soundIds.size(); i++)
		    	{
					ContentValues values = new ContentValues();
					values.put(soundIdColumn, soundIds.get(i));
					// insert reports failure by returning -1 rather than throwing, and that result
					// is not checked.
					tempDB.insert(favoritesTable, null, values);
		    	}
				tempDB.close();
			}
			
			// true means a fresh copy was written; false means the existing current file was kept.
			return true;
		}
		
		return false;
	}

	/**
	 * Empty because schema and rows come from the copied asset file, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}
}
