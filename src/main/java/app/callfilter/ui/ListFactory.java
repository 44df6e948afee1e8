/*
 * Every kind yields a new, separate ArrayList and ignores the key, so each section built through
 * computeIfAbsent in ContactAdapter.setSections owns its own list.
 */
package app.callfilter.ui;

import java.util.ArrayList;
import java.util.function.Function;

// Creates the empty list for a new section key.
public final class ListFactory implements Function {
    public final int kind;

    public ListFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return new ArrayList();
            case 1:
                return new ArrayList();
            default:
                return new ArrayList();
        }
    }

}
