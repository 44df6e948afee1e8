/*
 * Check box that can tint its button with a colour list built from three theme colours, one colour
 * for each combination of enabled and checked. setUseMaterialThemeColors applies or clears that
 * tint. onAttachedToWindow reapplies it only when the flag is on and no button tint is present.
 */
package app.ui3;

import button.ButtonTintHelper;
import color.TypeConverters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import widget.CompatCheckBox;

public final class MaterialCheckBox extends CompatCheckBox {

    /**
     * Rows are matched against the view state in order and the first match wins; a negative
     * attribute requires that state to be absent. Row i pairs with colors[i].
     */
    public static final int[][] CHECKED_STATES = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public boolean useMaterialThemeColors;
    public ColorStateList tintList;

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and then reused, so the theme colours are read only once per view.
        if (tintList == null) {
            // 1. Récupère les couleurs du thème via TypeConverters.resolveColor
            int colorPrimary = TypeConverters.resolveColor(this, 2130968836);
            int colorSurface = TypeConverters.resolveColor(this, 2130968855);
            int colorOnSurface = TypeConverters.resolveColor(this, 2130968878);

            int[] colors = new int[4];

            // 2. Mélange les couleurs selon l’état (100%, 54%, 38%, 38%)
            colors[0] = TypeConverters.layerColors(1.0f, colorOnSurface, colorPrimary);
            colors[1] = TypeConverters.layerColors(0.54f, colorOnSurface, colorSurface);
            colors[2] = TypeConverters.layerColors(0.38f, colorOnSurface, colorSurface);
            colors[3] = TypeConverters.layerColors(0.38f, colorOnSurface, colorSurface);

            // 3. Applique le tableau de couleurs au ColorStateList
            tintList = new ColorStateList(CHECKED_STATES, colors);
        }


        return tintList;
    }

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when a button tint already exists, so a tint set before attachment is kept.
        if (useMaterialThemeColors) {
            if (ButtonTintHelper.getButtonTintList(this) == null) {
                setUseMaterialThemeColors(true);
            }
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTintHelper.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            ButtonTintHelper.setButtonTintList(this, null);
        }
    }
}
