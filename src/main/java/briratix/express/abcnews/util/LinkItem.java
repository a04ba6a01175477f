/*
 * Plain holder for a link's title, description and URL text.
 */
package briratix.express.abcnews.util;

public class LinkItem{
	 public String title;
	 public String description;
	 public String url;
}
