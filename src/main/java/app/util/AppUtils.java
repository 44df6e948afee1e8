/*
 * Static helpers, mostly keyed by package name. isPremium and isFreeBuild compare the name with
 * fixed package strings, and the name and subtitle helpers build their text from isPremium. The
 * rest read the onboarding flag, open screens through the activity's fragment manager, toggle
 * edge-to-edge drawing and write exported JSON to app-specific storage.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import app.settings.SettingsFragment;
import appbase.BaseActivity;

/**
 * App texts, the edition check and a few screen helpers.
 */
public final class AppUtils {
    // The paid edition; this build is the free one.
    public static final String PAID_PACKAGE = "com.sytanex.prefixebloqueur_plus";
    public static final String APP_NAME = "Prefixe Bloqueur";
    public static final String EXPORT_FILE = "regles_exportees.json";

    /**
     * True only for the paid edition's package.
     */
    public static boolean isPremium(String packageName) {
        // Calling equals on the constant means a null package name gives false instead of
        // throwing.
        return PAID_PACKAGE.equals(packageName);
    }

    /**
     * True for this free edition's package.
     */
    public static boolean isFreeBuild(String packageName) {
        // A package that matches neither constant makes both checks false, so ChartPagerAdapter
        // treats it as not free.
        return "com.sytanex.prefixebloqueur".equals(packageName);
    }

    public static String getAppName(String packageName) {
        // For example, the paid package gives Prefixe Bloqueur Plus.
        return isPremium(packageName) ? APP_NAME + " Plus" : APP_NAME;
    }

    public static String getAppVersion() {
        return "Version 1.0";
    }

    public static String getAppDescription() {
        return "Bloqueur d'appels indésirables";
    }

    public static String getDeveloperName() {
        return "ACMESOFT";
    }

    public static String appTitle() {
        return APP_NAME;
    }

    public static String appSubtitle(String packageName) {
        return isPremium(packageName) ? "Version Plus" : "Version gratuite";
    }

    public static String deviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " - Android " + Build.VERSION.RELEASE;
    }

    /**
     * The onboarding is done once CompletedFragment has set dialogsShown.
     */
    public static boolean isOnboarded(Context context) {
        // The default is false, so a missing key counts as not onboarded.
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("dialogsShown", false);
    }

    /**
     * The cast throws ClassCastException for any BaseActivity that is not a HomeActivity.
     */
    public static void openOnboarding(BaseActivity activity) {
        ((HomeActivity) activity).showInitialScreen();
    }

    /**
     * context must be a BaseActivity. Adding the transaction to the back stack lets Back return to
     * the previous screen.
     */
    public static void openSettings(Context context) {
        ((BaseActivity) context).fragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new SettingsFragment())
                .addToBackStack(null)
                .commit();
    }

    public static void setEdgeToEdge(Window window, boolean enabled) {
        // The flag is inverted: enabled true stops the decor from fitting system windows, so
        // content draws behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, !enabled);
    }

    /**
     * Writes the exported rules to the app's download folder.
     */
    public static void saveJson(Fragment fragment, String json) throws IOException {
        // Every export overwrites the same file name in the app-specific downloads directory.
        File file = new File(fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), EXPORT_FILE);
        // try-with-resources closes the writer even if write throws, and the IOException still
        // reaches the caller.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(json);
        }
    }
}
