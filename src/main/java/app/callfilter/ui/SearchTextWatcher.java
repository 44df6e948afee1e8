/*
 * Turns search-box text into filtered lists for several screens, chosen by kind. Only
 * onTextChanged does work: contacts are matched by case-insensitive substring on the name, calls
 * by case-sensitive substring on the number, and rules by prefix on the value, each time
 * rescanning the screen's full list and handing the matches to its adapter. Kind 2 forwards the
 * raw text to a Consumer, and any other kind ignores the text.
 */
package app.callfilter.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.rules.RuleListFragment;
import app.rules.RulesFragment;
import app.util.Contact;

import entity.CallEntry;
import entity.RuleEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

// Shared text watcher; kind selects which list or view reacts to the typed text.
public final class SearchTextWatcher implements TextWatcher {
    /**
     * 0 is the contacts screen, 1 the call log, 2 a Consumer, 3 the rules screen and 4 the rule
     * list; the target must have the matching type or the cast in onTextChanged throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public SearchTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void afterTextChangedContacts(Editable editable) {
    }

    private final void afterTextChangedCalls(Editable editable) {
    }

    private final void afterTextChangedConsumer(Editable editable) {
    }

    private final void afterTextChangedRules(Editable editable) {
    }

    private final void afterTextChangedRuleList(Editable editable) {
    }

    private final void afterTextChangedSearchView(Editable editable) {
    }

    private final void beforeTextChangedContacts(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeTextChangedCalls(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeTextChangedConsumer(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeTextChangedRules(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeTextChangedRuleList(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeTextChangedSearchView(int i, int i2, int i3, CharSequence charSequence) {
    }

    /**
     * Only kind is read here; filtering happens in onTextChanged alone.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        int i = this.kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Each case builds a new result list from the full source, so deleting characters widens
        // the results again without keeping earlier filter state.
        switch (this.kind) {
            case 0: {
                ContactAdapter contactAdapter = ((ContactsFragment) this.target).adapter;
                // Both sides are lower-cased: typing "an" keeps "Anna" and "Jean"; an empty box
                // matches every contact because every string contains "".
                String str = charSequence.toString();
                ArrayList arrayList = new ArrayList();
                for (Contact contact : (ArrayList<Contact>) contactAdapter.allContacts) {
                    if (contact.name.toLowerCase().contains(str.toLowerCase())) {
                        arrayList.add(contact);
                    }
                }
                // setSections regroups the matches under letter headers and redraws the whole
                // list.
                contactAdapter.setSections(arrayList);
                return;
            }
            case 1: {
                String charSequence2 = charSequence.toString();
                CallLogFragment callLogFragment = (CallLogFragment) this.target;
                CallLogAdapter adapter = callLogFragment.adapter;
                ArrayList arrayList3 = new ArrayList();
                // entries is the fragment's full call list; the adapter only ever receives the
                // filtered copy.
                for (CallEntry callEntry : (List<CallEntry>) callLogFragment.entries) {
                    String str2 = callEntry.number;
                    // Matching is case-sensitive and anywhere in the number: "06" keeps "0612" and
                    // "3306"; entries with no number are dropped even when the box is empty.
                    if (str2 != null && str2.contains(charSequence2)) {
                        arrayList3.add(callEntry);
                    }
                }
                adapter.setCalls(arrayList3);
                return;
            }
            // The Consumer gets the raw text and does its own filtering.
            case 2:
                ((Consumer) this.target).accept(charSequence.toString());
                return;
            case 3: {
                String charSequence3 = charSequence.toString();
                RulesFragment rulesFragment = (RulesFragment) this.target;
                ArrayList arrayList6 = new ArrayList();
                for (RuleEntry ruleEntry : (List<RuleEntry>) rulesFragment.items) {
                    String str5 = ruleEntry.value;
                    // Only prefixes match: "06" keeps "0612" but not "3306"; rules with a null
                    // value are dropped even for empty text.
                    if (str5 != null && str5.startsWith(charSequence3)) {
                        arrayList6.add(ruleEntry);
                    }
                }
                rulesFragment.adapter.setRules(arrayList6);
                return;
            }
            case 4: {
                String charSequence4 = charSequence.toString();
                RuleListFragment ruleListFragment = (RuleListFragment) this.target;
                ArrayList arrayList7 = new ArrayList();
                for (RuleEntry ruleEntry2 : (List<RuleEntry>) ruleListFragment.items) {
                    String str6 = ruleEntry2.value;
                    // Same prefix filter as kind 3, applied to the rule list screen's items and
                    // adapter.
                    if (str6 != null && str6.startsWith(charSequence4)) {
                        arrayList7.add(ruleEntry2);
                    }
                }
                ruleListFragment.adapter.setRules(arrayList7);
                return;
            }
        }
    }
}
