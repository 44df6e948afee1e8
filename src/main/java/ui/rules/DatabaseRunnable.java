/*
 * Queues a RuleWriteTask for one rule on the database executor, using task mode 2 when this
 * runnable's mode is 0 and task mode 1 otherwise. It then posts a ToastRunnable to the main
 * thread, with mode 3 after the first kind of task and mode 4 after the second. The toast is
 * posted as soon as the task is queued, without waiting for the write to run.
 */
package ui.rules;

import android.os.Handler;
import android.os.Looper;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.core.MultiTypeHolder;
import app.core.RuleWriteTask;

import entity.RuleEntry;

/** @noinspection ALL*/
public final class DatabaseRunnable implements Runnable {

    // 0 = suppression, sinon ajout
    public final int mode;

    public final RuleAdapterHolder editor;
    public final RuleEntry rule;

    public DatabaseRunnable(RuleAdapterHolder editor, RuleEntry rule, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.rule = rule;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0 -> {
                RuleAdapterHolder t = this.editor;
                MultiTypeHolder holder = MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(t.context));

                RuleEntry ruleX = this.rule;
                CallFilterDatabase.executor.execute(new RuleWriteTask(holder, ruleX, 2));
                // Toasts must be shown from the main looper, so the message is posted there
                // instead of running on the current thread.
                new Handler(Looper.getMainLooper()).post(new ToastRunnable(t, 3));
            }
            default -> {
                RuleAdapterHolder dr = this.editor;
                MultiTypeHolder holder = MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(dr.context));
                RuleEntry r = this.rule;
                CallFilterDatabase.executor.execute(new RuleWriteTask(holder, r, 1));
                new Handler(Looper.getMainLooper()).post(new ToastRunnable(dr, 4));
            }
        }
    }
}
