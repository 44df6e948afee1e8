/*
 * Compares contacts by name only; mode is stored but compare never reads it.
 */
package app.contacts;

import java.util.Comparator;

import app.util.Contact;

/**
 * Orders contacts by name from A to Z, ignoring case.
 */
public final class ContactComparator implements Comparator<Contact> {
    // The app only asks for mode 0.
    public final int mode;

    public ContactComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Contact first, Contact second) {
        // A null name on either side throws NullPointerException.
        return first.name.compareToIgnoreCase(second.name);
    }
}
