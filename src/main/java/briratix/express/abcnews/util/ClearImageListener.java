/*
 * Image-loading listener bound to one ImageView: when a load begins it sets that view to
 * transparent, then passes the event on to the base listener's default handling.
 */
package briratix.express.abcnews.util;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ClearImageListener extends SimpleImageLoadingListener {
  final LinkAdapter owner;
  final ImageView imageView;

  ClearImageListener(LinkAdapter owner, ImageView imageView) {
    super();
    this.owner = owner;
    this.imageView = imageView;
  }

  /** Clears the image while the new one is loading. */
  @Override
  public void onLoadingStarted(String imageUri, View view) {
    imageView.setImageResource(android.R.color.transparent);
    super.onLoadingStarted(imageUri, view);
  }
}
