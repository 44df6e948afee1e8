/*
 * Shows a short toast chosen by mode, and in mode 1 and the default mode also refreshes the
 * editor. Since it calls Toast it is meant to run on the main thread, where DatabaseRunnable posts
 * it.
 */
package ui.rules;

import android.widget.Toast;

/** @noinspection ALL*/
public final class ToastRunnable implements Runnable {

    public final int mode;

    public final RuleAdapterHolder editor;

    public ToastRunnable(RuleAdapterHolder editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Modes 0 and 2 only show a message and change nothing else.
            case 0 -> Toast.makeText(this.editor.context, "Règle supprimée", Toast.LENGTH_SHORT).show();
            case 1 -> {
                RuleAdapterHolder editor = this.editor;
                Toast.makeText(editor.context, "Règle modifiée avec succès!", Toast.LENGTH_SHORT).show();
                editor.refresh();
            }
            case 2 -> Toast.makeText(this.editor.context, "Erreur : règle introuvable", Toast.LENGTH_SHORT).show();
            case 3 -> {
                RuleAdapterHolder context = this.editor;
                int total = context.countries.size();
                // Entries still selected are the rules that remain. For example, 200 countries
                // with 3 selected shows 3.
                long selected = context.countries.stream().filter(new SelectedPredicate()).count();
                int remaining = (int) selected;
                Toast.makeText(context.context, "Règle supprimée (" + remaining + " restante(s))", Toast.LENGTH_SHORT).show();
            }
            default -> {
                RuleAdapterHolder editor = this.editor;

                // Rafraîchit sauf en mode INDICATOR
                if (!editor.ruleMode.equals("INDICATOR")) {
                    editor.refresh();
                    Toast.makeText(editor.context, "Règle ajoutée avec succès!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
