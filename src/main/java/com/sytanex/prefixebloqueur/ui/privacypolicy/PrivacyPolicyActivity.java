/*
 * Shows the privacy policy layout; the activity does nothing beyond setting its content view.
 */
package com.sytanex.prefixebloqueur.ui.privacypolicy;

import android.os.Bundle;

import appbase.BaseActivity;

import com.sytanex.prefixebloqueur.R;

/**
 * Activity implementation for the privacy policy.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_privacy_policy);
    }
}
