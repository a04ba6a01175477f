/*
 * Builds asset-relative paths by prefixing a filename with its images or sounds folder; the name
 * is appended unchanged.
 */
package briratix.express.abcnews.data;

public class ResourcePaths
{
	public static String normalImagePath(String filename)
	{
		return "images/normal/" + filename;
	}

	public static String pressedImagePath(String filename)
	{
		return "images/pressed/" + filename;
	}
	
	public static String soundPath(String filename)
	{
		return "sounds/" + filename;
	}
}
