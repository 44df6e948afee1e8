/*
 * Screens one call against the app's own CallScreeningService the way Telecom does. It resolves
 * the service the manifest declares for the screening action, creates and binds it with
 * Robolectric, and passes its binder a ParcelableCall together with an adapter stub that keeps
 * every non-null response. screen then runs the main looper until an answer arrives. openDatabase
 * is meant to run first so that the database and its default schedule row exist. The screenCall
 * test chains the two steps and prints the response flags and the newest log_entity row.
 */
package com.sytanex.prefixebloqueur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.telecom.CallScreeningService;
import android.telecom.ParcelableCall;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;

import com.android.internal.telecom.ICallScreeningAdapter;
import com.android.internal.telecom.ICallScreeningService;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers an incoming call from a number to CallFilterService the way Telecom does, on the app's
 * own database: finds the service in the manifest by its intent, binds it, hands its binder the call
 * and an adapter that records the answer; then prints the service's response and the log row written.
 * Run with: bash build.sh test -Dtest=ScreenCall -Dnumber=0162123456
 */
public class ScreenCall extends AppTestCase {

    /**
     * Screens a call in the given direction (0 incoming, 1 outgoing) and returns the service's
     * response. A null number is a hidden one: Telecom hands such a call over without a handle.
     */
    public static CallScreeningService.ParcelableCallResponse screen(String number, int direction) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so a screening service from another package is
        // never picked. If the manifest declares no service for this action, resolveService
        // returns null and the next line throws.
        Intent intent = new Intent(CallScreeningService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // The intent is made explicit here, and this same intent goes to both create and onBind.
        intent.setClassName(context, name);
        Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
        IBinder binder = service.onBind(intent);
        // A thread-safe list, because the adapter may be called on whichever thread the service
        // answers from while the loop below reads the list.
        List<CallScreeningService.ParcelableCallResponse> responses = new CopyOnWriteArrayList<>();
        ICallScreeningAdapter adapter = new ICallScreeningAdapter.Stub() {
            @Override
            public void onScreeningResponse(String callId, ComponentName component, CallScreeningService.ParcelableCallResponse response) {
                // For an outgoing call the platform itself answers null once the service has been told.
                if (response != null) {
                    responses.add(response);
                }
            }
        };
        // The id comes from the number, so a hidden number gives "call-null". Without a number the
        // call has no handle and a restricted presentation, which is how a private caller arrives.
        ParcelableCall call = new ParcelableCall.ParcelableCallBuilder().setId("call-" + number)
                .setHandle(number == null ? null : Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null))
                .setHandlePresentation(number == null ? TelecomManager.PRESENTATION_RESTRICTED : TelecomManager.PRESENTATION_ALLOWED)
                .setCallDirection(direction).setCannedSmsResponses(Collections.emptyList())
                .setChildCallIds(Collections.emptyList()).setConferenceableCallIds(Collections.emptyList())
                .createParcelableCall();
        // For a binder in the same process, asInterface returns the stub itself, so this calls the
        // service directly.
        ICallScreeningService.Stub.asInterface(binder).screenCall(adapter, call);
        // At most 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds in all.
        // The loop stops as soon as one response is recorded.
        for (int i = 0; i < 500 && responses.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (responses.isEmpty()) {
            throw new AssertionError("no response to the call from " + number);
        }
        // Only the first response is returned.
        return responses.get(0);
    }

    /** The app's database with its default rules written. */
    public static void openDatabase() throws Exception {
        CallFilterDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The default schedule row is the signal that the defaults are written.
        awaitCount("SELECT COUNT(*) FROM schedule_entity", 1);
    }

    @Test
    public void screenCall() throws Exception {
        String number = System.getProperty("number", "0162123456");
        openDatabase();
        // The count is taken before screening, so the wait below expects exactly the row this one
        // call writes.
        int logged = count("SELECT COUNT(*) FROM log_entity");
        CallScreeningService.ParcelableCallResponse response = screen(number, 0);
        System.out.println("Call from " + number + ": disallow=" + response.shouldDisallowCall()
                + " reject=" + response.shouldRejectCall() + " silence=" + response.shouldSilenceCall()
                + " skipCallLog=" + response.shouldSkipCallLog() + " skipNotification=" + response.shouldSkipNotification());
        awaitCount("SELECT COUNT(*) FROM log_entity", logged + 1);
        onExecutor(() -> {
            // The newest row is the one with the highest id. StringBuilder prints a null column as
            // "null".
            try (Cursor row = CallFilterDatabase.instance.query("SELECT * FROM log_entity ORDER BY id DESC LIMIT 1", null)) {
                row.moveToFirst();
                StringBuilder text = new StringBuilder("log_entity:");
                for (int i = 0; i < row.getColumnCount(); i++) {
                    text.append(' ').append(row.getColumnName(i)).append('=').append(row.getString(i));
                }
                System.out.println(text);
            }
            return null;
        });
    }
}
