/*
 * Multi-role helper whose behaviour depends on the kind fixed at construction and on what target
 * holds. Kind 0 wraps the log DAO and exposes live log rows, and kind 6 builds a table of rule
 * matchers keyed by RuleType. Kinds 7, 9, 11 and others fill tab views with labels and icons. With
 * a RuleDao target it toggles and persists a rule, and with a BillingFragment target it reacts to
 * billing setup by querying products. Callers must pair kind and target with the methods they use,
 * since target is cast unchecked.
 */
package app.core;

import app.callfilter.dao.QueryCallable;
import enums.RuleType;
import app.filter.matcher.LookupRuleMatcher;
import app.filter.matcher.SimpleRuleMatcher;
import log.LogDao;
import entity.RuleEntry;
import app.settings.data.RuleDao;
import app.ui2.BillingFragment;
import app.ui2.ProductDetailsCallback;
import app.util.ContactPhotoLoader;
import app.util.PhoneNumberPrefixes;


import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.google.android.material.tabs.TabLayout;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class WrapperHelper implements BillingClientStateListener {
    public static volatile WrapperHelper instance;
    // Selects which role this instance plays and how target is interpreted.
    public final int kind;
    /**
     * Cast per use: LogDao for kind 0, Hashtable of matchers for kind 6, RuleDao in setRuleEnabled
     * and BillingFragment in onBillingSetupFinished; a mismatched object throws
     * ClassCastException.
     */
    public Object target;
    // Kind 0: every log row, newest first.
    public LiveData logs;

    public WrapperHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Sets a caller-chosen target directly; the other constructors either leave target null or
     * build it themselves.
     */
    public WrapperHelper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public WrapperHelper(CallFilterDatabase database) {
        kind = 0;
        LogDao logDao = database.getLogDao();
        target = logDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from log_entity ORDER BY id DESC", 0);
        // The LiveData re-runs the QueryCallable whenever Room's invalidation tracker reports a
        // change to log_entity; false means the query is not wrapped in a transaction.
        logs = logDao.database.getInvalidationTracker()
                .createLiveData(new String[]{"log_entity"}, false, new QueryCallable(logDao, query, 1));
    }

    // Strips whitespace, turns a leading +33 into 0 and checks the first four digits against the listed prefixes.
    public static boolean hasBlockedPrefix(String str) {
        // Null input keeps this empty prefix, which matches none of the listed values, so null
        // yields false.
        String prefix = "";
        if (str != null) {
            // All whitespace goes first, so a spaced input like "+33 1 62 00 00 00" becomes
            // "+33162000000".
            String normalized = Pattern.compile("\\s").matcher(str).replaceAll("");
            if (normalized.startsWith("+33")) {
                // Continuing that example, dropping +33 and prepending 0 gives "0162000000".
                StringBuilder sb = new StringBuilder("0");
                normalized = normalized.substring(3);
                sb.append(normalized);
                normalized = sb.toString();
            }
            // Inputs shorter than four characters are compared whole, so "016" never matches;
            // "0162000000" yields "0162" and the method returns true.
            prefix = normalized.length() >= 4 ? normalized.substring(0, 4) : normalized;
        }
        return prefix.equals("0162") || prefix.equals("0163") || prefix.equals("0270") || prefix.equals("0271") || prefix.equals("0377") || prefix.equals("0378") || prefix.equals("0424") || prefix.equals("0425") || prefix.equals("0568") || prefix.equals("0569") || prefix.equals("0948") || prefix.equals("0949");
    }

    public WrapperHelper(ContactPhotoLoader contactPhotoLoader) {
        kind = 6;
        // Hashtable is synchronized, so lookups by RuleType can be made from several threads.
        Hashtable hashtable = new Hashtable();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        hashtable.put(RuleType.UNMATCHED, new SimpleRuleMatcher(4));
        // Both contact-based entries share one loader and differ only in the second argument, 0
        // versus 1.
        hashtable.put(RuleType.RECOGNIZED, new LookupRuleMatcher(contactPhotoLoader, 0));
        hashtable.put(RuleType.UNRECOGNIZED, new LookupRuleMatcher(contactPhotoLoader, 1));
        hashtable.put(RuleType.PRIVATE, new SimpleRuleMatcher(3));
        hashtable.put(RuleType.AREA_CODE, new LookupRuleMatcher(new PhoneNumberPrefixes(phoneNumberUtil), 2));
        hashtable.put(RuleType.MATCH, new SimpleRuleMatcher(2));
        // AREA_CODE and AREA_CODE_PREDEFINED get separate but identically built matchers, as do
        // MATCH and MATCH_PREDEFINED with SimpleRuleMatcher(2).
        hashtable.put(RuleType.AREA_CODE_PREDEFINED, new LookupRuleMatcher(new PhoneNumberPrefixes(phoneNumberUtil), 2));
        hashtable.put(RuleType.MATCH_PREDEFINED, new SimpleRuleMatcher(2));
        hashtable.put(RuleType.INTERNATIONAL, new SimpleRuleMatcher(1));
        hashtable.put(RuleType.INDICATOR, new SimpleRuleMatcher(0));
        target = hashtable;
    }

    /**
     * Kind picks the tab set: 7 has two tabs, 9 has two, 11 has three and any other kind one. A
     * position outside a set's range still gets the inflated view, but with the layout's default
     * text and icon.
     */
    public void configureTab(TabLayout.Tab tab, int position) {
        switch (this.kind) {
            case 7:
                View tabView = LayoutInflater.from(tab.parent.getContext()).inflate(R.layout.tab_item, null);
                ImageView imageView = tabView.findViewById(R.id.tab_icon);
                TextView textView = tabView.findViewById(R.id.tab_text);
                if (position != 0) {
                    if (position == 1) {
                        textView.setText("Donations");
                        imageView.setImageResource(R.drawable.ic_tab_donations);
                    }
                } else {
                    textView.setText("Accueil");
                    imageView.setImageResource(R.drawable.ic_tab_home);
                }
                tab.setCustomView(tabView);
                return;
            case 9:
                View tabView2 = LayoutInflater.from(tab.parent.getContext()).inflate(R.layout.tab_item, null);
                ImageView imageView2 = tabView2.findViewById(R.id.tab_icon);
                TextView textView2 = tabView2.findViewById(R.id.tab_text);
                if (position != 0) {
                    if (position == 1) {
                        textView2.setText("Contact");
                        imageView2.setImageResource(R.drawable.ic_tab_contacts);
                    }
                } else {
                    textView2.setText("Récents");
                    imageView2.setImageResource(R.drawable.ic_tab_recents);
                }
                tab.setCustomView(tabView2);
                return;
            case 11:
                View tabView3 = LayoutInflater.from(tab.parent.getContext()).inflate(R.layout.tab_item, null);
                ImageView imageView3 = tabView3.findViewById(R.id.tab_icon);
                TextView textView3 = tabView3.findViewById(R.id.tab_text);
                if (position != 0) {
                    if (position != 1) {
                        if (position == 2) {
                            textView3.setText("Liste blanche");
                            imageView3.setImageResource(R.drawable.ic_tab_allow_list);
                        }
                    } else {
                        textView3.setText("Calendrier");
                        imageView3.setImageResource(R.drawable.ic_tab_calendar);
                    }
                } else {
                    textView3.setText("Liste noire");
                    imageView3.setImageResource(R.drawable.ic_tab_block_list);
                }
                tab.setCustomView(tabView3);
                return;
            default:
                // The default covers kinds 0, 6 and any unlisted value; only position 0 gets a
                // label.
                View tabView4 = LayoutInflater.from(tab.parent.getContext()).inflate(R.layout.tab_item, null);
                ImageView imageView4 = tabView4.findViewById(R.id.tab_icon);
                TextView textView4 = tabView4.findViewById(R.id.tab_text);
                if (position == 0) {
                    textView4.setText("Réglages");
                    imageView4.setImageResource(R.drawable.ic_tab_settings);
                }
                tab.setCustomView(tabView4);
                return;
        }
    }

    /**
     * Mutates the rule in place before saving, so callers holding the same object see the new
     * state before the write completes.
     */
    public void setRuleEnabled(RuleEntry rule, boolean isEnabled) {
        Log.d("SettingSimListActionHelper", "Règle avant modification : " + rule.toString() + " | Etat actuel : " + rule.enabled);
        // Equal state only logs and returns, so repeated toggles to the same value cause no
        // database work.
        if (rule.enabled != isEnabled) {
            rule.enabled = isEnabled;
            Log.d("SettingSimListActionHelper", "Modification de l'état de la règle : " + rule.toString() + " | Nouveau état : " + isEnabled);
            RuleDao ruleDao = (RuleDao) this.target;
            int idRegle = rule.getId();
            MultiTypeHolder multiTypeHolder = ruleDao.holder;
            // A positive id is treated as an existing row and goes through the holder's runAction;
            // an id of 0 or below is treated as new and queued as an insert, mode 1 of
            // RuleWriteTask.
            if (idRegle > 0) {
                multiTypeHolder.runAction(rule);
            } else {
                // The holder's primary must be a CallFilterDao, since RuleWriteTask casts it; the
                // insert runs on the database executor, so this method returns before it finishes.
                CallFilterDatabase.executor.execute(new RuleWriteTask(multiTypeHolder, rule, 1));
            }
            Log.d("SettingSimListActionHelper", "Règle sauvegardée : " + rule.toString());
        } else {
            Log.d("SettingSimListActionHelper", "Aucun changement, la règle est déjà dans l'état : " + rule.enabled);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logs; no reconnection is attempted here, so product queries happen only on a later
        // successful setup.
        Log.w("BillingClientState", "onBillingServiceDisconnected : Service de facturation déconnecté");
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d("BillingClientState", "onBillingSetupFinished : code = " + billingResult.getResponseCode() + ", message = " + billingResult.getDebugMessage());
        // Any code other than OK skips both queries and falls through to the error log.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BillingFragment billingManager = (BillingFragment) this.target;
            // Throws NullPointerException here if target is null, before any query is built.
            billingManager.getClass();
            List asList = Arrays.asList(QueryProductDetailsParams.Product.newBuilder().setProductId("dn_001").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_005").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_010").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_025").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_050").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_100").setProductType("inapp").build());
            // Two subscription products, type subs, kept in a separate request from the six inapp
            // products above.
            List asList2 = Arrays.asList(QueryProductDetailsParams.Product.newBuilder().setProductId("subscription_001").setProductType("subs").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("subscription_005").setProductType("subs").build());
            // Starts at 2, one per query issued below; both callbacks get this counter and the
            // same list, tagged 0 for inapp and 1 for subs.
            AtomicInteger atomicInteger = new AtomicInteger(2);
            ArrayList arrayList = new ArrayList();
            QueryProductDetailsParams build = QueryProductDetailsParams.newBuilder().setProductList(asList).build();
            // Both queries are asynchronous, so their callbacks may arrive in either order.
            billingManager.billingClient.queryProductDetailsAsync(build, new ProductDetailsCallback(billingManager, arrayList, atomicInteger, 0));
            QueryProductDetailsParams build2 = QueryProductDetailsParams.newBuilder().setProductList(asList2).build();
            billingManager.billingClient.queryProductDetailsAsync(build2, new ProductDetailsCallback(billingManager, arrayList, atomicInteger, 1));
            return;
        }
        Log.e("BillingClientState", "Échec de la configuration du BillingClient : " + billingResult.getDebugMessage());
    }
}
