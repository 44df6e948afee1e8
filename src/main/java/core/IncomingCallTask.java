/*
 * Runs on a worker thread when a call rings. It first picks the SIM from the numbers saved in
 * preferences. It then asks BackgroundTask.isAllowed for a verdict, using that SIM's schedule and
 * rule categories. A blocked call is ended only when the platform and the permission allow it.
 * Every call is then logged through CallFilterService.logCall.
 */
package core;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telecom.TelecomManager;

import com.sytanex.prefixebloqueur.CallFilterService;
import com.sytanex.prefixebloqueur.CallReceiver;

import app.database.ScheduleDatabase;
import app.matcher.CallInfo;
import app.task.BackgroundTask;
import compat.PermissionHelper;
import enums.LogCategory;
import enums.LogType;
import enums.RuleCategory;
import enums.ScheduleCategory;

/**
 * Screens a ringing call below API 29, where no CallScreeningService is bound: decides it with the
 * rules and matchers CallFilterService uses, ends a blocked call and logs it as the service does.
 */
public final class IncomingCallTask implements Runnable {
    public final CallReceiver receiver;
    public final Context context;
    public final String number;

    public IncomingCallTask(CallReceiver receiver, Context context, String number) {
        this.receiver = receiver;
        // Keeps the application context, which stays valid after the broadcast that started the
        // task has finished.
        this.context = context.getApplicationContext();
        this.number = number;
    }

    @Override
    public final void run() {
        // The SIM numbers are read from the private "MyPrefs" file.
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The SIM is chosen as the service chooses it.
        boolean sim2 = !number.equals(prefs.getString("SIM_NUMBER_1", null)) && number.equals(prefs.getString("SIM_NUMBER_2", null));
        // Example: if number equals SIM_NUMBER_2 but not SIM_NUMBER_1, sim2 is true and the SIM2
        // schedule and rule categories are used. If it equals both, or neither, SIM1 is used.
        boolean allowed = BackgroundTask.isAllowed(ScheduleDatabase.getHolder(context), new CallInfo(number, 1),
                sim2 ? ScheduleCategory.SIM2 : ScheduleCategory.SIM1, sim2 ? RuleCategory.SIM2 : RuleCategory.SIM1);
        // TelecomManager.endCall exists from API 28 and needs ANSWER_PHONE_CALLS; a call that could
        // not be ended rang and is logged as allowed.
        boolean ended = !allowed && Build.VERSION.SDK_INT >= 28
                && PermissionHelper.ensurePermission(context, Manifest.permission.ANSWER_PHONE_CALLS)
                && ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        // The && chain stops early, so endCall is tried only for a blocked call on API 28 or
        // higher with the permission granted. The last argument is true when the call rang:
        // allowed, or blocked but not ended.
        CallFilterService.logCall(context, number, LogType.INCOMING, sim2 ? LogCategory.SIM2 : LogCategory.SIM1, !ended);
    }
}
