/*
 * Immutable record pairing a contact's id and name with the matched phone number, all set by the
 * constructor.
 */
package app.util;

/**
 * A device contact found for a phone number.
 */
public class Contact {
    public final String id;
    public final String name;
    public final String number;

    public Contact(String id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }
}
