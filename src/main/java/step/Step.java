package step;

import android.app.Activity;

/**
 * One step of the permission queue.
 */
public interface Step {

    /**
     * Asks for what the step needs, with request code 250. Returns false when nothing needs asking,
     * true when a result is to come.
     */
    boolean request(Activity activity);
}
