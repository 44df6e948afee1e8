/*
 * Dialog button handler that navigates by replacing a fragment; it keeps only the view, whose
 * context supplies the fragment manager.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import androidx.fragment.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.onboarding.ButtonsFragment;

import appbase.BaseActivity;

/**
 * Whatever the kind or button, this shows ButtonsFragment with fragmentInfo "BlockedFragment" in
 * container R.id.fragment_container. The view's context must be a BaseActivity.
 */
public final class OpenBlockedClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final View view;

   public OpenBlockedClickListener(View view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         case 0: {
            Bundle arguments = new Bundle();
            arguments.putString("fragmentInfo", "BlockedFragment");
            Fragment fragment = new ButtonsFragment();
            fragment.setArguments(arguments);
            // fragmentManager() is a BaseActivity method, which is why the context is cast.
            FragmentManager manager = ((BaseActivity) this.view.getContext()).fragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // replace removes whatever fragment is in fragment_container before adding the new
            // one.
            transaction.replace(R.id.fragment_container, fragment, null);
            // Adding the transaction to the back stack lets Back undo the replace and show the
            // previous fragment again.
            transaction.addToBackStack(null);
            // commit schedules the transaction rather than running it at once, and it throws
            // IllegalStateException if the activity has already saved its state.
            transaction.commit();
            return;
         }
         default: {
            // Same steps as kind 0.
            Bundle arguments = new Bundle();
            arguments.putString("fragmentInfo", "BlockedFragment");
            Fragment fragment = new ButtonsFragment();
            fragment.setArguments(arguments);
            FragmentManager manager = ((BaseActivity) this.view.getContext()).fragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment, null);
            transaction.addToBackStack(null);
            transaction.commit();
            return;
         }
      }
   }
}
