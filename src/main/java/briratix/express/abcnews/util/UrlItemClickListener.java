/*
 * Opens the URL of the clicked list row with an ACTION_VIEW intent; the row position is used as an
 * index into the owner's links list, so that list must follow the list view's order.
 */
package briratix.express.abcnews.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class UrlItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final LinkListController owner;

  UrlItemClickListener(LinkListController owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.links.get(position).url)));
  }
}
