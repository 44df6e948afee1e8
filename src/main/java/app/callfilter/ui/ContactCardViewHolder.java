/*
 * Caches the views of a call card: name, detail text and avatar image, plus a per-holder
 * ContactPhotoLoader built from the view's context and the listener passed in. The CallEntry it
 * shows is stored in item, which the constructor leaves unset.
 */
package app.callfilter.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanex.prefixebloqueur.R;
import app.util.ContactPhotoLoader;

import entity.CallEntry;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public final class ContactCardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Twelve fixed four-digit strings kept in one static list shared by every holder.
     */
    public static final List PREFIXES = Arrays.asList(new String[]{"0162", "0163", "0270", "0271", "0377", "0378", "0424", "0425", "0568", "0569", "0948", "0949"});
    /**
     * Null until whoever binds the card assigns the CallEntry it displays.
     */
    public CallEntry item;
    public final ContactPhotoLoader avatarGenerator;
    public final ImageView avatarView;
    public final TextView detailView;
    public final TextView nameView;
    public final ListFactory listener;

    public ContactCardViewHolder(View view, ListFactory itemListener) {
        super(view);
        Context context = view.getContext();
        // Each holder creates its own loader from the inflated view's context.
        this.avatarGenerator = new ContactPhotoLoader(context);
        this.nameView = view.findViewById(R.id.call_name);
        this.detailView = (TextView) view.findViewById(R.id.contactDuration);
        this.avatarView = (ImageView) view.findViewById(R.id.contactAvatar);
        this.listener = itemListener;
    }
}
