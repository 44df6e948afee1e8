/*
 * Routes clicks from many screens through one listener. Each branch reads or changes state held by
 * its owner object: it may start a Google Play Billing purchase, show or hide an input panel,
 * expand or collapse a shortcut list, replace the fragment container with another screen, open a
 * link, change a rule's order, toggle call-log selection, keep one rule panel open at a time, or
 * show a rule description dialog. The listener keeps only its three final fields, so one instance
 * gives the same behaviour on every click.
 */
package app.ui.click;

import com.sytanex.prefixebloqueur.R;
import app.callfilter.ui.CallDetailFragment;
import app.callfilter.ui.CallLogAdapter;
import app.callfilter.ui.CallViewHolder;
import app.onboarding.BlankFragment;
import app.rules.DialogButtonColorListener;
import app.rules.RuleAdapter;
import app.rules.RuleHolder;
import app.rules.RuleItemHolder;
import app.rules.RuleViewHolder;
import app.ui2.LinkItem;
import app.ui2.ItemState;
import app.ui2.MainFragment;
import app.ui2.PackageItem;
import app.ui2.BillingFragment;
import app.ui2.PurchaseUpdateListener;
import app.ui2.ShortcutsFragment;
import app.util.Contact;
import androidx.appcompat.app.AlertDialog;
import app.data.RuleRepository;
import entity.RuleEntry;
import app.util.RuleDialogCallback;
import app.settings.SettingsFragment;
import app.format.PhoneNumberFormatter;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * One click listener shared by many screens. The action code picks the branch, and each branch
 * casts owner and argument to its own types. A listener built with types that don't match its
 * action throws ClassCastException on click. Any action outside 1 to 10 falls to the default
 * branch.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * The object a branch reads or changes. Its required type depends on action: for example a
     * ShortcutsFragment for actions 3 to 5. Action 6 never reads it.
     */
    public final Object owner;
    /**
     * Second input, usually the clicked item or a view. Action 10 and the default branch use it as
     * the view whose context builds the dialog.
     */
    public final Object argument;
    /**
     * Final, so a given listener always runs the same branch.
     */
    public final int action;

    /**
     * Nothing is checked here, so owner and argument may be null for a branch that never reads
     * them.
     */
    public ActionClickListener(Object owner, Object argument, int action) {
        this.action = action;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        // Scratch string reused by several branches: the URL in action 5, the formatted number in
        // action 6, and the dialog text in action 10 and the default branch.
        String explanation;
        switch (this.action) {
            case 1: {
                // The owner gives access to the billing fragment, whose products list and
                // billingClient are used below.
                PurchaseUpdateListener purchaseUpdateListener = (PurchaseUpdateListener) this.owner;
                BillingFragment packagesFragment = purchaseUpdateListener.fragment;
                PackageItem packageItem = (PackageItem) this.argument;
                Log.d("PackagesFragment", "Click sur package : " + packageItem.sku);
                ProductDetails matchedProduct = null;
                // Linear search by product ID. The first match wins, so later entries with a
                // duplicate ID are never used. An empty list leads to the error log below.
                for (ProductDetails product : packagesFragment.products) {
                    if (product.getProductId().equals(packageItem.sku)) {
                        matchedProduct = product;
                        break;
                    }
                }
                if (matchedProduct != null) {
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    // A subscription needs an offer token, and only index 0 of the offer list is
                    // used. If there are no offers, nothing is added here and the list built below
                    // is empty.
                    if (matchedProduct.getProductType().equals("subs")) {
                        List<ProductDetails.SubscriptionOfferDetails> offers = matchedProduct.getSubscriptionOfferDetails();
                        if (offers != null && !offers.isEmpty()) {
                            ProductDetails.SubscriptionOfferDetails offer = offers.get(0); // première offre
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(matchedProduct).setOfferToken(offer.getOfferToken()).build());
                        }
                    } else {
                        // Produit non-subs (one-time purchase)
                        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(matchedProduct).build());
                    }

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();

                    // requireActivity throws IllegalStateException when the fragment is no longer
                    // attached to an activity.
                    FragmentActivity activity = packagesFragment.requireActivity();
                    packagesFragment.billingClient.launchBillingFlow(activity, billingFlowParams);
                } else {
                    Log.e("PackagesFragment", "ProductDetails non trouvé pour SKU : " + packageItem.sku);
                }
                return;
            }
            case 2: {
                // Switches the field between VISIBLE and GONE, so the hidden field also frees its
                // layout space. An INVISIBLE field counts as not visible, so it becomes VISIBLE.
                TextInputLayout advancedLayout = (TextInputLayout) this.owner;
                TextView toggleButton = (TextView) this.argument;
                if (advancedLayout.getVisibility() == View.VISIBLE) {
                    advancedLayout.setVisibility(View.GONE);
                    toggleButton.setText("Paramètres");
                } else {
                    advancedLayout.setVisibility(View.VISIBLE);
                    toggleButton.setText("Afficher moins");
                }
                return;
            }
            case 3: {
                ShortcutsFragment fragment = (ShortcutsFragment) this.owner;
                // Collapsing leaves the list to the fragment's hideItems and refreshItems.
                // Expanding rebuilds the full list here.
                if (fragment.expanded) {
                    fragment.hideItems();
                    fragment.expanded = false;
                    fragment.refreshItems();
                } else {
                    fragment.expanded = true;
                    // Clearing first keeps repeated expansion from duplicating entries. The
                    // indexes 1 to 8 set here are the ones action 4's navigation switch handles.
                    fragment.items.clear();
                    fragment.items.add(new ItemState(1, R.drawable.ic_tab_shop, "Donations"));
                    fragment.items.add(new ItemState(2, R.drawable.ic_call_received_24, "Récents"));
                    fragment.items.add(new ItemState(3, R.drawable.ic_contact_list_24, "Contact"));
                    fragment.items.add(new ItemState(4, R.drawable.ic_do_not_disturb_on_24, "Liste Noire"));
                    fragment.items.add(new ItemState(5, R.drawable.ic_notifications_active_24, "Liste Blanche"));
                    fragment.items.add(new ItemState(6, R.drawable.ic_calendar_month_24, "Calendrier"));
                    fragment.items.add(new ItemState(7, R.drawable.ic_settings_24, "Paramètres"));
                    fragment.items.add(new ItemState(8, R.drawable.ic_question_answer_24, "Politique"));
                    Context context = fragment.getContext();
                    // getContext returns null once the fragment is detached. This makes the
                    // failure a NullPointerException here, before getSharedPreferences is called.
                    Objects.requireNonNull(context);
                    SharedPreferences prefs = context.getSharedPreferences("shortcuts", Context.MODE_PRIVATE);
                    // Selections are saved as index strings. For example, a saved set {"2","7"}
                    // marks Récents and Paramètres selected and the other six unselected. With
                    // nothing saved, the empty default leaves every item unselected.
                    Set<String> ids = prefs.getStringSet("selected_shortcuts", new HashSet<>());
                    for (ItemState item : fragment.items) {
                        item.selected = ids.contains(String.valueOf(item.index));
                    }

                }
                View toggle = (View) this.argument;
                // Runs on both paths, so the toggle view is updated after every expand or
                // collapse.
                fragment.updateToggle(toggle);
                return;
            }
            case 4: {
                ShortcutsFragment fragment = (ShortcutsFragment) this.owner;
                ItemState item = (ItemState) this.argument;
                Fragment selectedFragment;
                Bundle args;
                // Maps a shortcut index to a screen and the tab it opens. For example, index 5
                // opens the rules screen with selected_tab 2, and index 4 opens it with
                // selected_tab 0. Any index outside 1 to 8 hits default and returns before a
                // transaction starts.
                switch (item.index) {
                    default:
                        return;
                    case 1: {
                        selectedFragment = new MainFragment();
                        args = new Bundle();
                        args.putInt("selected_tab", 1);
                        selectedFragment.setArguments(args);
                        break;
                    }
                    case 2: {
                        selectedFragment = new app.callfilter.ui.MainFragment();
                        args = new Bundle();
                        args.putInt("selected_tab", 0);
                        selectedFragment.setArguments(args);
                        break;
                    }
                    case 3: {
                        selectedFragment = new app.callfilter.ui.MainFragment();
                        args = new Bundle();
                        args.putInt("selected_tab", 1);
                        selectedFragment.setArguments(args);
                        break;
                    }
                    case 4: {
                        selectedFragment = new app.rules.MainFragment();
                        args = new Bundle();
                        args.putInt("selected_tab", 0);
                        selectedFragment.setArguments(args);
                        break;
                    }
                    case 5: {
                        selectedFragment = new app.rules.MainFragment();
                        args = new Bundle();
                        args.putInt("selected_tab", 2);
                        selectedFragment.setArguments(args);
                        break;
                    }
                    case 6: {
                        selectedFragment = new app.rules.MainFragment();
                        args = new Bundle();
                        args.putInt("selected_tab", 1);
                        selectedFragment.setArguments(args);
                        break;
                    }
                    case 7: {
                        selectedFragment = new SettingsFragment();
                        args = new Bundle();
                        args.putInt("selected_tab", 0);
                        selectedFragment.setArguments(args);
                        break;
                    }
                    // This is the last case, so it needs no break; control leaves the switch
                    // either way.
                    case 8: {
                        selectedFragment = new BlankFragment();
                        args = new Bundle();
                        args.putInt("selected_tab", 0);
                        selectedFragment.setArguments(args);
                    }
                }
                // Replaces whatever fragment_container holds in the parent manager. Adding to the
                // back stack lets Back restore the previous screen.
                FragmentManager fm = fragment.getParentFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            case 5: {
                ShortcutsFragment fragment = (ShortcutsFragment) this.owner;
                LinkItem item = (LinkItem) this.argument;
                explanation = item.url;
                // ACTION_VIEW lets the system choose a handler for the parsed URL. If no activity
                // can handle it, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(explanation));
                fragment.startActivity(intent);
                return;
            }
            case 6: {
                // Only the Contact argument is read in this branch.
                String number = ((Contact) this.argument).number;
                explanation = PhoneNumberFormatter.format(number);
                Bundle args = new Bundle();
                args.putString("number", number);
                // The detail screen gets the raw number and its formatted form under separate
                // keys.
                args.putString("numberFormated", explanation);
                Fragment fragment = new CallDetailFragment();
                fragment.setArguments(args);
                // The clicked view's context must itself be a FragmentActivity, or this cast
                // throws ClassCastException.
                FragmentActivity activity = (FragmentActivity) v.getContext();
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            case 7: {
                CallViewHolder holder = (CallViewHolder) this.owner;
                CallLogAdapter adapter = (CallLogAdapter) this.argument;
                // NO_POSITION means the holder has no current position, for example while it is
                // being removed. Such clicks are dropped instead of toggling an unrelated row.
                int pos = holder.getPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    adapter.toggleSelection(pos);
                }
                return;
            }
            case 8: {
                RuleDialogCallback callback = (RuleDialogCallback) this.owner;
                RuleEntry rule = (RuleEntry) this.argument;
                // Moves the rule one step up but never below 1: order 3 becomes 2, order 1 stays
                // 1, and 0 becomes 1. The repository update on the next line persists the change.
                rule.order = Math.max(1, rule.order - 1);
                ((RuleRepository) callback.repository).update(rule);
                return;
            }
            case 9: {
                RuleAdapter adapter = (RuleAdapter) this.owner;
                // In selection mode this click changes nothing.
                if (!adapter.selectionMode) {
                    RuleHolder holder = (RuleHolder) this.argument;
                    // adapter.viewHolder records the holder whose extraPanel is open, and
                    // suppressed is that holder's flag. Clicking the open row closes it; clicking
                    // another row first closes the recorded one. Through this path, at most one
                    // panel stays open.
                    if (holder.suppressed) {
                        holder.suppressed = false;
                        holder.extraPanel.setVisibility(View.GONE);
                        // Normally prev is the same holder that was just closed. Clearing the
                        // reference stops the adapter from pointing at a closed row.
                        RuleHolder prev = adapter.viewHolder;
                        if (prev != null) {
                            prev.suppressed = false;
                            prev.extraPanel.setVisibility(View.GONE);
                            adapter.viewHolder = null;
                        }
                    } else {
                        RuleHolder prev = adapter.viewHolder;
                        if (prev != null) {
                            prev.suppressed = false;
                            prev.extraPanel.setVisibility(View.GONE);
                        }
                        holder.suppressed = true;
                        holder.extraPanel.setVisibility(View.VISIBLE);
                        // Recorded so that the next click on any row can close this panel.
                        adapter.viewHolder = holder;
                    }
                }
                return;
            }
            case 10: {
                RuleItemHolder holder = (RuleItemHolder) this.owner;
                // The string form of the rule's type selects the text. Any type not listed gets
                // the generic message.
                String type = holder.rule.getType().toString();
                explanation = switch (type) {
                    case "RECOGNIZED" ->
                            "Cette règle protège les contacts enregistrés sur votre téléphone.\n\nLes numéros reconnus (dans vos contacts) ne seront jamais bloqués, même s'ils correspondent à d'autres critères de blocage.";
                    case "UNRECOGNIZED" ->
                            "Bloque tous les appels provenant de numéros non enregistrés dans vos contacts.\n\nIdéal pour bloquer les appels de numéros inconnus ou suspects. Seuls vos contacts pourront vous appeler.";
                    case "PRIVATE" ->
                            "Bloque les appels dont l'identifiant est masqué ou indisponible.\n\nLes appelants masquant leur numéro ne pourront pas vous joindre. Recommandé pour éviter les appels anonymes.";
                    case "AREA_CODE_PREDEFINED" ->
                            "Bloque automatiquement les appels provenant de plages de numéros prédéfinies comme :\n0162, 0163, 0270, 0271, 0377, 0378, 0424, 0425, 0568, 0569, 0948, 0949, 09475, 09476, 09477, 09478, 09479.\n\nCes plages correspondent souvent à des régions identifiées comme sources potentielles de spams téléphoniques, notamment selon les listes publiées par l'ARCEP.";
                    case "INTERNATIONAL" ->
                            "Les règles internationales permettent de bloquer tous les appels en provenance de l'étranger.\n\nTrès utile pour éviter les spams ou démarchages téléphoniques venant de numéros internationaux inconnus.";
                    case "NOTIFICATION" ->
                            "Cette règle active les notifications à chaque fois qu'un appel est bloqué.\n\nCela permet d'être informé en temps réel sans ouvrir l'application, pratique pour surveiller les blocages.";
                    default -> "Aucune description spéciale.";
                };
                // v is replaced by argument, so the dialog's context and the colour listener come
                // from that view, not from the clicked one.
                v = (View) this.argument;
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("Détail de la règle");
                builder.setMessage(explanation);
                builder.setPositiveButton("OK", null);
                AlertDialog dialog = builder.create();
                // The listener runs when the dialog is shown. This branch passes 0, and the
                // default branch passes 3.
                dialog.setOnShowListener(new DialogButtonColorListener(dialog, v, 0));
                dialog.show();
                return;
            }
            default: {
                // Reached for 0, negative values and anything above 10. The owner must be a
                // RuleViewHolder here, whereas action 10 expects a RuleItemHolder.
                RuleViewHolder holder = (RuleViewHolder) this.owner;
                String type = holder.rule.getType().toString();
                explanation = switch (type) {
                    case "RECOGNIZED" ->
                            "Cette règle protège les contacts enregistrés sur votre téléphone.\n\nLes numéros reconnus (dans vos contacts) ne seront jamais bloqués, même s'ils correspondent à d'autres critères de blocage.";
                    case "UNRECOGNIZED" ->
                            "Bloque tous les appels provenant de numéros non enregistrés dans vos contacts.\n\nIdéal pour bloquer les appels de numéros inconnus ou suspects. Seuls vos contacts pourront vous appeler.";
                    case "PRIVATE" ->
                            "Bloque les appels dont l'identifiant est masqué ou indisponible.\n\nLes appelants masquant leur numéro ne pourront pas vous joindre. Recommandé pour éviter les appels anonymes.";
                    case "AREA_CODE_PREDEFINED" ->
                            "Bloque automatiquement les appels provenant de plages de numéros prédéfinies comme :\n0162, 0163, 0270, 0271, 0377, 0378, 0424, 0425, 0568, 0569, 0948, 0949, 09475, 09476, 09477, 09478, 09479.\n\nCes plages correspondent souvent à des régions identifiées comme sources potentielles de spams téléphoniques, notamment selon les listes publiées par l'ARCEP.";
                    case "INTERNATIONAL" ->
                            "Les règles internationales permettent de bloquer tous les appels en provenance de l'étranger.\n\nTrès utile pour éviter les spams ou démarchages téléphoniques venant de numéros internationaux inconnus.";
                    case "NOTIFICATION" ->
                            "Cette règle active les notifications à chaque fois qu'un appel est bloqué.\n\nCela permet d'être informé en temps réel sans ouvrir l'application, pratique pour surveiller les blocages.";
                    default -> "Aucune description spéciale.";
                };
                v = (View) this.argument;
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("Détail de la règle");
                builder.setMessage(explanation);
                builder.setPositiveButton("OK", null);
                AlertDialog dialog = builder.create();
                // Apart from the owner type, this dialog differs from action 10 only in this last
                // listener argument.
                dialog.setOnShowListener(new DialogButtonColorListener(dialog, v, 3));
                dialog.show();
            }
        }
    }
}
