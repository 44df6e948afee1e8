package app.core;

import app.callfilter.dao.QueryCallable;
import app.filter.RuleType;
import app.filter.matcher.LookupRuleMatcher;
import app.filter.matcher.SimpleRuleMatcher;
import app.logs.LogDao;
import app.model.RuleEntry;
import app.settings.SettingsFragment;
import app.settings.data.RuleDao;
import app.ui2.BillingManager;
import app.ui2.MainFragment;
import app.ui2.ProductDetailsCallback;
import app.util.ContactPhotoLoader;
import app.util.PhoneNumberPrefixes;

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
 * One class plays many roles. kind, fixed at construction, decides which interface methods apply
 * and what type target is cast to, so a method meant for another kind throws ClassCastException.
 */
public class WrapperHelper implements y_2, BillingClientStateListener, N.d_2, N.f, N.i_2, u_2, i0.d_2 {
    public static WrapperHelper sharedInstance;
    // Selects which role this instance plays and how target is interpreted.
    public final int kind;
    public Object target;

    public WrapperHelper(int kind) {
        this.kind = kind;
    }

    public WrapperHelper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 holds the LogDao. The query takes zero bind arguments and lists log_entity newest id
     * first; the invalidation tracker reruns it whenever log_entity changes, with inTransaction
     * false.
     */
    public WrapperHelper(CallFilterDatabase database) {
        kind = 0;
        LogDao logDao = database.logDao();
        target = logDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from log_entity ORDER BY id DESC", 0);
        ((RoomDatabase) logDao.database).getInvalidationTracker()
                .createLiveData(new String[]{"log_entity"}, false, new QueryCallable(logDao, query, 1));
    }

