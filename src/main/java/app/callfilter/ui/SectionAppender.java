/*
 * Called by LinkedHashMap.forEach in ContactAdapter.setSections once per letter key; it writes
 * into the adapter's items list, which setSections cleared beforehand, and leaves notifying the
 * view to the caller.
 */
package app.callfilter.ui;

import java.util.List;
import java.util.function.BiConsumer;

// Appends a section header followed by the contacts of that section.
public final class SectionAppender implements BiConsumer {
    public final ContactAdapter adapter;

    public SectionAppender(ContactAdapter contactAdapter) {
        this.adapter = contactAdapter;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ContactAdapter contactAdapter = this.adapter;
        String str = (String) obj;
        List list = (List) obj2;
        List<Object> list2 = contactAdapter.items;
        list2.add(str);
        list2.addAll(list);
    }
}
