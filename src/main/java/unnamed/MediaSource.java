/*
 * Read-only media source view: a title, item count and icon.
 */
package unnamed;

public interface MediaSource
{
    public String getTitle();

    public int getCount();

    public MediaSourceIcon getIcon();
}
