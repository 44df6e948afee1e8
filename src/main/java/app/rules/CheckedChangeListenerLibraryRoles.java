// Library role of app.rules.CheckedChangeListener, moved here verbatim and kept out of the build:
// the default kind forwards to Material Chip's internal listener field. Nothing in the app
// constructs that kind.
import com.google.android.material.chip.Chip;
            default:
                /**
                 * Only a Chip target reaches this branch; any other object fails the cast before a
                 * listener runs.
                 */
                Chip chip = (Chip) target;
                CompoundButton.OnCheckedChangeListener listenerChip = chip.p;
                /**
                 * A chip with no listener set ignores the change.
                 */
                if (listenerChip != null) {
                    listenerChip.onCheckedChanged(button, isChecked);
                }
