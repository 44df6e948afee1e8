/*
 * Task that keeps a target, a payload and a kind, and on run casts both to the types that kind
 * needs and makes one library call. Kinds not listed in the switch return without doing anything,
 * and a target or payload of the wrong type fails with ClassCastException.
 */
package app.task;

import app.executor.ContextRunnable;
import app.executor.SerialExecutor;
import app.os.HandlerFactory;
import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.os.Looper;
import androidx.lifecycle.DispatchQueue;
import androidx.profileinstaller.ProfileInstallerInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import android.content.Context;
import java.util.Random;

/**
 * The library-internal kinds that BackgroundTask held in the first commit: a typeface callback,
 * the datatransport job end, the lifecycle dispatch queue, a serial executor's task wrapper and the
 * ProfileInstaller delayed install, under obfuscated names. Nothing in the app starts them, so this
 * file stays out of the build for good; BackgroundTask.java keeps the app's kinds.
 */
final class BackgroundTaskLibraryRoles {
    public final Object payload;

    public final Object target;
    public final int kind;

    BackgroundTaskLibraryRoles(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public final void run() {
        // Copied into locals once so every branch reads the same pair.
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((FontHolder) target).applyTypeface((Typeface) payload);
                return;
            case 21: {
                // payload must be the JobParameters of the job being ended.
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) target;
                // Passing false for wantsReschedule tells the job scheduler not to run this job
                // again.
                jobInfoSchedulerService.jobFinished((JobParameters) payload, false);
                return;
            }

            case 22: {
                DispatchQueue dispatchQueue = (DispatchQueue) target;
                // The Runnable is handed to DispatchQueue.a together with the queue.
                Runnable runnable = (Runnable) payload;
                DispatchQueue.a(dispatchQueue,runnable);
                return;
            }
            case 23: {
                final SerialExecutor serialExecutor = (SerialExecutor) target;
                Runnable runnable1 = (Runnable) payload;

                // onTaskFinished runs even if the wrapped task throws, so the serial executor can
                // move on to its next task. The exception still propagates to the caller.
                try {
                    runnable1.run();
                    return;
                } finally {
                    serialExecutor.onTaskFinished();
                }
            }
            case 24: {
                // Only the payload is read; target is ignored by this kind.
                Context context_2 = (Context) payload;

                // The delay is 5000 ms plus a random 0–999 ms, so it falls between 5000 and 5999
                // ms. Math.max(1000, 1) always gives 1000.
                HandlerFactory.create(Looper.getMainLooper()).postDelayed(new ContextRunnable(context_2, 1), new Random().nextInt(Math.max(1000, 1)) + 5000);
                return;
            }
        }
    }
}
