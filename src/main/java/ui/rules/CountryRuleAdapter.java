/*
 * RecyclerView adapter that shows one row per CountryEntry in the list it was given. Each row has
 * a 'name (code)' label, an info icon whose drawable follows the selected flag, and a flag image.
 * The flag comes from an ISO region code, looked up first in a static table of hyphenated '+1-'
 * codes and then in libphonenumber's region list, with the country name settling codes that
 * several countries share. That region is then mapped to a 'flag_' drawable by name. Clicks on the
 * icon go to a MultiClickListener built with this adapter, the entry and the holder.
 */
package ui.rules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.onboarding.MultiClickListener;

import com.sytanex.prefixebloqueur.R;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;


public final class CountryRuleAdapter extends RecyclerView.Adapter {
    public final List<CountryEntry> rules;
    public final RuleToggleListener listener;
    /**
     * Keys are the exact dial-code strings, plus sign and hyphen included, so only entries written
     * like '+1-876' hit this table.
     */
    public static final HashMap<String, String> flagByDialCode = new HashMap<>();

    static {
        flagByDialCode.put("+1-242", "bs"); // Bahamas
        flagByDialCode.put("+1-246", "bb"); // Barbados
        flagByDialCode.put("+1-268", "ag"); // Antigua and Barbuda
        flagByDialCode.put("+1-284", "vg"); // Îles Vierges britanniques
        flagByDialCode.put("+1-345", "ky"); // Îles Caïmans
        flagByDialCode.put("+1-441", "bm"); // Bermudes
        flagByDialCode.put("+1-473", "gd"); // Grenade
        flagByDialCode.put("+1-664", "ms"); // Montserrat
        flagByDialCode.put("+1-671", "gu"); // Guam
        flagByDialCode.put("+1-684", "as"); // Samoa américaines
        flagByDialCode.put("+1-758", "lc"); // Sainte-Lucie
        flagByDialCode.put("+1-767", "dm"); // Dominique
        flagByDialCode.put("+1-784", "vc"); // Saint-Vincent-et-les-Grenadines
        flagByDialCode.put("+1-787", "pr"); // Porto Rico
        flagByDialCode.put("+1-809", "do"); // République dominicaine
        flagByDialCode.put("+1-868", "tt"); // Trinité-et-Tobago
        flagByDialCode.put("+1-876", "jm"); // Jamaïque
    }

    public CountryRuleAdapter(ArrayList<CountryEntry> rules, RuleToggleListener listener) {
        this.rules = rules;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return rules.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_rule, parent, false);
        final RuleViewHolder viewHolder = new RuleViewHolder(view);
        viewHolder.label = view.findViewById(R.id.labelTv);
        viewHolder.flagImage = view.findViewById(R.id.flagIv);
        viewHolder.toggleImage = view.findViewById(R.id.infoIv);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderCasted,int position) {
        final  RuleViewHolder viewHolder = ((RuleViewHolder) viewHolderCasted);
        final CountryEntry rule = rules.get(position);
        final String dialCode = rule.dialCode;
        final TextView labelTv = viewHolder.label;
        labelTv.setText(rule.name + " (" + dialCode + ")");

        boolean selected = rule.selected;

        final ImageView infoIv = viewHolder.toggleImage;
        // The icon is set on every bind, so a recycled row never keeps the previous entry's state.
        infoIv.setImageResource(selected ? R.drawable.ic_info_selected : R.drawable.ic_info_outline);


        String isoCode = null;

        if (flagByDialCode.containsKey(dialCode)) {
            isoCode = flagByDialCode.get(dialCode);
        } else {
            try {
                // Only the part before the first hyphen is parsed; '+44' gives 44.
                String numeric = dialCode.replace("+", "").split("-")[0];
                int code = Integer.parseInt(numeric);

                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                var regions = phoneUtil.getRegionCodesForCountryCode(code);

                // Codes 1, 7, 358 and 599 are shared, so the French or unaccented country name
                // picks the region; a name not listed here falls through to the first region in
                // the list.
                if (code == 1) {
                    if (rule.name.equalsIgnoreCase("Canada")) {
                        isoCode = "ca";
                    } else if (rule.name.equalsIgnoreCase("États-Unis") || rule.name.equalsIgnoreCase("Etats-Unis")) {
                        isoCode = "us";
                    }
                } else if (code == 7) {
                    if (rule.name.equalsIgnoreCase("Kazakhstan")) {
                        isoCode = "kz";
                    } else if (rule.name.equalsIgnoreCase("Russie")) {
                        isoCode = "ru";
                    }
                } else if (code == 358) {
                    if (rule.name.equalsIgnoreCase("Åland") || rule.name.equalsIgnoreCase("Aland")) {
                        isoCode = "ax";
                    } else if (rule.name.equalsIgnoreCase("Finlande")) {
                        isoCode = "fi";
                    }
                } else if (code == 599) {
                    if (rule.name.equalsIgnoreCase("Curaçao")) {
                        isoCode = "cw";
                    } else if (rule.name.equalsIgnoreCase("Saint-Martin")) {
                        isoCode = "sx";
                    }
                }

                // Sinon, on prend le premier code ISO de la liste
                if (isoCode == null && !regions.isEmpty()) {
                    isoCode = regions.get(0);
                }

            } catch (Exception e) {
                isoCode = null;
            }
        }

        ImageView flagIv = viewHolder.flagImage;
        if (isoCode != null) {
            View itemView = viewHolder.itemView;
            // Region codes come back in upper case, so 'GB' becomes 'flag_gb'; Locale.ROOT keeps
            // the lowercasing independent of the device language.
            String drawableName = "flag_" + isoCode.toLowerCase(Locale.ROOT);
            int resId = itemView.getContext().getResources()
                    .getIdentifier(drawableName, "drawable", itemView.getContext().getPackageName());
            // getIdentifier returns 0 when no drawable has that name, and that falls back to the
            // default flag.
            flagIv.setImageResource(resId != 0 ? resId : R.drawable.ic_flag_default);
        } else {
            flagIv.setImageResource(R.drawable.ic_flag_default);
        }

        // gestion du clic sur l'icône
        infoIv.setOnClickListener(new MultiClickListener(this, rule, viewHolder, 2));
    }

}
