/*
 * When the bound view is clicked, opens the link's URL in whichever app handles ACTION_VIEW,
 * starting it from the owning adapter's context.
 */
package briratix.express.abcnews.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UrlClickListener implements View.OnClickListener {
  final LinkAdapter owner;
  final LinkItem link;

  UrlClickListener(LinkAdapter owner, LinkItem link) {
    this.owner = owner;
    this.link = link;
  }

  @Override
  public void onClick(View v) {
    owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url)));
  }
}
