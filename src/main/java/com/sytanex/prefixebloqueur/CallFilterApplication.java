/*
 * Hands out two process-wide repository objects, each built once from the shared Room database and
 * cached in a static field of its own class. Both getters use double-checked locking on the class
 * object, so concurrent first calls still create only one instance.
 */
package com.sytanex.prefixebloqueur;

import android.app.Application;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.core.CallContext;
import app.core.WrapperHelper;

public class CallFilterApplication extends Application {

    public final WrapperHelper getFilterRepository() {
        // The database is looked up on every call, but it is passed in only when the repository is
        // first created.
        CallFilterDatabase database = CallFilterDatabase.getInstance(this);
        if (WrapperHelper.instance == null) {
            synchronized (WrapperHelper.class) {
                if (WrapperHelper.instance == null) {
                    WrapperHelper.instance = new WrapperHelper(database);
                }
            }
        }
        return WrapperHelper.instance;
    }

    public final CallContext getScheduleRepository() {
        CallFilterDatabase database = CallFilterDatabase.getInstance(this);
        if (CallContext.instance == null) {
            synchronized (CallContext.class) {
                if (CallContext.instance == null) {
                    CallContext.instance = new CallContext(database);
                }
            }
        }
        return CallContext.instance;
    }
}
