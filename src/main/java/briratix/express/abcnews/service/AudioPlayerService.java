package briratix.express.abcnews.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

import briratix.express.abcnews.SoundboardApplication;
import briratix.express.abcnews.audio.MediaPlayerController;
import briratix.express.abcnews.audio.SoundPlayer;
import briratix.express.abcnews.data.ResourcePaths;
import briratix.express.abcnews.data.SoundItem;

/** Service that plays or stops a sound clip on request. */
public class AudioPlayerService extends Service {
  /** The binder for this service. */
  private final IBinder binder = new Binder();
  private SoundPlayer soundPlayer;
  private MediaPlayerController mediaController;

  /** Creates a new AudioPlayerService intent. */
  public static Intent createIntent(Context context, SoundItem soundItem, int action) {
    assert context != null;
    assert soundItem != null;

    // The action makes intents for different sounds distinct from each other.
    Intent intent = new Intent(context, AudioPlayerService.class);
    // The keys "soundRecord" and "action" must match those read in handleIntent.
    intent.putExtra("soundRecord", soundItem.toBundle());
    intent.putExtra("action", action);
    intent.setAction(String.valueOf(soundItem.soundId));
    return intent;
  }

  private AssetFileDescriptor openSoundFd(SoundItem soundRecord) throws IOException {
    // Open the asset section.
    return getApplicationContext().getAssets()
        .openFd(ResourcePaths.soundPath(soundRecord.soundFilename));
  }

  /**
   * Action codes are 0 to play, 1 to stop and 2 to toggle. A null intent, as after a sticky
   * restart, is ignored, and exceptions are logged rather than thrown.
   */
  private void handleIntent(Intent intent) {
    if (intent != null) {
      Bundle extra = intent.getExtras();
      try {
        SoundItem soundItem = SoundItem.fromBundle(extra.getBundle("soundRecord"));
        int action = extra.getInt("action");
        
        // Action 2 toggles playback.
        if(action == 2){
        	if (mediaController.isPlaying(soundItem.soundId)) action = 1; //Stop the audio if it's already playing
        	else action = 0; //Start the audio if not playing.
        }
        
        int soundId = soundItem.soundId;
        // Looping sounds honour play and stop. Non-looping ones only play, so stop has no effect
        // on them.
        if (soundItem.looping) {
        	// Filenames under four characters throw here and end in the generic catch.
        	String fileExt = soundItem.soundFilename.substring(soundItem.soundFilename.length() - 4, soundItem.soundFilename.length());
    	    boolean isWav = fileExt.equalsIgnoreCase(".wav");
        	
          	if (action == 0) {
          		// If the sound is looping, it is controlled by the MediaPlayerController.
          		mediaController.play(soundId, openSoundFd(soundItem), isWav);
          		
          	} else if (action == 1) {
          		mediaController.stop(soundId, isWav);
          	}
        } else {
          if (action == 0) {
            // Otherwise, the sound is played without looping by the SoundPlayer.
            soundPlayer.play(soundItem, openSoundFd(soundItem));
          }	
        }
      } catch (IOException e) {
        Log.e(AudioPlayerService.class.getSimpleName(), "Failed to load sound", e);
      } catch (Exception e) {
        Log.e(AudioPlayerService.class.getSimpleName(), "Failed to handle action", e);
	  }
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The returned binder exposes no methods of its own.
    return binder;
  }

  @Override
  public void onCreate() {
    // Both players are obtained from the application object, so every start of the service shares
    // them.
    SoundboardApplication app = (SoundboardApplication) getApplication();
    soundPlayer = app.getSoundPlayer();
    mediaController = app.getMediaPlayerController();
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    handleIntent(intent);
    // START_STICKY restarts may deliver a null intent, which handleIntent ignores.
    return START_STICKY;
  }

  // onStart is the pre-2.0 way of starting the service
  @Override
  public void onStart(Intent intent, int startId) {
    handleIntent(intent);
  }
  
  public static void play(Context context, SoundItem soundRecord) {
	    Intent i = AudioPlayerService.createIntent(context, soundRecord, 0);
	    context.startService(i);
	  }
}
