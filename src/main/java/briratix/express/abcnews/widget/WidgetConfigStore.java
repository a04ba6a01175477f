/*
 * Stores which sound each widget plays as five private preference entries keyed by the widget's
 * id. saveWidgetConfig writes the sound's id, name, file name, button path and looping flag,
 * loadWidgetConfig rebuilds a SoundItem from them, and deleteWidgetConfig removes them. All three
 * open the same preferences file and build keys with prefsKey, so an entry written by one is found
 * by the others.
 */
package briratix.express.abcnews.widget;

import android.content.Context;
import android.content.SharedPreferences;

import briratix.express.abcnews.data.SoundDao;
import briratix.express.abcnews.data.SoundItem;

public class WidgetConfigStore {

    /**
     * Joins the prefix, the owner id and the column name with no separator, so owner 7 gets
     * "prefix_7" followed by the SoundDao column name.
     */
    private static String prefsKey(int ownerId, String name) {
        return "prefix_" + ownerId + name;
    }

    public static void saveWidgetConfig(Context context, int ownerId,
            SoundItem soundItem) {
        // This file name must match the one in loadWidgetConfig and deleteWidgetConfig, or saved
        // widgets read back as missing.
        String PREFS_NAME = "com.toneaphone.soundboard.appwidgetconfig";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefs = settings.edit();
        prefs.putInt(prefsKey(ownerId, SoundDao.idColumn), soundItem.soundId);
        prefs.putString(prefsKey(ownerId, SoundDao.nameColumn), soundItem.name);
        prefs.putString(prefsKey(ownerId, SoundDao.soundPathColumn), soundItem.soundFilename);
        prefs.putString(prefsKey(ownerId, SoundDao.buttonPathColumn), soundItem.buttonPath);
        prefs.putBoolean(prefsKey(ownerId, SoundDao.loopingColumn), soundItem.looping);
        // commit applies all five edits together and writes them out before returning.
        prefs.commit();
    }

    public static SoundItem loadWidgetConfig(Context context, int ownerId) {
        SoundItem soundItem = new SoundItem();
        String PREFS_NAME = "com.toneaphone.soundboard.appwidgetconfig";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // The id is read first, and -1 marks a widget with nothing saved, so a sound whose real id
        // is -1 would also load as null.
        soundItem.soundId = settings.getInt(prefsKey(ownerId,
                        SoundDao.idColumn), -1);

        if (soundItem.soundId == -1) {
            soundItem = null;
        } else {
            // This branch runs only when an id is present, and any other missing entry falls back
            // to an empty string or false rather than null.
            soundItem.name = settings.getString(prefsKey(ownerId,
                    SoundDao.nameColumn), "");
            soundItem.buttonPath = settings.getString(prefsKey(ownerId,
                    SoundDao.buttonPathColumn), "");
            soundItem.soundFilename = settings.getString(prefsKey(ownerId,
                    SoundDao.soundPathColumn), "");
            soundItem.looping = settings.getBoolean(prefsKey(ownerId,
                    SoundDao.loopingColumn), false);
        }

        return soundItem;
    }

    public static void deleteWidgetConfig(Context context, int ownerId) {
        String PREFS_NAME = "com.toneaphone.soundboard.appwidgetconfig";
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        // Removing the id key means a later loadWidgetConfig for this owner returns null, even if
        // some other entry were left behind.
        prefs.remove(prefsKey(ownerId, SoundDao.idColumn));
        prefs.remove(prefsKey(ownerId, SoundDao.nameColumn));
        prefs.remove(prefsKey(ownerId, SoundDao.soundPathColumn));
        prefs.remove(prefsKey(ownerId, SoundDao.buttonPathColumn));
        prefs.remove(prefsKey(ownerId, SoundDao.loopingColumn));
        prefs.commit();
    }

}
