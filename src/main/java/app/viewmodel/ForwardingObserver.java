/*
 * Passes one value on and then detaches, turning a lasting LiveData subscription into a one-shot
 * read.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Hands the first value of source to target, then stops observing source.
 */
public final class ForwardingObserver implements Observer {
    public final LiveData source;
    public final Observer target;

    public ForwardingObserver(LiveData source, Observer target) {
        this.source = source;
        this.target = target;
    }

    /**
     * Removing itself before forwarding means a later value, even one the target itself causes,
     * never reaches the target again.
     */
    @Override
    public final void onChanged(Object value) {
        this.source.removeObserver(this);
        this.target.onChanged(value);
    }
}
