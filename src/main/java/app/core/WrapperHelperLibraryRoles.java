/*
 * Wraps one target object per instance, with a kind number set by the constructor. Each method
 * casts target to the one type its kind implies, so a call under the wrong kind fails with
 * ClassCastException. The ContentInfo readers need kind 15, while c, setExtras, n and i act on the
 * kind 14 builder, and c wraps its result again as kind 15. Other methods serve drawer,
 * swipe-dismiss, nested-scroll, coordinator and app bar targets, and pick the type by kind where
 * one method serves two. g and h log profile install results, and the EditText constructor
 * installs one shared editable factory that is created under a lock.
 */
package app.core;

import N.D0_2;
import N.E_2;
import N.F0_2;
import N.b0_2;
import N.y_2;

import O.u_2;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * The library-internal roles that WrapperHelper held in the first commit: AndroidX, Material and
 * ProfileInstaller code under obfuscated names. Nothing in the app reaches them, so this file stays
 * out of the build for good; WrapperHelper.java keeps the app's roles.
 */
final class WrapperHelperLibraryRoles {
    /**
     * Valid only for kind 15, whose target is a ContentInfo; e, f and j share that rule.
     */
    @Override
    public ClipData a() {
        return ((ContentInfo) this.target).getClip();
    }

    /**
     * Kind 21 treats target as a DrawerLayout, every other kind as a SwipeDismissBehavior.
     */
    @Override
    public boolean b(View child) {
        int currentKind = this.kind;
        boolean handled = true;
        if (currentKind == 21) {
            DrawerLayout drawerLayout = (DrawerLayout) this.target;
            // getClass is called only for its effect: a null target throws NullPointerException
            // here, before any drawer method runs.
            drawerLayout.getClass();
            // Returns false and leaves the drawer untouched unless DrawerLayout.j(child) holds and
            // g(child) is not 2.
            if (!DrawerLayout.j(child) || drawerLayout.g(child) == 2) {
                handled = false;
            } else {
                // handled is still true on this path, so the method returns true after this call.
                drawerLayout.b(child, true);
            }
            return handled;
        }
        // Any kind other than 21 lands here, so target must be a SwipeDismissBehavior or the cast
        // fails.
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        // A child that w rejects stays in place and the listener is not called.
        if (!swipeDismissBehavior.w(child)) {
            return false;
        }
        WeakHashMap weakHashMap = b0_2.a;
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
        boolean isRtl = child.getLayoutDirection() == 1;
        int swipeDirection = swipeDismissBehavior.l;
        // handled is reused here as a direction flag: true for l == 0 in a right-to-left layout or
        // l == 1 in a left-to-right one. Example with width 300: true shifts the child by -300,
        // false by +300.
        if ((swipeDirection != 0 || !isRtl) && (swipeDirection != 1 || isRtl)) {
            handled = false;
        }
        int width = child.getWidth();
        if (handled) {
            width = -width;
        }
        child.offsetLeftAndRight(width);
        // Alpha 0 leaves the child invisible at its new offset; the method returns true even with
        // no listener.
        child.setAlpha(0.0f);
        // The listener runs only after the child has been shifted and hidden, so it sees the final
        // offset and alpha.
        C1.e_2 listener = swipeDismissBehavior.i;
        if (listener != null) {
            listener.a(child);
        }
        return true;
    }

    @Override
    public N.g c() {
        // Target must be a ContentInfo.Builder. The built ContentInfo passes through the kind 15
        // constructor, so the inner wrapper answers a, e, f and j.
        return new N.g(new WrapperHelper(((ContentInfo.Builder) this.target).build()));
    }

    /**
     * Zero velocity returns false and leaves any running scroll animation alone.
     */
    @Override
    public boolean d(float velocity) {
        if (velocity == 0.0f) {
            return false;
        }
        // The running animation is aborted before j starts. The cast truncates toward zero, so
        // 0.7f passes the check yet reaches j as 0.
        m();
        ((NestedScrollView) this.target).j((int) velocity);
        return true;
    }

    @Override
    public int e() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ContentInfo f() {
        return (ContentInfo) this.target;
    }

