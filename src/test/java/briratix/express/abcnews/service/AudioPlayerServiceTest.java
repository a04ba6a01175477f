/*
 * Drives AudioPlayerService by handing it intents from createIntent with action codes 0, 1 and 2,
 * which the tests show mean play, stop and toggle. Looping sounds are checked through the
 * application's MediaPlayerController and one-shots through the created MediaPlayers, read by
 * index from Host.players(). Robolectric does not deliver started-service intents by itself, so
 * each one is passed to onStartCommand by hand.
 */
package briratix.express.abcnews.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.media.MediaPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import briratix.express.abcnews.Host;
import briratix.express.abcnews.SoundboardApplication;
import briratix.express.abcnews.audio.MediaPlayerController;
import briratix.express.abcnews.data.SoundItem;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {
	private final List<MediaPlayer> players = Host.players();
	private final AudioPlayerService service = Robolectric.setupService(AudioPlayerService.class);
	private final MediaPlayerController loops = ((SoundboardApplication) RuntimeEnvironment.getApplication())
			.getMediaPlayerController();

	private void send(SoundItem sound, int action) {
		// Flags 0 and start ID 1; the tests check the player state, not these arguments.
		service.onStartCommand(AudioPlayerService.createIntent(service, sound, action), 0, 1);
	}

	private boolean playing(int player) {
		// Reads the Robolectric shadow state, since the fake players produce no sound.
		return shadowOf(players.get(player)).getState() == ShadowMediaPlayer.State.STARTED;
	}

	@Test
	public void playLoopsThroughTheControllerAndOneShotsThroughThePlayerAndStopEndsALoop() {
		SoundItem loop = Host.sound("Newsroom Loop");
		send(loop, 0);
		assertTrue(loops.isPlaying(loop.soundId));
		// Player 0 is the loop's player and player 1 the one-shot's, in creation order.
		assertTrue(players.get(0).isLooping());
		send(Host.sound("Anchor Intro"), 0);
		assertTrue(playing(1));
		assertFalse(players.get(1).isLooping());
		send(loop, 1);
		assertFalse(loops.isPlaying(loop.soundId));
		assertFalse(playing(0));
		// play() only starts the service with an intent; the test takes that recorded intent and
		// delivers it itself.
		AudioPlayerService.play(service, loop);
		service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
		assertTrue(loops.isPlaying(loop.soundId));
	}

	@Test
	public void toggleFlipsALoopStopLeavesAOneShotAndANullIntentIsIgnored() {
		SoundItem loop = Host.sound("Studio Hum");
		send(loop, 2);
		assertTrue(loops.isPlaying(loop.soundId));
		send(loop, 2);
		assertFalse(loops.isPlaying(loop.soundId));
		send(Host.sound("Sports Sting"), 0);
		// Stop on a one-shot leaves it running: player 1 is still started.
		send(Host.sound("Sports Sting"), 1);
		assertTrue(playing(1));
		// A null intent is accepted, returns START_STICKY and creates no player, so the count
		// stays at the two made above.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
		assertEquals(2, players.size());
	}
}
