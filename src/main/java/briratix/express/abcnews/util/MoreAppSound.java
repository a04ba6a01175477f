package briratix.express.abcnews.util;

/**
 * Plain holder for one entry of the more-apps list.
 */
public class MoreAppSound {
	public String linkButtonType;
	public String soundName;
	public String linkSoundType;
}
