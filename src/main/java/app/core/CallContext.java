/*
 * A plain holder whose filled fields depend on the constructor used. Each role reads only the
 * fields its own constructor set, and the rest stay null. proceed belongs to the onboarding role
 * and needs fragment assigned from outside, since no constructor sets it.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.onboarding.FeedbackFragment;
import app.util.ContactPhotoLoader;

/**
 * Several roles, one per constructor: the schedule repository (holder is the schedule DAO that
 * DatabaseTask writes through), the call-log row texts (resources, contacts), the rule row factory
 * (context holds the LayoutInflater, presenter the rows' callback) and the onboarding permission
 * step (fragment, view).
 */
public class CallContext {
    /**
     * Nothing in this class assigns instance. Being volatile, a write to it from one thread is
     * seen by readers on other threads.
     */
    public static volatile CallContext instance;
    public Object holder;
    public Resources resources;
    public ContactPhotoLoader contacts;
    public Object context;
    public Object presenter;
    public Fragment fragment;
    public View view;

    public CallContext() {
    }

    public CallContext(CallFilterDatabase database) {
        // Only the DAO is kept, not the database object.
        holder = database.getScheduleDao();
    }

    public CallContext(Resources resources, ContactPhotoLoader contacts) {
        this.resources = resources;
        this.contacts = contacts;
    }

    public CallContext(Context context, Object presenter) {
        // This field holds a LayoutInflater made from the context, not the Context itself.
        this.context = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    /**
     * The permissions were granted: the onboarding goes on to the feedback step.
     */
    public void proceed() {
        // The feedback step replaces the current step in R.id.fragment_container. Because it is
        // added to the back stack, Back returns to the permission step.
        fragment.getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new FeedbackFragment())
                .addToBackStack(null)
                .commit();
    }
}
