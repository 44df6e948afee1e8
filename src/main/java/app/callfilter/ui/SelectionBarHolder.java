/*
 * Bundles three references typed as Object, so each reader casts them to the types it expects. The
 * fields are final, so the holder never points elsewhere after construction.
 */
package app.callfilter.ui;

/**
 * The views CallLogAdapter.updateSelectionBar writes: the log screen, the selection count text and
 * the select-all button shown while entries are selected.
 */
public final class SelectionBarHolder {
    public final Object fragment;
    public final Object countView;
    public final Object clearButton;

    public SelectionBarHolder(Object fragment, Object countView, Object clearButton) {
        this.fragment = fragment;
        this.countView = countView;
        this.clearButton = clearButton;
    }
}
