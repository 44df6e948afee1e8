/*
 * Adds a fragment-manager shortcut and a way to reach the framework's own result handling.
 */
package appbase;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The app's activity base: HomeActivity and the list activities extend it.
 */
public class BaseActivity extends AppCompatActivity {

    public final FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * The shared result handling: hands the result to the fragments, as the default
     * onActivityResult does.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call skips any onActivityResult override in a subclass, so this always runs
        // the base handling that passes the result on to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
