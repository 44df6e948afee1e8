/*
 * Seeds the rule and schedule tables through the DAOs of the static CallFilterDatabase.instance:
 * seven default rules for every RuleCategory value, then one schedule row. The instance must
 * already be set when run is called, and run does the same work whatever kind holds.
 */
package tasks;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.callfilter.dao.CallFilterDao;
import entity.RuleEntry;
import entity.RuleGroup;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;
import enums.ScheduleCategory;
import schedule.ScheduleDatabaseHolder;

/**
 * Kind 1 fills a newly created database with the rows that the migrations leave in an upgraded
 * one: the default rules for each SIM and the first schedule.
 */
public final class DatabaseTask implements Runnable {
    /**
     * Stored by the constructor; run never reads it.
     */
    public final int kind;

    public DatabaseTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        CallFilterDatabase database = CallFilterDatabase.instance;
        CallFilterDao ruleDao = database.getRuleDao();
        // One pass per RuleCategory value, so each SIM category gets its own copy of the seven
        // rules: n categories give 7n rule rows.
        for (RuleCategory sim : RuleCategory.values()) {
            ruleDao.insertEntry(new RuleEntry(null, RuleType.NOTIFICATION, RuleAction.BLOCK, sim, RuleOption.CALL, null, "L'activation des notifications vous permettra de recevoir des alertes lorsqu'un appel est bloqué.", true, 0));
            ruleDao.insertEntry(new RuleEntry(null, RuleType.MATCH_PREDEFINED, RuleAction.BLOCK, sim, RuleOption.CALL, "0805410131", "Cette fonctionnalité permet de bloquer les numéros considérés comme spam. Liste des numéros :", true, 0));
            // The predefined prefixes are one comma-separated string, and each prefix appears in
            // three spellings, such as 0162, +33162 and +330162.
            ruleDao.insertEntry(new RuleEntry(null, RuleType.AREA_CODE_PREDEFINED, RuleAction.BLOCK, sim, RuleOption.CALL, "0162,+33162,+330162,0163,+33163,+330163,0270,+33270,+330270,0271,+33271,+330271,0377,+33377,+330377,0378,+33378,+330378,0424,+33424,+330424,0425,+33425,+330425,0568,+33568,+330568,0569,+33569,+330569,0948,+33948,+330948,0949,+33949,+330949", "Cette fonctionnalité permet de bloquer tous les numéros de démarchage téléphonique référencés par notre application. Liste des préfixes :", true, 0));
            ruleDao.insertEntry(new RuleEntry(null, RuleType.UNRECOGNIZED, RuleAction.BLOCK, sim, RuleOption.CALL, null, "Les numéros inconnus désignent les numéros qui ne sont pas enregistrés dans votre liste de contacts", true, 0));
            ruleDao.insertEntry(new RuleEntry(null, RuleType.PRIVATE, RuleAction.BLOCK, sim, RuleOption.CALL, null, "Les numéros masqués sont des appels pour lesquels l'identification de l'appelant n'est pas disponible", true, 0));
            // RECOGNIZED is the only rule seeded as ALLOW, and INTERNATIONAL below is the only one
            // seeded with the flag false.
            ruleDao.insertEntry(new RuleEntry(null, RuleType.RECOGNIZED, RuleAction.ALLOW, sim, RuleOption.CALL, null, null, true, 0));
            ruleDao.insertEntry(new RuleEntry(null, RuleType.INTERNATIONAL, RuleAction.BLOCK, sim, RuleOption.CALL, null, null, false, 0));
        }
        // The schedule holder has no insert method of its own, so the row goes straight through
        // its insertion adapter.
        ScheduleDatabaseHolder scheduleDao = database.getScheduleDao();
        // One schedule on SIM1 from 06h30 to 20h00, with both times converted by parseTime before
        // they are stored.
        scheduleDao.insertionAdapter.insert(new RuleGroup("Calendrier 1", "1", ScheduleCategory.SIM1, CallFilterDatabase.parseTime("06h30"), CallFilterDatabase.parseTime("20h00"), true, 0));
    }
}
