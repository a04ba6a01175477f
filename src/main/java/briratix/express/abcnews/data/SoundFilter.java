/*
 * Selects whether SoundDao.query returns all visible sounds or only favorites.
 */
package briratix.express.abcnews.data;

public enum SoundFilter
{
    ALL, FAVORITES_ONLY;
}
