/*
 * Holds one selectable entry: a fixed index, position and label, and a selected flag that starts
 * false.
 */
package app.ui2;

public final class ItemState {
	public final int index;
	public final String label;
	public boolean selected;
	public final int position;

	public ItemState(int index, int position, String label)
	{
		this.index = index;
		this.position = position;
		this.label = label;
		selected = false;
	}
}
