/*
 * Routes page events by kind. Kind 1 moves a PagerIndicator as pages scroll, and kind 2 calls
 * b(false) on a b_2 delegate after scroll-state changes and selections. Kind 3 holds an ArrayList
 * of PageListeners as its delegate. The only constructor shown builds kind 3 with an empty list,
 * and each override returns without acting for kinds it does not handle.
 */
package app.ui2;

import androidx.annotation.NonNull;

import indicator.PagerIndicator;
import pager.PageListener;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * The library-internal roles that PageCallbackDispatcher held in the first commit: ViewPager2's
 * CompositeOnPageChangeCallback (kind 3), FragmentStateAdapter's max-lifecycle enforcer (kind 2) and
 * a tab indicator's scroll listener (kind 1), under obfuscated names. Nothing in the app reaches
 * them, so this file stays out of the build; PageCallbackDispatcher.java keeps kind 0.
 */
// Kind 3 forwards every page event to a list of listeners
final class PageCallbackDispatcherLibraryRoles extends PageListener {

    /**
     * Selects the branch in every override. Because it is final, a dispatcher's role never changes
     * after construction.
     */
    public final int kind;
    /**
     * Its real type depends on kind and is cast on each event, so a delegate that does not match
     * its kind throws ClassCastException at the first event it handles.
     */
    public final Object delegate;

    /**
     * Kind 0 wraps an OverviewFragment, 1 a PagerIndicator and 2 a b_2. Kind 3 comes only from the
     * no-argument constructor.
     */
    public PageCallbackDispatcherLibraryRoles() {
        this.kind = 3;
        ArrayList<PageListener> callbacks = new ArrayList();
        // Three is only the starting capacity; the list grows as listeners are added.
        callbacks.ensureCapacity(3);
        // The list starts empty, so a kind 3 dispatcher forwards nothing until the list has
        // entries.
        this.delegate = callbacks;
    }

    @Override
    public void onScrollStateChanged(int state) {

        switch (this.kind) {

            // Kind 2 reacts to scroll-state changes and to selections with the same call, and it
            // ignores scroll offsets.
            case 2:

                ((androidx.viewpager2.adapter.b_2) this.delegate).b(false);
                return;

            case 3:

                // The list must not change during dispatch. A ConcurrentModificationException is
                // rethrown as IllegalStateException.
                try {
                    // Listeners are called in insertion order. The for-each iterator is what
                    // raises ConcurrentModificationException when a listener edits the list
                    // mid-loop.
                    for(PageListener item :  (ArrayList<PageListener>) this.delegate) {
                        item.onScrollStateChanged(state);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {

        switch (this.kind) {

            // Only position and positionOffset reach the indicator, and the pixel offset is
            // dropped. For example, halfway from page 1 to page 2 passes 1 and 0.5.
            case 1:

                ((PagerIndicator) this.delegate).setScrollPosition(position, positionOffset);
                return;

            case 3:

                try {
                    for(PageListener item : (ArrayList<PageListener>) delegate) {
                        item.onScrolled(position, positionOffset, positionOffsetPixels);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onSelected(int position) {

        switch (this.kind) {

            // Kind 1 ignores selection; only scroll offsets move the indicator.
            case 1:

            // Kind 0 also falls into this default branch, so it does nothing on selection.
            default:

                return;

            case 2:

                ((androidx.viewpager2.adapter.b_2) this.delegate).b(false);
                return;

            case 3:

                try {
                    for(PageListener callback : (ArrayList<PageListener>) this.delegate) {
                        // Each listener sees the same position. Any other exception thrown by a
                        // listener stops the loop and propagates unchanged.
                        callback.onSelected(position);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                return;
        }
    }
}
