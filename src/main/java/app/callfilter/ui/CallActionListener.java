/*
 * Handles taps on the call detail screen's action buttons, choosing the behaviour by the integer
 * given at construction: 0 opens the dialer, 1 opens an SMS compose screen, 2 starts the rule
 * options flow, 3 copies the number, and any other value shows the report dialog. Each branch
 * reads the phone number from the screen's fragment arguments. The "numberFormated" key is used
 * for dialing, messaging, copying and rule matching. The "number" key is used for country-code
 * parsing and reporting. The rule branch subscribes to the rule list LiveData and hands what it
 * emits to a ListObserver of type 0, which builds the action dialog.
 */
package app.callfilter.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import app.core.MultiTypeHolder;
import app.util.RuleDialogCallback;
import app.viewmodel.ForwardingObserver;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class CallActionListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: values 0 to 3 each have their own case, and every other value
     * falls through to the report dialog.
     */
    public final int type;
    public final CallDetailFragment screen;

    public CallActionListener(CallDetailFragment screen, int id) {
        this.type = id;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
        case 0:
                // Without arguments there is no number at all, so the click is ignored silently
                // and no toast is shown.
                if (this.screen.getArguments() == null) {
                        return;
                    }
            
                String numberFormated = this.screen.getArguments()
                        .getString("numberFormated");
            
                if (numberFormated != null && !numberFormated.isEmpty()) {
                    // ACTION_DIAL only fills the dialer with the number. The user still has to
                    // place the call, so no call permission is needed here.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + numberFormated));
                    this.screen.startActivity(intent);
                } else {
                    // Reached both when the key is missing and when it holds an empty string.
                    Toast.makeText(this.screen.context,
                            "Numéro non disponible.",
                            Toast.LENGTH_SHORT).show();
                }
        break;
        case 1:
                if (this.screen.getArguments() == null) {
                return;
                }
            
                String numberFormatedr = this.screen.getArguments()
                    .getString("numberFormated");

                if (numberFormatedr != null && !numberFormatedr.isEmpty()) {
                // Lancer l’appli Messages
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + numberFormatedr)); // URI = numéro
                    // With the package pinned, the intent can resolve only to that one app. If the
                    // app is absent, startActivity throws ActivityNotFoundException, which is
                    // caught below, and no app chooser is shown.
                    intent.setPackage("com.google.android.apps.messaging");

                    try {
                        this.screen.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this.screen.context,
                                "Application 'Messages' introuvable sur ce téléphone.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.screen.context,
                            "Numéro de téléphone non disponible.",
                            Toast.LENGTH_SHORT).show();
                }
        break;
        case 2:
                String number3f = this.screen.getArguments() != null
                    ? this.screen.getArguments().getString("numberFormated")
                    : "";
                // Stays empty when parsing fails, so the later country-code check then works with
                // an empty prefix.
                String phonePrefix3 = "";
                RuleDialogCallback callback3 = new RuleDialogCallback(false,
                    this.screen.requireActivity(), this.screen.filterViewModel,
                    this.screen.getParentFragmentManager());
                    // Obtenir la liste des règles existantes depuis la base de données
                LiveData rulesLiveData3 = (LiveData) MultiTypeHolder
                    .getInstance(CallFilterDatabase.getInstance(this.screen.context)).secondary;
                String number3 = this.screen.getArguments() != null ?
                        this.screen.getArguments().getString("number") : "";
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                try {
                    // Parsed with an empty default region, so a number is only understood when it
                    // carries its own international prefix. For example, "+44 20 7946 0000" gives
                    // country code 44 and the prefix "+44".
                    phonePrefix3 = "+" + phoneUtil.parse(number3, "").getCountryCode();
                } catch (NumberParseException e) {
                    e.printStackTrace();
                }
                // The observation is tied to the view lifecycle, so it ends when the view is
                // destroyed. ListObserver type 0 receives the rule list and builds the dialog from
                // number3f and phonePrefix3.
                rulesLiveData3.observe(this.screen.getViewLifecycleOwner(),
                    new ForwardingObserver(rulesLiveData3, new ListObserver(this.screen, number3f, phonePrefix3,
                    callback3, 0)));
        break;
        case 3:
                String numbercp = this.screen.getArguments() != null ?
                        this.screen.getArguments().getString("numberFormated") : "";
                if (numbercp != null && !numbercp.isEmpty()) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                            this.screen.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    // The label "number" only describes the clip; the text that gets pasted is
                    // numbercp.
                    android.content.ClipData clip = android.content.ClipData.newPlainText("number", numbercp);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(this.screen.getContext(), "Numéro copié dans le presse-papiers", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.screen.getContext(), "Aucun numéro à copier", Toast.LENGTH_SHORT).show();
                }
        break;
        default:
                // Reporting uses the raw "number" argument, not the formatted one, and passes it
                // to DialogClickListener type 0, which builds the report SMS.
                String numberc = this.screen.getArguments() != null ? this.screen.getArguments().getString("number") : "";
                // The dialog has a single item, so the listener receives which = 0 for it.
                AlertDialog dialog = new AlertDialog.Builder(this.screen.context)
                        .setTitle("Signaler")
                        .setItems(new String[]{"Signaler via 33700"}, new DialogClickListener(this.screen, numberc, 0))
                        .show();
        }
    }
}
