/*
 * Implemented by the simple and lookup matchers, each switching on its mode.
 */
package app.matcher;

/**
 * Tells whether a call matches a rule's value.
 */
public interface CallMatcher {
    boolean matches(CallInfo call, String pattern);
}
