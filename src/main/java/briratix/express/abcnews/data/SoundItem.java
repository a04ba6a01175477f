/*
 * Holds one sound's fields, built from the current cursor row or from a Bundle and written back to
 * a Bundle with SoundDao column names as keys, so toBundle and fromBundle round-trip. Identity is
 * the sound filename alone.
 */
package briratix.express.abcnews.data;

import android.database.Cursor;
import android.os.Bundle;

import briratix.express.abcnews.util.CursorUtilities;

public class SoundItem
{
    public int soundId;
    public boolean looping;
    public boolean favorite;
    public String name;
    public String buttonPath;
    public String soundFilename;
    public int blockedType;
    
    public SoundItem() {
		super();
	}
    
    /**
     * The cursor must sit on a row that includes every listed column; getColumnIndexOrThrow throws
     * IllegalArgumentException if the favorite column is absent.
     */
    private SoundItem(Cursor cursor)
    {
    	soundId = CursorUtilities.getIntColumn(cursor, SoundDao.idColumn);
        name = CursorUtilities.getStringColumn(cursor, SoundDao.nameColumn);
        buttonPath = CursorUtilities.getStringColumn(cursor, SoundDao.buttonPathColumn);
        soundFilename = CursorUtilities.getStringColumn(cursor, SoundDao.soundPathColumn);
        // Only a stored value of exactly 1 means looping; 0 or 2 both give false.
        looping = CursorUtilities.getIntColumn(cursor, SoundDao.loopingColumn) == 1;
        int favoriteIndex = cursor.getColumnIndexOrThrow(SoundDao.favoriteColumn);
        // Favorite depends on whether the column is NULL, not on its value, so a stored 0 still
        // counts as favorite.
        favorite = !cursor.isNull(favoriteIndex);
    	blockedType = CursorUtilities.getIntColumn(cursor, SoundDao.blockedTypeColumn);
    }
    
    /**
     * Missing keys fall back to Bundle defaults: 0, false or null.
     */
    private SoundItem(Bundle bundle) {
    	this.soundId = bundle.getInt(SoundDao.idColumn);
    	this.looping = bundle.getBoolean(SoundDao.loopingColumn);
        this.favorite = bundle.getBoolean(SoundDao.favoriteColumn);
        this.name = bundle.getString(SoundDao.nameColumn);
        this.buttonPath = bundle.getString(SoundDao.buttonPathColumn);
        this.soundFilename = bundle.getString(SoundDao.soundPathColumn);
    	this.blockedType = bundle.getInt(SoundDao.blockedTypeColumn);
    }

    public static SoundItem fromCursor(Cursor cursor)
    {
        return new SoundItem(cursor);
    }
    
    public static SoundItem fromBundle(Bundle bundle) {
    	return new SoundItem(bundle);
    }
    
    public Bundle toBundle() {
    	Bundle bundle = new Bundle();
    	bundle.putInt(SoundDao.idColumn, this.soundId);
    	bundle.putBoolean(SoundDao.loopingColumn, this.looping);
        bundle.putBoolean(SoundDao.favoriteColumn, this.favorite);
        bundle.putString(SoundDao.nameColumn, this.name);
        bundle.putString(SoundDao.buttonPathColumn, this.buttonPath);
        bundle.putString(SoundDao.soundPathColumn, this.soundFilename);
    	bundle.putInt(SoundDao.blockedTypeColumn, this.blockedType);
    	
    	return bundle;
    }
    
    @Override
    public boolean equals(Object o)
    {
        boolean equals = false;
        if (o != null && o instanceof SoundItem)
        {
            SoundItem other = (SoundItem)o;
            // Items with different ids but the same filename are equal; soundFilename must be
            // non-null here and in hashCode.
            equals = soundFilename.equals(other.soundFilename);
        }
        return equals;
    }

    @Override
    public int hashCode()
    {
        return soundFilename.hashCode();
    }
        
    @Override
    public String toString()
    {
    	return "[id = " + soundId + ", soundFilename = " + soundFilename + "]";
    }
}
