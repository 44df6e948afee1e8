/*
 * Carries out the positive button of two log-menu confirmations, chosen by kind.
 */
package logs;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.sytanex.prefixebloqueur.ui.loglist.LogListActivity;

import app.core.StatementResetTask;
import log.LogDao;

/**
 * The "yes" of the log menu's confirmations: kind 0 clears the log, kind 1 opens the phone's call
 * log.
 */
public final class LogDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final LogListActivity activity;

    public LogDialogListener(LogListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 takes the else branch.
        if (kind == 0) {
            // The data source's target is cast to LogDao, so it must be one. The reset then runs
            // on the database executor, away from the main thread.
            CallFilterDatabase.executor.execute(new StatementResetTask((LogDao) activity.viewModel.dataSource.target, 1));
        } else {
            // An ACTION_VIEW intent with only the call-log content type set and no data URI, so
            // the system picks an app that shows call logs.
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE));
        }
    }
}
