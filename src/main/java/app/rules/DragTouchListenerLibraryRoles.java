// Library role of app.rules.DragTouchListener, moved here verbatim and kept out of the build:
// ItemTouchHelper.startDrag inlined from the library (obfuscated fields). DragTouchListener now
// calls startDrag.
            z_2 callback = helper.m;
            /**
             * r must be a View, since it is cast here and compared below with the holder's parent.
             */
            View parent = (View)helper.r;
            int layoutDirection = parent.getLayoutDirection();
            // Nonzero bits under 0xFF0000 mean dragging is enabled for this holder. Otherwise the
            // press is only logged.
            if ((callback.b(callback.d(totalPendingActions), layoutDirection) & 0xFF0000) != 0) {
                consumed = true;
            }

            if (!consumed) {
                Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            } else if (totalPendingActions.h.getParent() == parent) {
                VelocityTracker tracker = helper.t;
                if (tracker != null) {
                    // The old tracker goes back to the pool before a new one replaces it, so none
                    // is leaked across drags.
                    tracker.recycle();
                }

                // A fresh velocity tracker and zeroed offsets make the drag start from this touch.
                helper.t = VelocityTracker.obtain();
                helper.i = 0.0F;
                helper.h = 0.0F;
                // s runs with the holder and 2 only after the tracker and offsets are reset.
                helper.s(totalPendingActions, 2);
            } else {
                String tag = "ItemTouchHelper";
                String message = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
                Log.e(tag, message);
            }