    @Override
    public void setExtras(Bundle bundle) {
        // Like n and i, this casts target to ContentInfo.Builder and hands the work to N.c_2, so
        // it needs the same target type as c.
        N.c_2.o((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void n(int flags) {
        N.c_2.m((ContentInfo.Builder) this.target, flags);
    }

    @Override
    public void i(Uri uri) {
        N.c_2.n((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public String toString() {
        // Only kind 15 has a custom form; every other kind falls back to Object.toString.
        switch (this.kind) {
            case 15:
                return "ContentInfoCompat{" + this.target + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public int j() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public float k() {
        // Returns the negated factor, the opposite sign of getVerticalScrollFactorCompat.
        return -((NestedScrollView) this.target).getVerticalScrollFactorCompat();
    }

    /**
     * Kind 1 applies the insets to a CoordinatorLayout, every other kind to an AppBarLayout; both
     * branches return the incoming insets unchanged.
     */
    @Override
    public F0_2 l(View view, F0_2 insets) {
        // hasInsets starts true and is cleared only in the kind 1 branch; the default branch never
        // reads it.
        boolean hasInsets = true;
        D0_2 insetsImpl;
        int childCount;
        int index;
        switch (this.kind) {
            case 1:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                // Equal insets return early, skipping the draw flag update and requestLayout.
                if (Objects.equals(coordinatorLayout.u, insets)) {
                    return insets;
                }
                // The new insets are stored before the flags change, so a second call with equal
                // insets takes the early return above.
                coordinatorLayout.u = insets;
                if (insets.d() <= 0) {
                    // A d() of exactly 0 also counts as no insets, so v is true only for a
                    // positive d().
                    hasInsets = false;
                }
                coordinatorLayout.v = hasInsets;
                // Drawing is skipped only when there are no insets and no background.
                coordinatorLayout.setWillNotDraw(!hasInsets && coordinatorLayout.getBackground() == null);
                insetsImpl = insets.a;
                if (!insetsImpl.m()) {
                    childCount = coordinatorLayout.getChildCount();
                    for (index = 0; index < childCount; index++) {
                        View childAt = coordinatorLayout.getChildAt(index);
                        WeakHashMap weakHashMap = b0_2.a;
                        if (childAt.getFitsSystemWindows() && ((A.e_2) childAt.getLayoutParams()).a != null && insetsImpl.m()) {
                            break;
                        }
                    }
                }
                // requestLayout runs on every change of insets, even when v keeps its old value.
                coordinatorLayout.requestLayout();
                return insets;
            default:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                // As in b, getClass only forces a NullPointerException for a null target.
                appBarLayout.getClass();
                WeakHashMap weakHashMap2 = b0_2.a;
                // A view that does not fit system windows stores null, so later calls compare
                // against null and return early until that changes.
                F0_2 appliedInsets = appBarLayout.getFitsSystemWindows() ? insets : null;
                if (Objects.equals(appBarLayout.n, appliedInsets)) {
                    return insets;
                }
                // Every change, including a switch to or from null, resets the draw flag and
                // requests layout below.
                appBarLayout.n = appliedInsets;
                // Drawing stays on only while B is set and the top inset is positive.
                boolean drawsTopInset = appBarLayout.B != null && appBarLayout.getTopInset() > 0;
                appBarLayout.setWillNotDraw(!drawsTopInset);
                appBarLayout.requestLayout();
                return insets;
        }
    }

    @Override
    public void m() {
        ((NestedScrollView) this.target).k.abortAnimation();
    }

    /**
     * Kind 17. The type of target depends on the SDK level: an E_2 with k set to the view on API
     * 30 and above, a nested kind 16 WrapperHelper below, so callers cannot assume either.
     */
    public WrapperHelper(View view) {
        kind = 17;
        if (Build.VERSION.SDK_INT >= 30) {
            // Both branches pass 16 as the second argument; on this path k carries the view.
            E_2 controllerImpl = new E_2(view, 16);
            controllerImpl.k = view;
            this.target = controllerImpl;
            return;
        }
        // Below API 30, target is another WrapperHelper of kind 16, built by a constructor that
        // takes the view and that number.
        this.target = new WrapperHelper(view, 16);
    }

    /**
     * Same kind as the View constructor, but E_2 gets no view, only the controller in l.
     */
    public WrapperHelper(WindowInsetsController windowInsetsController) {
        kind = 17;
        // Unlike the View constructor, this one has no SDK check; WindowInsetsController itself
        // was added in API 30, so a caller already holding one is on that level or above.
        E_2 controllerImpl = new E_2(null, 16);
        controllerImpl.l = windowInsetsController;
        this.target = controllerImpl;
    }

    @Override
    public void g() {
        // Logs at debug level under the ProfileInstaller tag and does nothing else; target is not
        // touched.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Codes 6, 7 and 8 log at error level with obj cast to Throwable, so obj must be null or a
     * Throwable for them; other codes ignore obj. Unlisted codes such as 9 log an empty message.
     * The code reaches the receiver in every case.
     */
    @Override
    public void h(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    /**
     * Valid only for kind 18.
     */
    public void requestPermission() {
        ((InputContentInfo) this.target).requestPermission();
    }

    /**
     * A null target does nothing.
     */
    public void requestFocusAndShowKeyboard() {
        View view = (View) this.target;
        if (view == null) {
            return;
        }
        // A text editor or a view in edit mode takes focus itself; otherwise the view focused in
        // its window is used, then the content view.
        View findFocus = (view.isInEditMode() || view.onCheckIsTextEditor()) ? view : view.getRootView().findFocus();
        // This repeats the test above so that requestFocus is called only for an editor or an
        // edit-mode view; the view that already has focus in the window is never asked to focus
        // again.
        if (view.isInEditMode() || view.onCheckIsTextEditor()) {
            view.requestFocus();
            findFocus = view;
        }
        if (findFocus == null) {
            // Fallback when nothing in the window has focus: the root's android.R.id.content view,
            // which can itself be null.
            findFocus = view.getRootView().findViewById(android.R.id.content);
        }
        // Nothing is posted unless the chosen view has window focus; the posted work runs later on
        // the UI thread, not within this call.
        if (findFocus == null || !findFocus.hasWindowFocus()) {
            return;
        }
        // The runnable gets the chosen view and 7, and it is queued on that view's message queue.
        findFocus.post(new B1.h_2(findFocus, 7));
    }

    /**
     * The parameter is Object, so this overload is picked only when the argument's static type
     * matches no more specific constructor; anything not an InputContentInfo fails the cast.
     */
    public WrapperHelper(Object obj) {
        kind = 18;
        // The cast runs in the constructor, so a wrong type fails at creation and not on
        // requestPermission.
        this.target = (InputContentInfo) obj;
    }

    public WrapperHelper(ContentInfo contentInfo) {
        kind = 15;
        // Null is rejected here rather than on first use.
        Objects.requireNonNull(contentInfo);
        this.target = contentInfo;
    }

    public WrapperHelper(ClipData clip, int source) {
        kind = 14;
        // Target is whatever N.c_2.h builds from the clip and source; c, setExtras, n and i cast
        // it to ContentInfo.Builder.
        this.target = N.c_2.h(clip, source);
    }

    public WrapperHelper(TextView textView) {
        kind = 24;
        A1.d_2.k(textView, "textView cannot be null");
        // Target is a c0.g built around the text view, not the view itself.
        this.target = new c0.g(textView);
    }

    /**
     * Kind 23. The watcher is attached to editText before its editable factory is replaced.
     */
    public WrapperHelper(EditText editText) {
        kind = 23;
        A1.d_2.k(editText, "editText cannot be null");
        // CallContext serves as a holder: editText and watcher are set on it, and it becomes
        // target at the end.
        CallContext editableFactory = new CallContext();
        editableFactory.editText = editText;
        c0.i_2 textWatcher = new c0.i_2(editText);
        editableFactory.watcher = textWatcher;
        // The watcher is registered on editText here, so a second construction on the same view
        // adds a second watcher.
        editText.addTextChangedListener(textWatcher);
        // Fast path: a non-null b skips the lock entirely.
        Object obj = c0.a_2.b;
        // Checked once without the lock and again inside it, so concurrent callers create at most
        // one factory.
        if (obj == null) {
            synchronized (c0.a_2.a) {
                if (c0.a_2.b == null) {
                    c0.a_2 factory = new c0.a_2();
                    try {
                        // The class is looked up without initializing it; any failure leaves c
                        // unset and the factory is still installed.
                        c0.a_2.c = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, c0.a_2.class.getClassLoader());
                    } catch (Throwable unused) {
                    }
                    // b is set even when the lookup above threw, so the factory is installed once
                    // and the lookup is never retried.
                    c0.a_2.b = factory;
                }
            }
        }
        // Read again from the static, so every EditText gets the same shared factory, whichever
        // thread created it.
        editText.setEditableFactory(c0.a_2.b);
        this.target = editableFactory;
    }
}
