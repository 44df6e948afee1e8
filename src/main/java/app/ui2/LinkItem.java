/*
 * Immutable holder of one address string, set once by the constructor.
 */
package app.ui2;

/**
 * A shortcut that opens a web address.
 */
public final class LinkItem {
	public final String url;

	public LinkItem(String url)
	{
		this.url = url;
	}
}
