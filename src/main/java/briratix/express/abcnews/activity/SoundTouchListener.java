/*
 * Per-image touch handler that animates the button and starts and stops loops. The view's own
 * onTouchEvent runs first. On down, it springs the image toward its shrunk scale unless a
 * selection was requested. For a looping sound it also opens the file, counts the press in
 * loopPressCount and presses the cell as sticky. On up or cancel it springs back and, while
 * loopPressCount is positive, stops the loop. Then, for every event, it presses the cell again as
 * non-sticky.
 */
package briratix.express.abcnews.activity;

import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

import com.facebook.rebound.Spring;

import briratix.express.abcnews.data.SoundItem;

class SoundTouchListener implements View.OnTouchListener {
	final SoundCursorAdapter adapter;
	final Spring animator;

	SoundTouchListener(SoundCursorAdapter adapter, Spring animator) {
		this.adapter = adapter;
		this.animator = animator;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {	
	
		v.onTouchEvent(event);
		
		SoundItem sound = (SoundItem) v.getTag();
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			if (!adapter.activity.selectRequested) {
				animator.addListener(new ScaleAnimatorListener(this, v));
				animator.setEndValue(1.0);
			}
			if (sound.looping && sound != null) {
				AssetFileDescriptor descriptor;
				try {
					descriptor = adapter.activity.soundFileCache.openDescriptor(sound);
					adapter.touching = true;
					adapter.activity.loopPressCount ++;
					adapter.updatePressState(v, sound, descriptor, sound.looping);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if  ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP   || (event.getAction() & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_CANCEL){
			
			Log.d("TAGGGG", "pointer count : "+event.getPointerCount());
			
				animator.setEndValue(0.0);
				// The count is only lowered while it is positive, so it never goes below zero. The
				// loop stops only when the tagged sound is looping.
				if(adapter.activity.loopPressCount > 0){
					if(sound!=null && sound.looping){
						adapter.activity.loopPressCount --;
							 
						 boolean isWavFile = sound.soundFilename.substring(sound.soundFilename.length() - 4,sound.soundFilename.length()).equalsIgnoreCase(".wav");
							// Stop the loop
							adapter.activity.mediaPlayerController.stop(sound.soundId,isWavFile);
						
					}
					adapter.touching = false;
				}

		}
		try {
			SoundItem currSound = (SoundItem) v.getTag();
			AssetFileDescriptor descriptor = null;
			if (currSound != null) {
				try {
					descriptor = adapter.activity.soundFileCache.openDescriptor(currSound);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs for every action, not just down. With isSticky false a looping sound is not
			// started again, but the cell is pressed again, or selected when a selection was
			// requested.
			adapter.updatePressState(v, currSound, descriptor, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Don't consume the event
		return false;
	}
}
