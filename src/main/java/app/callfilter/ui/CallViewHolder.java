/*
 * Holds the views of one call-log row, draws its avatar for CallLogAdapter and builds the row's
 * context menu. CallLogAdapter sets selectedCall and fills the views when binding.
 * onCreateContextMenu later reads selectedCall and routes each menu item to a CallItemMenuListener
 * for that call. The checkbox click goes to an ActionClickListener built with this holder and the
 * adapter. CallLogAdapter reads the static PREFIXES list to choose the blocked avatar.
 */
package app.callfilter.ui;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

import entity.CallEntry;
import app.ui.click.ActionClickListener;
import app.util.RuleDialogCallback;
import app.util.ContactPhotoLoader;
import app.core.CallContext;
import app.core.WrapperHelper;

import com.sytanex.prefixebloqueur.R;

/**
 * ViewHolder for a single call log row: avatar, name, type, date, SIM icon.
 * Creates a context menu and handles multi-select via a checkbox.
 * The context menu actions go through the screen callbacks (C.RuleDialogCallback).
 */
public final class CallViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

    /** UI references from the item layout. Views are injected via findViewById in the constructor. */
    public final ImageView avatarView;
    public final TextView initialView;
    public final TextView titleView;
    public final TextView timeView;
    public final ImageView typeIcon;
    public final ImageView simIcon;
    public final CardView cardView;
    public final CheckBox checkBox;
    /**
     * Card background for blocked calls, resolved once per holder from R.color.call_accent.
     */
    public final int accentColor;
    /**
     * Card background for allowed and other calls, resolved once per holder from
     * R.color.call_muted.
     */
    public final int mutedColor;

    /** Number prefixes that get their own avatar icon (see bindAvatar). */
    public static final List PREFIXES;

    /** The call bound to this row; used by the context menu. */
    public CallEntry selectedCall;

    public final CallContext callContext;
    public final WrapperHelper callFormatter;
    public final RuleDialogCallback screenDeps;
    public final FragmentManager owner;
    /**
     * Each holder creates its own ContactPhotoLoader on the row's context; the adapter uses it to
     * find the contact and its name.
     */
    public final ContactPhotoLoader contactLookup;

    public CallViewHolder(
            View view,
            CallContext callContext,
            WrapperHelper callFormatter,
            RuleDialogCallback screenDeps,
            CallLogAdapter adapter,
            FragmentManager fragment) {
        super(view);
        this.owner = fragment;
        Context context = view.getContext();
        this.contactLookup = new ContactPhotoLoader(context);
        this.accentColor = ContextCompat.getColor(context, R.color.call_accent);
        this.mutedColor = ContextCompat.getColor(context, R.color.call_muted);
        this.titleView = view.findViewById(R.id.call_name);
        this.timeView = view.findViewById(R.id.call_time);
        this.avatarView = view.findViewById(R.id.call_avatar);
        this.initialView = view.findViewById(R.id.call_initial);
        this.cardView = view.findViewById(R.id.call_card);
        this.typeIcon = view.findViewById(R.id.call_type_icon);
        this.simIcon = view.findViewById(R.id.call_sim_icon);
        CheckBox box = view.findViewById(R.id.item_checkbox);
        this.checkBox = box;
        this.callContext = callContext;
        this.callFormatter = callFormatter;
        this.screenDeps = screenDeps;
        // Registers this holder as the builder of the row's context menu.
        view.setOnCreateContextMenuListener(this);
        box.setOnClickListener(new ActionClickListener(this, adapter, 7));
    }

    /** Builds the row's context menu; its actions are handled by CallItemMenuListener. */
    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View row, ContextMenu.ContextMenuInfo menuInfo) {
        // A row that has not been bound yet has no call, so no menu is built.
        if (this.selectedCall != null) {
            Context context = row.getContext();
            CallEntry call = this.selectedCall;
            RuleDialogCallback deps = this.screenDeps;
            String number = call.number;
            CallItemMenuListener menuListener = new CallItemMenuListener(
                    deps,
                    number,
                    context,
                    call);
            ((Activity) deps.activity).getMenuInflater().inflate(R.menu.menu_call_context, contextMenu);
            // Records whether the number has a contact name; a lookup failure counts as unknown.
            boolean isKnown;
            try {
                isKnown = ((ContactPhotoLoader) deps.contacts)
                        .getDisplayName(number) != null;
            } catch (Exception ignored) {
                isKnown = false;
            }
            contextMenu.findItem(R.id.call_menu_open_contact)
                    .setVisible(isKnown).setOnMenuItemClickListener(menuListener);
            // Add contact is shown only for a number with no contact name, the reverse of open
            // contact, so a hidden number gets neither item.
            contextMenu.findItem(R.id.call_menu_add_contact)
                    .setVisible(isKnown || number == null ? false : true)
                    .setOnMenuItemClickListener(menuListener);
            contextMenu.findItem(R.id.call_menu_delete).setVisible(true).setOnMenuItemClickListener(menuListener);
            contextMenu.findItem(R.id.call_menu_details).setVisible(true).setOnMenuItemClickListener(menuListener);
            contextMenu.findItem(R.id.call_menu_copy).setVisible(true).setOnMenuItemClickListener(menuListener);
        }
    }

    /** Shows the contact's initial, or an avatar icon when no contact name is known. */
    public final void bindAvatar(boolean found, String name, boolean blocked, int fallbackAvatarResId) {
        // A found, non-empty name shows its upper-cased first character, e.g. "zed" shows "Z".
        // Otherwise a blocked number gets ic_avatar_blocked in place of the fallback icon.
        if (found && name != null && !name.isEmpty()) {
            this.avatarView.setVisibility(8);
            this.initialView.setVisibility(0);
            char initial = name.charAt(0);
            String capitalized = String.valueOf(initial).toUpperCase();
            this.initialView.setText(capitalized);
        } else {
            this.avatarView.setVisibility(0);
            this.initialView.setVisibility(8);
            int avatarResId = blocked ? R.drawable.ic_avatar_blocked : fallbackAvatarResId;
            this.avatarView.setImageResource(avatarResId);
        }
    }

    static {
        // Arrays.asList gives a fixed-size list backed by the array. CallLogAdapter matches
        // numbers against these entries as prefixes, so "+339475" covers every number that begins
        // with it.
        List prefixes = Arrays.asList(
                new String[]{
                        "+33162", "+33163",
                        "+33270", "+33271",
                        "+33377", "+33378",
                        "+33424", "+33425",
                        "+33568", "+33569",
                        "+33948", "+339475",
                        "+339476", "+339477",
                        "+339478", "+339479",
                        "+33949"
                });
        PREFIXES = prefixes;
    }
}
