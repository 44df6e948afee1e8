package app.sync;

// Holds one task and runs it once when the gate is closed; a task set after closing runs at once.
public final class TaskGate {
    public Task task;
    public boolean closed;
    public boolean running;

    /**
     * Blocks while close() is running so that a new task is never swapped in halfway through
     * closing the old one. An interrupt does not end the wait; the thread's flag is set again
     * once it is over.
     */
    public final void setTask(Task newTask) {
        boolean interrupted = false;
        synchronized (this) {
            // Wait until a running close() has finished with the previous task.
            while (running) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) Thread.currentThread().interrupt();
            if (task == newTask) return;
            task = newTask;
            if (!closed || newTask == null) return;
        }
        // Runs outside the lock so that onClose never holds the gate's monitor. Once the gate is
        // closed, each newly set task is closed here at once.
        newTask.onClose();
    }

    public final void close() {
        Task taskToClose;

        synchronized (this) {
            if (closed) return;
            closed = true;
            running = true;
            taskToClose = task;
        }
        try {
            if (taskToClose != null) {
                taskToClose.onClose();
            }
        } finally {
            // Cleared in finally so that waiting setTask callers wake up even when onClose throws.
            synchronized (this) {
                running = false;
                notifyAll();
            }
        }
    }
}
