/*
 * Shrinks a view as its spring moves. The scale is 1 minus half the spring's current value,
 * applied to both axes, so 0 gives full size and 1 gives half size.
 */
package briratix.express.abcnews.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class ScaleAnimatorListener extends SimpleSpringListener {
	final SoundTouchListener touchListener;
	final View view;

	ScaleAnimatorListener(SoundTouchListener touchListener, View view) {
		this.touchListener = touchListener;
		this.view = view;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onSpringUpdate(Spring animation) {
		// For example, a spring value of 0.4 gives 1 - 0.2 = 0.8.
		float scale = 1.0F - (float) animation.getCurrentValue() * 0.5F;
		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
