/*
 * Gets the shared MultiTypeHolder for the app's database and derives a live list of prefix values
 * from its rule list.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.ArrayList;
import java.util.List;

import app.core.MultiTypeHolder;
import entity.RuleEntry;
import enums.RuleType;

/**
 * View model over the rule repository; secondary is the LiveData of every rule.
 */
public class RuleViewModel extends AndroidViewModel {
    public final MultiTypeHolder repository;

    public RuleViewModel(@NonNull Application application) {
        super(application);
        repository = MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(application));
    }

    /**
     * The values of the prefix rules, recomputed with the rule list.
     */
    public LiveData<List<String>> getPrefixes() {
        // The mapping reruns on each change of the rule list, but only while the returned LiveData
        // is observed; each call builds a new mapped LiveData.
        return Transformations.map((LiveData<List<RuleEntry>>) repository.secondary, rules -> {
            List<String> prefixes = new ArrayList<>();
            for (RuleEntry rule : rules) {
                // Only AREA_CODE counts; AREA_CODE_PREDEFINED and every other type are left out.
                if (rule.getType() == RuleType.AREA_CODE) {
                    // The value is added as stored, so a comma-separated value stays one string in
                    // the list.
                    prefixes.add(rule.value);
                }
            }
            return prefixes;
        });
    }
}
