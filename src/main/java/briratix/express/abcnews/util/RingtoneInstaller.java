/*
 * Copies a sound clip from the app's assets to media/ringtone on external storage, records it in
 * the MediaStore audio table, and makes it the system default for a RingtoneManager type.
 * setAsRingtone and setAsNotification pick the type and hand off to installRingtone, which uses
 * findRingtoneUri to choose between inserting a new row and updating an existing one. Failures are
 * logged and reported as false rather than thrown.
 */
package briratix.express.abcnews.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import briratix.express.abcnews.R;
import briratix.express.abcnews.data.ResourcePaths;
import briratix.express.abcnews.data.SoundItem;

/** Installs sound clips as the user's ringtone or notification sound. */
public class RingtoneInstaller {
  /**
   * Finds the row whose DATA column equals the path and returns the table URI with that row's _ID
   * appended; returns null when the cursor is null or empty, closing the cursor in every case.
   */
  @SuppressWarnings("null")
  private static Uri queryRingtoneUri(ContentResolver resolver, Uri uri, String path) {
    final Cursor cursor = resolver.query(
        uri, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
        new String[]{path}, null);
    Uri result = null;
    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          return Uri.withAppendedPath(uri, cursor.getString(0));
        }
      } finally {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * The external table is searched only if the internal one has no match, so a path found in both
   * yields the internal URI.
   */
  private static Uri findRingtoneUri(ContentResolver resolver, String path) {
    Uri result = queryRingtoneUri(resolver, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, path);
    if (result == null) {
      result = queryRingtoneUri(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
    }
    return result;
  }
  
  /**
   * Same install flow, but sets the default notification sound.
   */
  public static boolean setAsNotification(Context context, SoundItem soundRecord){
	  return installRingtone(context, soundRecord, RingtoneManager.TYPE_NOTIFICATION);

  }
  
  /**
   * Steps run in order: copy the file, build the row, insert or update it, then set the default; a
   * failed copy returns false before the MediaStore is touched.
   */
  public static boolean installRingtone(Context context, SoundItem soundRecord, int type) {
	    boolean result = false;
	    // media/ringtone on external storage. An existing file of the same name is overwritten by the copy.
	    final File soundFile = new File(new File(Environment.getExternalStorageDirectory(), "media/ringtone"), soundRecord.soundFilename);

	    // Copy the sound file from assets to the sdcard.
	    final Context appContext = context.getApplicationContext();
	    Log.d("RingtoneUtilities", "Copying soundfile to " + soundFile.getAbsolutePath());
	    try {
	      // Neither boolean result is checked, so an existing directory or file is not treated as
	      // an error.
	      soundFile.getParentFile().mkdirs();
	      soundFile.createNewFile();
	      final InputStream in = appContext.getAssets().open(
	          ResourcePaths.soundPath(soundRecord.soundFilename));
	      try {
	        final OutputStream out = new FileOutputStream(soundFile);
	        // The nested finally blocks close the output, then the input, even when the copy
	        // throws.
	        try {
	          StreamCopier.copy(in, out);
	        } finally {
	          out.close();
	        }
	      } finally {
	        in.close();
	      }
	      Log.d("RingtoneUtilities", "Soundfile copied");
	    } catch (IOException e) {
	      Log.e("RingtoneUtilities", "Failed to copy ringtone file", e);
	      return result;
	    }

	    // Create the new ringtone record.
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
	    values.put(MediaStore.MediaColumns.TITLE, soundRecord.name);
	    
	    // Only looping sounds get a MIME type, chosen from the last four filename characters:
	    // "bell.WAV" gives audio/wav, and any other ending, such as "bell.ogg", gives audio/ogg.
	    if (soundRecord.looping) {
	    	String fileExt = soundRecord.soundFilename.substring(soundRecord.soundFilename.length() - 4, soundRecord.soundFilename.length());
	    	boolean isWav = fileExt.equalsIgnoreCase(".wav");
	    	if (isWav){
	    		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav");
	    	}
	    	else{
	    		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
	    	}	    		    	
	    }
	     
	    // Read after the copy, so it is the size of the bytes just written.
	    values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
	    values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
	    // The row is flagged as ringtone, notification and alarm whatever type was requested.
	    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	    values.put(MediaStore.Audio.Media.IS_ALARM, true);
	    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	    
	    try {
	      final Uri soundFileUri = MediaStore.Audio.Media.getContentUriForPath(
	          soundFile.getAbsolutePath());
	      Uri ringtoneUri = findRingtoneUri(
	          appContext.getContentResolver(),
	          soundFile.getAbsolutePath());
	      if (ringtoneUri == null) {
	        Log.d("RingtoneUtilities", "Ringtone not found in ringtone db, inserting new record");
	        ringtoneUri = appContext.getContentResolver().insert(
	            soundFileUri,
	            values);
	        Log.d("RingtoneUtilities", "Ringtone row inserted");
	      } else {
	    	// A row that already exists gets only the four flag columns, keeping its stored path,
	    	// title and size.
	    	values = new ContentValues();
	    	values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	    	values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	    	values.put(MediaStore.Audio.Media.IS_ALARM, true);
	    	values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	        final int rows = appContext.getContentResolver().update(ringtoneUri, values, null, null);
	        Log.d("RingtoneUtilities", "Rows updated = " + rows);
	      }
	      Log.d("RingtoneUtilities", "Soundfile uri = " + soundFile);
	      Log.d("RingtoneUtilities", "Ringtone uri = " + ringtoneUri);
	      // If insert returns null, no default is set and false is returned; any exception in this
	      // block also ends in false.
	      if (ringtoneUri != null) {
	        RingtoneManager.setActualDefaultRingtoneUri(
	            appContext,
	            type,
	            ringtoneUri);
	        result = true;
	      }
	    } catch (Exception e) {
	      Log.e("RingtoneUtilities", "Failed to set ringtone", e);
	    }

	    return result;
	  }

  /**
   * Installs the specified sound as the user's ringtone.
   * @param context the context
   * @param soundRecord the sound clip to install
   * @return true if install succeeded, false otherwise
   */
  public static boolean setAsRingtone(Context context, SoundItem soundRecord){
	  return installRingtone(context, soundRecord, RingtoneManager.TYPE_RINGTONE);
  }
}
