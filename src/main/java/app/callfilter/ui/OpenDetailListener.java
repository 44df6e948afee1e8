/*
 * Bound per row with the adapter, the row position and its CallViewHolder; the call is read from
 * the holder at click time, so the row's current binding decides which call opens. The detail
 * fragment receives number, formatted number, action, type and category as Bundle strings and
 * replaces the fragment shown in the main container.
 */
package app.callfilter.ui;

import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sytanex.prefixebloqueur.R;

import app.format.PhoneNumberFormatter;

// In selection mode toggles the item, otherwise opens the detail screen for the call.
public final class OpenDetailListener implements View.OnClickListener {
    public final CallLogAdapter owner;
    public final int position;
    public final CallViewHolder holder;

    public OpenDetailListener(CallLogAdapter ownerAdapter, int position, CallViewHolder holder) {
        this.owner = ownerAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Selection mode takes precedence over navigation, and when no call is bound to the holder
        // a click outside selection mode does nothing.
        if (owner.selectionMode) {
            owner.toggleSelection(position);
        } else if (holder.selectedCall != null) {
            Fragment fragment = new CallDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("number", this.holder.selectedCall.number);
            // Both the raw number and its formatted form are passed, so the detail screen does not
            // need to format it again.
            bundle.putString("numberFormated", PhoneNumberFormatter.format(this.holder.selectedCall.number));
            bundle.putString("action", this.holder.selectedCall.getAction().toString());
            bundle.putString("type", this.holder.selectedCall.getType().toString());
            bundle.putString("category", this.holder.selectedCall.getCategory().toString());
            Log.d("LogViewHolder", "Number: " + this.holder.selectedCall.number);
            fragment.setArguments(bundle);
            // The holder's owner supplies the fragment transaction.
            FragmentTransaction transaction = this.holder.owner.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment, null);
            // Adding to the back stack lets Back return to the list instead of leaving the screen.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
