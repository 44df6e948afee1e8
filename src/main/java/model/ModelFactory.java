/*
 * Has two modes, fixed by the constructor used. Kind 0 holds only the activity and serves get.
 * Kind 1 holds only resources and contacts and serves title and status. Each method needs the
 * fields of its own mode.
 */
package model;

import android.content.res.Resources;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.sytanex.prefixebloqueur.R;

import app.util.ContactPhotoLoader;
import entity.CallEntry;
import enums.LogAction;

/**
 * Kind 0 gets the view models of activity; kind 1 writes the texts of a log row from resources
 * and the contact names of contacts.
 */
public final class ModelFactory {
    public final int kind;
    public ComponentActivity activity;
    public Resources resources;
    public ContactPhotoLoader contacts;

    public ModelFactory(ComponentActivity activity) {
        this.kind = 0;
        this.activity = activity;
    }

    public ModelFactory(Resources resources, ContactPhotoLoader contacts) {
        this.kind = 1;
        this.resources = resources;
        this.contacts = contacts;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // ViewModelProvider returns the same instance per activity and class, so calling this
        // again gives the same view model.
        return new ViewModelProvider(activity).get(modelClass);
    }

    /**
     * The contact's name when the number is in the contacts, else the number itself.
     */
    public String title(CallEntry entry) {
        // A null number means a hidden caller, so the hidden-number string is shown and no lookup
        // is made.
        if (entry.number == null) {
            return resources.getString(R.string.log_number_hidden);
        }
        String name = contacts.getDisplayName(entry.number);
        return name != null ? name : entry.number;
    }

    public String status(CallEntry entry) {
        // Any action other than BLOCKED, null included, reads as allowed.
        return resources.getString(entry.getAction() == LogAction.BLOCKED ? R.string.call_status_blocked : R.string.call_status_allowed);
    }
}
