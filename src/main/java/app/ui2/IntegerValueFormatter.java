/*
 * A chart value formatter that shows a float as a whole number; every kind, including the default,
 * casts to int, which truncates toward zero.
 */
package app.ui2;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class IntegerValueFormatter extends ValueFormatter {

    public final int kind;
    public IntegerValueFormatter(int kind) {
        this.kind = kind;
    }
    @Override
    public String getFormattedValue(float value) {

        switch (kind) {
            case 1:
                // Example: 3.9 shows as "3" and -2.7 as "-2"; the cast never rounds.
                return String.valueOf((int) value);
            case 2:
                return String.valueOf((int) value);
            case 3:
                return String.valueOf((int) value);
            case 4:
                return String.valueOf((int) value);
            case 5:
                return String.valueOf((int) value);
            case 6:
                return String.valueOf((int) value);
            case 7:
                return String.valueOf((int) value);
            case 8:
                return String.valueOf((int) value);
            default:
                return String.valueOf((int) value);
        }
    }
}
