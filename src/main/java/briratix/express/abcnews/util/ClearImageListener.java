package briratix.express.abcnews.util;

import android.view.View;
import android.widget.ImageView;

class ClearImageListener extends com.b.a.b.f.c {
  final LinkAdapter owner;
  final ImageView imageView;

  ClearImageListener(LinkAdapter owner, ImageView imageView) {
    super();
    this.owner = owner;
    this.imageView = imageView;
  }

  /** Clears the image while the new one is loading. */
  @Override
  public void a(String imageUri, View view) {
    // The transparent colour resource blanks the view, and the inherited handling still runs
    // afterwards.
    imageView.setImageResource(android.R.color.transparent);
    super.a(imageUri, view);
  }
}
