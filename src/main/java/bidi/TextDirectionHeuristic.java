/*
 * One class serves three callers, and which one depends on what owner is. A FirstStrongHeuristic
 * or null owner makes it a bidi text-direction test, a ToolbarHost owner makes it a menu-presenter
 * callback, and a BottomSheetBehavior owner makes it an insets listener. The closing field means
 * something different in each role: the fallback direction for the text test, a guard while menus
 * close, and a bottom-padding switch for insets. Each method casts owner to the type its role
 * needs, so an instance must be used only in the role it was built for.
 */
package bidi;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import appbase.ToolbarHost;

import graphics.InsetValues;

import menu.MenuModel;
import menu.PopupHelper;
import menu.PresenterCallback;

import menuviews.OverflowPresenter;

import viewutils.InsetsListener;
import viewutils.LayoutUtils;
import viewutils.RelativePadding;

import windowinsets.InsetsImpl;
import windowinsets.WindowInsetsHolder;

public final class TextDirectionHeuristic implements PresenterCallback, InsetsListener {
   public final Object owner;
   public boolean closing;

   public TextDirectionHeuristic(Object owner) {
      this.owner = owner;
   }

   /**
    * rtl becomes the answer isRtl gives when no strong character decides it.
    */
   public TextDirectionHeuristic(FirstStrongHeuristic owner, boolean rtl) {
      this((Object) owner);
      this.closing = rtl;
   }

   /**
    * padBottom is kept in closing and read by onApplyInsets.
    */
   public TextDirectionHeuristic(BottomSheetBehavior owner, boolean padBottom) {
      this.owner = owner;
      this.closing = padBottom;
   }

   @Override
   public void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
      // The flag guards against re-entrant close callbacks
      if (!this.closing) {
         this.closing = true;
         ToolbarHost host = (ToolbarHost) this.owner;
         ActionMenuView menuView = host.decor.toolbar.menuView;
         if (menuView != null) {
            OverflowPresenter presenter = menuView.A;
            if (presenter != null) {
               presenter.hideOverflow();
               PopupHelper popupHelper = presenter.actionPopup;
               if (popupHelper != null && popupHelper.isShowing()) {
                  popupHelper.popup.dismiss();
               }
            }
         }

         host.windowCallback.onPanelClosed(108, menu);

         // Cleared at the end so that each later close is handled again.
         this.closing = false;
      }
   }

   @Override
   public WindowInsetsHolder onApplyInsets(View view, WindowInsetsHolder insets, RelativePadding padding) {
      boolean changed = false;
      InsetsImpl compat = insets.impl;
      InsetValues inset = compat.getInsets(7);
      InsetValues imeInset = compat.getInsets(32);
      BottomSheetBehavior behavior = (BottomSheetBehavior) this.owner;
      behavior.D_3 = inset.top;
      boolean isRtl = LayoutUtils.isLayoutRtl(view);
      int bottomPadding = view.getPaddingBottom();
      int leftPadding = view.getPaddingLeft();
      int rightPadding = view.getPaddingRight();
      // When behavior.v is true, the insets' bottom inset is stored in behavior.C and added to the
      // saved bottom padding.
      if (behavior.v) {
         behavior.C = insets.getBottomInset();
         bottomPadding = padding.bottom + behavior.C;
      }

      if (behavior.w) {
         // Start and end from the saved padding swap in right-to-left layouts: with padding.end 16
         // and inset.left 24, an RTL view gets a left padding of 40.
         leftPadding = (isRtl ? padding.end : padding.start) + inset.left;
      }

      if (behavior.x) {
         rightPadding = (isRtl ? padding.start : padding.end) + inset.right;
      }

      // The view must carry MarginLayoutParams, or this cast throws.
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      // Margins are written only when they differ, and setLayoutParams, which requests a new
      // layout, runs only if one of them changed.
      if (behavior.z && params.leftMargin != inset.left) {
         params.leftMargin = inset.left;
         changed = true;
      }

      if (behavior.A && params.rightMargin != inset.right) {
         params.rightMargin = inset.right;
         changed = true;
      }

      if (behavior.B && params.topMargin != inset.top) {
         params.topMargin = inset.top;
         changed = true;
      }

      if (changed) {
         view.setLayoutParams(params);
      }

      view.setPadding(leftPadding, view.getPaddingTop(), rightPadding, bottomPadding);
      if (this.closing) {
         behavior.t = imeInset.bottom;
      }

      if (behavior.v || this.closing) {
         behavior.N();
      }

      // The insets are returned unchanged, so they are not consumed here.
      return insets;
   }

   public boolean isClosing() {
      return this.closing;
   }

   public boolean isRtl(CharSequence str, int length) {
      // Throws IllegalArgumentException for null text, a negative length, or a length beyond the
      // text.
      if (str != null && length >= 0 && str.length() - length >= 0) {
         FirstStrongHeuristic heuristic = (FirstStrongHeuristic) this.owner;
         if (heuristic == null) {
            return this.isClosing();
         } else {
            int result = heuristic.checkRtl(str, length);

            // checkRtl gives 0 for right-to-left and 1 for left-to-right; 2, meaning no strong
            // character, falls back to the closing flag.
            switch (result) {
               case 0:
                  return true;
               case 1:
                  return false;
               default:
                  return this.isClosing();
            }
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public boolean onSubMenuOpened(MenuModel menu) {
      ((ToolbarHost) this.owner).windowCallback.onMenuOpened(108, menu);
      // Returning true reports the submenu as handled after it has been passed to the window
      // callback.
      return true;
   }
}
