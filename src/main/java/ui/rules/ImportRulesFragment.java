/*
 * Screen that imports rules from a JSON file. The import button is wired to an
 * ActionClickListener. When a result with request code 101 returns a URI, the file's text is
 * parsed with Gson as a top-level array and turned into RuleEntry objects. Those are passed to
 * checkDuplicates, which observes the repository's rule list with a RuleItemObserver holding the
 * imported rules. JSON ids are kept apart from the entries in ruleIds, and a per-fragment counter
 * numbers every parsed rule.
 */
package ui.rules;

import enums.RuleType;

import app.callfilter.ui.RuleItemObserver;

import app.data.RuleRepository;

import entity.RuleEntry;

import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;

import app.ui.ActionClickListener;
import app.ui2.DispatchObserver;

import com.sytanex.prefixebloqueur.R;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/** @noinspection ALL*/
public class ImportRulesFragment extends Fragment {
    public Button importButton;
    public RuleRepository viewModel;
    public TextView statusText;
    /**
     * Filled by parseRules with the JSON id of each imported entry that had a non-null one;
     * entries without an id get no key.
     */
    public final HashMap<RuleEntry, String> ruleIds = new HashMap<RuleEntry, String>();
    /**
     * Never reset within one fragment instance, so a second import continues the numbering: a
     * first file of 3 rules takes 1 to 3 and the next file starts at 4.
     */
    public int nextRuleId = 1; // Compteur pour générer les ID

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import_rules, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        statusText = view.findViewById(R.id.tv_status);
        importButton = view.findViewById(R.id.btn_import);

        // Initialiser le ViewModel
        viewModel = new ViewModelProvider(requireActivity()).get(RuleRepository.class);

        importButton.setOnClickListener(new ActionClickListener(this, 13));

        ((LiveData<List<?>>) viewModel.holder.secondary)
                .observe(this.getViewLifecycleOwner(), new DispatchObserver(this, 2));
    }

    public final void checkDuplicates(ArrayList importedRules) {
        Log.d("IMPORT_DEBUG", "Début de la vérification des doublons pour " + importedRules.size() + " règle(s)");
        LiveData<List<RuleEntry>> liveData =
                (LiveData<List<RuleEntry>>) this.viewModel.holder.secondary;

        LifecycleOwner owner = this.getViewLifecycleOwner();
        // Each call registers another observer on the same LiveData, which hands it the current
        // list once the view lifecycle is active.
        liveData.observe(owner, new RuleItemObserver(this, importedRules, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled picker or a null intent is ignored without a
        // message.
        if (requestCode == 101 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            Log.d("IMPORT_DEBUG", "Fichier sélectionné : " + uri);
            if (uri != null) {
                Log.d("IMPORT_DEBUG", "Début du traitement du fichier...");
                ContentResolver resolver = requireContext().getContentResolver();
                try (InputStream inputStream = resolver.openInputStream(uri)) {
                    if (inputStream != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        // The stream, closed by the try block, is decoded with the platform
                        // default charset and its lines are rejoined with '\n' before parsing.
                        String json = reader.lines().collect(Collectors.joining("\n"));

                        Log.d("IMPORT_DEBUG", "Fichier lu avec succès. Contenu JSON :\n" + json);

                        // getAsJsonArray throws when the top level is not an array. That failure,
                        // and any failure inside parseRules, is caught below, so one bad element
                        // aborts the whole import before checkDuplicates runs.
                        JsonArray jsonArray = JsonParser.parseString(json).getAsJsonArray();
                        ArrayList<RuleEntry> rules = parseRules(jsonArray);
                        checkDuplicates(rules);
                    } else {
                        Toast.makeText(requireContext(), "Impossible d’ouvrir le fichier sélectionné.", Toast.LENGTH_LONG).show();
                        Log.e("IMPORT_DEBUG", "InputStream est null.");
                    }
                } catch (Exception e) {
                    Toast.makeText(requireContext(), "Erreur lors de la lecture du fichier.", Toast.LENGTH_LONG).show();
                    Log.e("IMPORT_DEBUG", "Erreur pendant la lecture du fichier : " + e.getMessage(), e);
                }
            } else {
                Toast.makeText(requireContext(), "Aucun fichier sélectionné.", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final ArrayList<RuleEntry> parseRules(JsonArray jsonArray) {
        Log.d("IMPORT_DEBUG", "Parsing du JSON démarré. Nombre d’éléments : " + jsonArray.size());

        ArrayList<RuleEntry> rules = new ArrayList<>();
        int index = 0;
        while (index < jsonArray.size()) {
            JsonObject jsonObject = jsonArray.get(index).getAsJsonObject();
            // A numeric id is accepted too, since getAsString returns the number's text.
            String idRule = jsonObject.has("id") && !jsonObject.get("id").isJsonNull()
                    ? jsonObject.get("id").getAsString()
                    : null;

            // action, enabled, type and value are required. A missing key makes get return null so
            // the next call throws, and an unknown enum name makes valueOf throw.
            RuleAction action = RuleAction.valueOf(jsonObject.get("action").getAsString());
            String description = jsonObject.has("description") && !jsonObject.get("description").isJsonNull()
                    ? jsonObject.get("description").getAsString()
                    : "";
            boolean enabled = jsonObject.get("enabled").getAsBoolean();
            RuleType type = RuleType.valueOf(jsonObject.get("type").getAsString());
            String value = jsonObject.get("value").getAsString();
            // Category and option are fixed to SIM1 and CALL whatever the file contains; name is
            // read only for the log line.
            RuleCategory category = RuleCategory.SIM1;
            RuleOption option = RuleOption.CALL;
            String nickaname = jsonObject.has("name") && !jsonObject.get("name").isJsonNull()
                    ? jsonObject.get("name").getAsString()
                    : null;

            RuleEntry rule = new RuleEntry(null, type, action, category, option, value, description, enabled, nextRuleId++);
            Log.d("IMPORT_DEBUG", "→ Nouvelle règle : " + nickaname + " | type=" + type + " | value=" + value);

            if (idRule != null) {
                this.ruleIds.put(rule, idRule);
            }
            rules.add(rule);
            ++index;
        }

        return rules;
    }

}
