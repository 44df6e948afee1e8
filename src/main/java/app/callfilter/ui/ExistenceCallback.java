/*
 * Single-method interface, so a lambda can implement it.
 */
package app.callfilter.ui;

/**
 * Told whether a rule about to be added is already stored.
 */
public interface ExistenceCallback {
    void onResult(boolean exists);
}
