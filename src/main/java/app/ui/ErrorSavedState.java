/*
 * Saves and restores an error text and an error flag on top of the base saved state. writeToParcel
 * and the Parcel constructor must handle the fields in the same order: base state first, then the
 * text, then the flag.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.common.StateCreator;
import app.state.SavedStateBase;

public final class ErrorSavedState extends SavedStateBase {
    public static final Parcelable.Creator<ErrorSavedState> CREATOR = new StateCreator(2);
    public CharSequence errorText;
    public boolean isError;

    /**
     * Reads in the same order that writeToParcel writes.
     */
    public ErrorSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.errorText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        // The flag is stored as an int because 1 means true and any other value means false.
        this.isError = parcel.readInt() == 1;
    }

    /**
     * Used when saving; errorText starts null and isError false until the caller sets them.
     */
    public ErrorSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TextInputLayout.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" error=");
        sb.append(this.errorText);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        super.writeToParcel(parcel, n);
        // TextUtils writes the CharSequence with its spans, so styled error text survives the
        // round trip.
        TextUtils.writeToParcel(this.errorText, parcel, n);
        parcel.writeInt(this.isError ? 1 : 0);
    }
}
