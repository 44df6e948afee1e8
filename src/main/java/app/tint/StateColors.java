package app.tint;

import color.ColorAlphaUtils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

/**
 * Builds and queries tint state lists. Every color taken from a source list gets its alpha
 * doubled, capped at 255.
 */
public abstract class StateColors {
    public static final int[] SELECTED_STATE = {android.R.attr.state_selected};
    public static final int[] SELECTED_PRESSED_STATE = {android.R.attr.state_selected,
            android.R.attr.state_pressed};
    public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    public static final int[] FOCUSED_STATE = {android.R.attr.state_focused};

    public static ColorStateList buildTintStateList(ColorStateList tintColor) {
        int[][] states = new int[3][];
        int[] colors = new int[3];
        states[0] = SELECTED_STATE;
        // A selected view uses the source's selected-and-pressed color, not its plain selected
        // color.
        colors[0] = StateColors.getStateColor(tintColor, SELECTED_PRESSED_STATE);
        states[1] = StateColors.FOCUSED_STATE;
        colors[1] = StateColors.getStateColor(tintColor, states[1]);
        // ColorStateList uses the first spec that matches, and the empty spec matches every state.
        // It must stay last, or it would hide the entries above it.
        states[2] = StateSet.NOTHING; // Default / fallback state
        // The fallback takes the source's pressed color, so an idle view is tinted like a pressed
        // one.
        colors[2] = StateColors.getStateColor(tintColor, StateColors.PRESSED_STATE);
        return new ColorStateList(states, colors);
    }

    /**
     * Safely retrieves the color for a specific state from a ColorStateList.
     * <p>
     * This method handles potential null ColorStateList inputs and doubles the
     * alpha of the returned color, capped at 255.
     * </p>
     *
     * @param colors The ColorStateList to query, which may be null.
     * @param state  The state to retrieve the color for (e.g., from {@link StateColors}).
     * @return The adjusted color for the specified state. Returns a transparent
     * color if the input ColorStateList is null.
     */
    public static int getStateColor(ColorStateList colors, int[] state) {
        // Determine the base color for the given state.
        // If colors is null, default to fully transparent.
        // Otherwise, get the color for the state, falling back to the list's default color.
        int base = colors != null ? colors.getColorForState(state, colors.getDefaultColor()) : 0;

        // Alpha 64 becomes 128, and alpha 200 becomes 255 after the cap. A null source gives 0,
        // which stays fully transparent.
        return ColorAlphaUtils.withAlpha(base, Math.min(Color.alpha(base) * 2, 255));
    }

    /**
     * Returns the provided ColorStateList if it's not null, otherwise returns a default,
     * transparent ColorStateList.
     * <p>
     * This is a utility method for safely handling potentially null tint values.
     * </p>
     *
     * @param tint The ColorStateList to check, which may be null.
     * @return The original tint if non-null, or a default transparent ColorStateList.
     */
    public static ColorStateList nonNullTint(ColorStateList tint) {
        if (tint != null) {
            return tint;
        }
        // Otherwise, return a default, transparent color state list.
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    /**
     * Determines if an array of view states represents an "enabled" and "interactive"
     * state (focused, pressed, or hovered).
     * <p>
     * This utility checks if the element is generally enabled and also has at least one
     * of the specified interactive states to be considered "on".
     * </p>
     *
     * @param state The array of state attributes.
     * @return {@code true} if the state is both {@code state_enabled} and has at least
     * one of {@code state_focused}, {@code state_pressed}, or {@code state_hovered};
     * {@code false} otherwise.
     */
    public static boolean isEnabledInteractive(int[] state) {
        // An empty array returns false. Attribute order and duplicates do not change the result.
        boolean isEnabled = false;
        boolean isAnyInteractive = false;

        for (int attr : state) {
            // Only positive ids match here. A negated id, meaning "state not set", never counts.
            if (attr == android.R.attr.state_enabled) {
                isEnabled = true;
            } else if (attr == android.R.attr.state_focused
                    || attr == android.R.attr.state_pressed
                    || attr == android.R.attr.state_hovered) {
                isAnyInteractive = true;
            }
        }
        return isEnabled && isAnyInteractive;
    }
}