    // Strips whitespace, turns a leading +33 into 0 and checks the first four digits against the listed prefixes.
    public static boolean hasBlockedPrefix(String str) {
        // Null input keeps the empty prefix, which equals none of the listed values, so the result
        // is false.
        String prefix = "";
        if (str != null) {
            // Example: "+33 1 62 00 00 00" becomes "+33162000000", then "0162000000", prefix
            // "0162", result true.
            String normalized = Pattern.compile("\\s").matcher(str).replaceAll("");
            if (normalized.startsWith("+33")) {
                StringBuilder sb = new StringBuilder("0");
                normalized = normalized.substring(3);
                sb.append(normalized);
                normalized = sb.toString();
            }
            // Input shorter than four characters is compared whole and can never match, so "016"
            // gives false.
            prefix = normalized.length() >= 4 ? normalized.substring(0, 4) : normalized;
        }
        return prefix.equals("0162") || prefix.equals("0163") || prefix.equals("0270") || prefix.equals("0271") || prefix.equals("0377") || prefix.equals("0378") || prefix.equals("0424") || prefix.equals("0425") || prefix.equals("0568") || prefix.equals("0569") || prefix.equals("0948") || prefix.equals("0949");
    }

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
            drawerLayout.getClass();
            // Returns false and leaves the drawer untouched unless DrawerLayout.j(child) holds and
            // g(child) is not 2.
            if (!DrawerLayout.j(child) || drawerLayout.g(child) == 2) {
                handled = false;
            } else {
                drawerLayout.b(child, true);
            }
            return handled;
        }
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        // A child that w rejects stays in place and the listener is not called.
        if (!swipeDismissBehavior.w(child)) {
            return false;
        }
        WeakHashMap weakHashMap = b0_2.a;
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
        C1.e_2 listener = swipeDismissBehavior.i;
        if (listener != null) {
            listener.a(child);
        }
        return true;
    }

    @Override
    public N.g c() {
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
                coordinatorLayout.u = insets;
                if (insets.d() <= 0) {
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
                coordinatorLayout.requestLayout();
                return insets;
            default:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                appBarLayout.getClass();
                WeakHashMap weakHashMap2 = b0_2.a;
                // A view that does not fit system windows stores null, so later calls compare
                // against null and return early until that changes.
                F0_2 appliedInsets = appBarLayout.getFitsSystemWindows() ? insets : null;
                if (Objects.equals(appBarLayout.n, appliedInsets)) {
                    return insets;
                }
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
     * Kind 6 maps each RuleType to its matcher. Hashtable rejects null keys and values, and a
     * repeated put replaces the earlier matcher. Both area code types get their own
     * PhoneNumberPrefixes over the shared PhoneNumberUtil instance; both match types use mode 2.
     */
    public WrapperHelper(ContactPhotoLoader contactPhotoLoader) {
        kind = 6;
        Hashtable hashtable = new Hashtable();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        hashtable.put(RuleType.UNMATCHED, new SimpleRuleMatcher(4));
        hashtable.put(RuleType.RECOGNIZED, new LookupRuleMatcher(contactPhotoLoader, 0));
        hashtable.put(RuleType.UNRECOGNIZED, new LookupRuleMatcher(contactPhotoLoader, 1));
        hashtable.put(RuleType.PRIVATE, new SimpleRuleMatcher(3));
        hashtable.put(RuleType.AREA_CODE, new LookupRuleMatcher(new PhoneNumberPrefixes(phoneNumberUtil), 2));
        hashtable.put(RuleType.MATCH, new SimpleRuleMatcher(2));
        hashtable.put(RuleType.AREA_CODE_PREDEFINED, new LookupRuleMatcher(new PhoneNumberPrefixes(phoneNumberUtil), 2));
        hashtable.put(RuleType.MATCH_PREDEFINED, new SimpleRuleMatcher(2));
        hashtable.put(RuleType.INTERNATIONAL, new SimpleRuleMatcher(1));
        hashtable.put(RuleType.INDICATOR, new SimpleRuleMatcher(0));
        target = hashtable;
    }

    /**
     * Kind 17. The type of target depends on the SDK level: an E_2 with k set to the view on API
     * 30 and above, a nested kind 16 WrapperHelper below, so callers cannot assume either.
     */
    public WrapperHelper(View view) {
        kind = 17;
        if (Build.VERSION.SDK_INT >= 30) {
            E_2 controllerImpl = new E_2(view, 16);
            controllerImpl.k = view;
            this.target = controllerImpl;
            return;
        }
        this.target = new WrapperHelper(view, 16);
    }

    /**
     * Same kind as the View constructor, but E_2 gets no view, only the controller in l.
     */
    public WrapperHelper(WindowInsetsController windowInsetsController) {
        kind = 17;
        E_2 controllerImpl = new E_2(null, 16);
        controllerImpl.l = windowInsetsController;
        this.target = controllerImpl;
    }

    @Override
    public void g() {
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
     * Kinds 7, 9 and 11 each build tabs for a different MainFragment, every other kind for
     * SettingsFragment. A position without a label keeps the layout's default text and icon yet is
     * still installed as the tab view.
     */
    public void configureTab(D1.g tab, int position) {
        switch (this.kind) {
            case 7:
                MainFragment mainFragment = (MainFragment) this.target;
                Context context = mainFragment.tabLayout.getContext();
                View inflate = LayoutInflater.from(context).inflate(2131493041, null);
                ImageView imageView = (ImageView) inflate.findViewById(2131296939);
                TextView textView = (TextView) inflate.findViewById(2131296941);
                if (position != 0) {
                    if (position == 1) {
                        textView.setText("Donations");
                        imageView.setImageResource(2131232464);
                    }
                } else {
                    textView.setText("Accueil");
                    imageView.setImageResource(2131232445);
                }
                // tab.e is set before tab.g.d() runs; when tab.g is null only the assignment
                // happens.
                tab.e = inflate;
                D1.i_2 tabView = tab.g;
                if (tabView != null) {
                    tabView.d();
                }
                return;
            case 9:
                app.callfilter.ui.MainFragment mainFragment2 = (app.callfilter.ui.MainFragment) this.target;
                Context context2 = mainFragment2.tabs.getContext();
                View inflate2 = LayoutInflater.from(context2).inflate(2131493041, null);
                ImageView imageView2 = (ImageView) inflate2.findViewById(2131296939);
                TextView textView2 = (TextView) inflate2.findViewById(2131296941);
                if (position != 0) {
                    if (position == 1) {
                        textView2.setText("Contact");
                        imageView2.setImageResource(2131232428);
                    }
                } else {
                    textView2.setText("Récents");
                    imageView2.setImageResource(2131232415);
                }
                tab.e = inflate2;
                D1.i_2 tabView2 = tab.g;
                if (tabView2 != null) {
                    tabView2.d();
                }
                return;
            case 11:
                app.rules.MainFragment mainFragment3 = (app.rules.MainFragment) this.target;
                Context context3 = mainFragment3.tabs.getContext();
                View inflate3 = LayoutInflater.from(context3).inflate(2131493041, null);
                ImageView imageView3 = (ImageView) inflate3.findViewById(2131296939);
                TextView textView3 = (TextView) inflate3.findViewById(2131296941);
                if (position != 0) {
                    if (position != 1) {
                        if (position == 2) {
                            textView3.setText("Liste blanche");
                            imageView3.setImageResource(2131232466);
                        }
                    } else {
                        textView3.setText("Calendrier");
                        imageView3.setImageResource(2131232470);
                    }
                } else {
                    textView3.setText("Liste noire");
                    imageView3.setImageResource(2131232467);
                }
                tab.e = inflate3;
                D1.i_2 tabView3 = tab.g;
                if (tabView3 != null) {
                    tabView3.d();
                }
                return;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                Context context4 = settingsFragment.tabs.getContext();
                View inflate4 = LayoutInflater.from(context4).inflate(2131493041, null);
                ImageView imageView4 = (ImageView) inflate4.findViewById(2131296939);
                TextView textView4 = (TextView) inflate4.findViewById(2131296941);
                if (position == 0) {
                    textView4.setText("Réglages");
                    imageView4.setImageResource(2131232474);
                }
                tab.e = inflate4;
                D1.i_2 tabView4 = tab.g;
                if (tabView4 != null) {
                    tabView4.d();
                }
                return;
        }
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
        if (view.isInEditMode() || view.onCheckIsTextEditor()) {
            view.requestFocus();
            findFocus = view;
        }
        if (findFocus == null) {
            findFocus = view.getRootView().findViewById(android.R.id.content);
        }
        // Nothing is posted unless the chosen view has window focus; the posted work runs later on
        // the UI thread, not within this call.
        if (findFocus == null || !findFocus.hasWindowFocus()) {
            return;
        }
        findFocus.post(new B1.h_2(findFocus, 7));
    }

    /**
     * The parameter is Object, so this overload is picked only when the argument's static type
     * matches no more specific constructor; anything not an InputContentInfo fails the cast.
     */
    public WrapperHelper(Object obj) {
        kind = 18;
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
        this.target = N.c_2.h(clip, source);
    }

    public WrapperHelper(TextView textView) {
        kind = 24;
        A1.d_2.k(textView, "textView cannot be null");
        this.target = new c0.g(textView);
    }

    /**
     * Kind 23. The watcher is attached to editText before its editable factory is replaced.
     */
    public WrapperHelper(EditText editText) {
        kind = 23;
        A1.d_2.k(editText, "editText cannot be null");
        CallContext editableFactory = new CallContext();
        editableFactory.editText = editText;
        c0.i_2 textWatcher = new c0.i_2(editText);
        editableFactory.watcher = textWatcher;
        editText.addTextChangedListener(textWatcher);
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
                    c0.a_2.b = factory;
                }
            }
        }
        editText.setEditableFactory(c0.a_2.b);
        this.target = editableFactory;
    }

    /**
     * Equal states only log; nothing is written.
     */
    public void setRuleEnabled(RuleEntry rule, boolean isEnabled) {
        Log.d("SettingSimListActionHelper", "Règle avant modification : " + rule.toString() + " | Etat actuel : " + rule.enabled);
        if (rule.enabled != isEnabled) {
            rule.enabled = isEnabled;
            Log.d("SettingSimListActionHelper", "Modification de l'état de la règle : " + rule.toString() + " | Nouveau état : " + isEnabled);
            RuleDao ruleDao = (RuleDao) this.target;
            ruleDao.getClass();
            int idRegle = rule.getId();
            MultiTypeHolder multiTypeHolder = ruleDao.holder;
            // A positive id is handed to runAction directly; zero or negative queues a mode 1
            // task, which inserts on CallFilterDatabase.executor. rule is already changed in
            // memory, and the following log runs before the queued insert.
            if (idRegle > 0) {
                multiTypeHolder.runAction(rule);
            } else {
                multiTypeHolder.getClass();
                CallFilterDatabase.executor.execute(new RuleWriteTask(multiTypeHolder, rule, 1));
            }
            Log.d("SettingSimListActionHelper", "Règle sauvegardée : " + rule.toString());
        } else {
            Log.d("SettingSimListActionHelper", "Aucun changement, la règle est déjà dans l'état : " + rule.enabled);
        }
    }

    /**
     * Only logs; nothing here reconnects.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.w("BillingClientState", "onBillingServiceDisconnected : Service de facturation déconnecté");
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d("BillingClientState", "onBillingSetupFinished : code = " + billingResult.getResponseCode() + ", message = " + billingResult.getDebugMessage());
        // Any code other than OK only logs.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BillingManager billingManager = (BillingManager) this.target;
            billingManager.getClass();
            // Six one-time products and two subscriptions go out as two separate queries, one per
            // product type.
            List asList = Arrays.asList(QueryProductDetailsParams.Product.newBuilder().setProductId("dn_001").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_005").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_010").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_025").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_050").setProductType("inapp").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("donation_100").setProductType("inapp").build());
            List asList2 = Arrays.asList(QueryProductDetailsParams.Product.newBuilder().setProductId("subscription_001").setProductType("subs").build(), QueryProductDetailsParams.Product.newBuilder().setProductId("subscription_005").setProductType("subs").build());
            // Starts at 2, one per asynchronous query below; both callbacks share this counter and
            // list and may complete in either order.
            AtomicInteger atomicInteger = new AtomicInteger(2);
            ArrayList arrayList = new ArrayList();
            QueryProductDetailsParams build = QueryProductDetailsParams.newBuilder().setProductList(asList).build();
            billingManager.billingClient.queryProductDetailsAsync(build, new ProductDetailsCallback(billingManager, arrayList, atomicInteger, 0));
            QueryProductDetailsParams build2 = QueryProductDetailsParams.newBuilder().setProductList(asList2).build();
            billingManager.billingClient.queryProductDetailsAsync(build2, new ProductDetailsCallback(billingManager, arrayList, atomicInteger, 1));
            return;
        }
        Log.e("BillingClientState", "Échec de la configuration du BillingClient : " + billingResult.getDebugMessage());
    }
}
