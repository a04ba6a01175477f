/*
 * Builds the home-screen widget view for one saved sound and keeps each widget in step with its
 * stored settings. updateWidget picks a layout, fills in the sound's button image and name, and
 * makes a tap on the image start AudioPlayerService. onUpdate reads each widget's sound from
 * WidgetConfigStore and redraws it, skipping widgets with nothing saved. onDeleted stops the saved
 * sound for each removed widget and erases its stored settings.
 */
package briratix.express.abcnews.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import briratix.express.abcnews.R;
import briratix.express.abcnews.data.ResourcePaths;
import briratix.express.abcnews.data.SoundItem;
import briratix.express.abcnews.util.BitmapAssets;
import briratix.express.abcnews.service.AudioPlayerService;

public class SoundWidgetProvider extends AppWidgetProvider {
    /**
     * The caller passes a sound that is already loaded, and soundItem must not be null because its
     * fields are read without a check. The finished view is pushed to appWidgetManager at the end
     * and replaces the widget's previous view.
     */
    public static void updateWidget(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId,
            SoundItem soundItem, int layout) {
        // 0 = small layout, 2 = large layout, anything else = regular layout
        RemoteViews views = null;
        switch (layout) {
        case 0:
            views = new RemoteViews(context.getPackageName(),
                    R.layout.view_sound_widget_small);
            break;
        case 2:
            views = new RemoteViews(context.getPackageName(),
                    R.layout.view_sound_widget_large);
            break;
        default:
            views = new RemoteViews(context.getPackageName(),
                    R.layout.view_sound_widget);
            break;
        }

        Bitmap bitmap = BitmapAssets.loadBitmapFromAssets(context.getResources().getAssets(),
               ResourcePaths.normalImagePath(soundItem.buttonPath));
        // If the asset can't be loaded, the image view keeps whatever the layout gives it, and the
        // text and click action are still set.
        if (bitmap != null)
			views.setBitmap(R.id.icon_image, "setImageBitmap", bitmap);

        views.setTextViewText(R.id.icon_text, soundItem.name );

        // Looping sounds send mode 2 and all other sounds send mode 0, while onDeleted sends mode
        // 1 for the same sound.
        Intent intent = AudioPlayerService.createIntent(context, soundItem,
                soundItem.looping ? 2 : 0);

        views.setOnClickPendingIntent(R.id.icon_image, PendingIntent.getService(
                context.getApplicationContext(), 0, intent, 0));

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            SoundItem sound = WidgetConfigStore.loadWidgetConfig(context,
                    appWidgetIds[i]);
            // A widget with a saved sound stops that sound and forgets it.
            if (sound != null) {
                context.startService(AudioPlayerService.createIntent(context, sound, 1));
                WidgetConfigStore.deleteWidgetConfig(context, appWidgetIds[i]);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];

            SoundItem soundItem = WidgetConfigStore.loadWidgetConfig(context,
                    appWidgetId);
            if (soundItem != null) {
                // Layout 1 matches no case in updateWidget, so these widgets get the regular
                // layout.
                updateWidget(context, appWidgetManager, appWidgetId, soundItem,
                        1);
            }
        }
    }
}
