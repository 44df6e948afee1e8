/*
 * Runs a click by kind against the object in target. Kind 1 toggles a date picker's l between 1
 * and 2 through g. Kind 2 sends the message set for the tapped dialog button, then a message with
 * code 1. Kind 3 finishes an action mode, and kind 4 collapses a toolbar's expanded item. Kind 5
 * runs a navigation menu item's action, and any other kind runs a navigation bar item's action.
 */
package app.callfilter.ui;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.internal.NavigationMenuItemView;

import appview.ActionModeSession;
import dialog.DialogController;
import menu.MenuItemEntry;
import navbar.NavigationBarItem;
import navbar.NavigationBarMenu;
import navigation.NavigationAdapter;
import navigation.NavigationPresenter;
import widget.ExpandedMenuPresenter;

/**
 * The library-internal roles MultiClickListener held in the first commit: kinds 1 to 6, copies of
 * Material and AppCompat click handlers (date picker, alert buttons, action mode, toolbar,
 * navigation menus) under obfuscated names. Nothing in the app reaches them, so this file stays out
 * of the build; MultiClickListener.java keeps the app's load-more role.
 */
final class MultiClickListenerLibraryRoles {
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                com.google.android.material.datepicker.j_2 picker = (com.google.android.material.datepicker.j_2) this.target;
                int i2 = picker.l;
                // For example, l equal to 2 calls g(1). Any value other than 1 or 2 leaves the
                // picker as it is.
                if (i2 == 2) {
                    picker.g(1);
                } else if (i2 == 1) {
                    picker.g(2);
                }
                return;
            }
            case 2: {
                DialogController controller = (DialogController) this.target;
                Message positiveMessage;
                Message message;
                // Only the clicked button's message is sent, and only if one is set.
                // Message.obtain sends a copy, so the stored message can be reused. The dialog
                // message below is sent on every click, even when no button matched.
                if (view == controller.positiveButton && (positiveMessage = controller.positiveMessage) != null) {
                    message = Message.obtain(positiveMessage);
                } else {
                    Message negativeMessage;
                    if (view == controller.negativeButton && (negativeMessage = controller.negativeMessage) != null) {
                        message = Message.obtain(negativeMessage);
                    } else {
                        Message neutralMessage;
                        if (view == controller.neutralButton && (neutralMessage = controller.neutralMessage) != null) {
                            message = Message.obtain(neutralMessage);
                        } else {
                            message = null;
                        }
                    }
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // This message carries code 1 and the dialog as its object. It is sent after the
                // button message, whether or not one was sent.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            }
            case 3:
                ((ActionModeSession) this.target).finish();
                return;
            case 4: {
                // Collapses the expanded action view if there is one. A missing presenter or item
                // does nothing.
                ExpandedMenuPresenter presenter = ((Toolbar) this.target).T_3;
                MenuItemEntry expandedItem;
                if (presenter == null) {
                    expandedItem = null;
                } else {
                    expandedItem = presenter.expandedItem;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                return;
            }
            case 5: {
                // The tapped view must be a NavigationMenuItemView, or this cast throws
                // ClassCastException.
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) view;
                NavigationPresenter navigationPresenter = (NavigationPresenter) this.target;
                NavigationAdapter navigationAdapter = navigationPresenter.adapter;
                boolean z;
                if (navigationAdapter != null) {
                    // This flag brackets performItemAction. It is cleared again on every path
                    // before updateMenuView runs.
                    navigationAdapter.updateSuspended = true;
                }
                MenuItemEntry itemData = navigationMenuItemView.getItemData();
                // q is the result of performItemAction for this item with flag 0.
                boolean q = navigationPresenter.menu.performItemAction(itemData, navigationPresenter, 0);
                // Only a checkable item whose action was handled becomes the checked item and
                // triggers a menu view update.
                if (itemData != null && itemData.isCheckable() && q) {
                    navigationPresenter.adapter.setCheckedItem(itemData);
                    z = true;
                } else {
                    z = false;
                }
                // The adapter is read again here, so the flag is cleared on whatever adapter the
                // presenter holds after the action.
                NavigationAdapter navigationAdapter2 = navigationPresenter.adapter;
                if (navigationAdapter2 != null) {
                    navigationAdapter2.updateSuspended = false;
                }
                if (z) {
                    navigationPresenter.updateMenuView(false);
                }
                return;
            }
            default: {
                // This branch runs for kind 6 and for any kind not listed above. The view must be
                // a NavigationBarItem.
                MenuItemEntry itemData2 = ((NavigationBarItem) view).getItemData();
                NavigationBarMenu navigationBarMenu = (NavigationBarMenu) this.target;
                // The item is marked checked only when performItemAction returns false.
                if (!navigationBarMenu.menu.performItemAction(itemData2, navigationBarMenu.presenter, 0)) {
                    itemData2.setChecked(true);
                }
                return;
            }
        }
    }
}
