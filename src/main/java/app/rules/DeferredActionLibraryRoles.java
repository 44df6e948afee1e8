// Library roles of app.rules.DeferredAction, moved here verbatim and kept out of the build: kind 3
// (Lottie's LottieCompositionFactory internals) and kind 4 (WindowInsetsControllerCompat's
// show-keyboard internals). Nothing in the app constructs these kinds.
import N.I0_2;
import N.X_2;
import N.b0_2;
import D.i_2;
import com.airbnb.lottie.LottieCompositionFactory;
   /**
    * Kind 4 falls through to the default branch, so target must be a View.
    */
   public DeferredAction(EditText editText) {
      // With flag false, as set here, the default branch skips the insets controller and calls
      // showSoftInput directly.
      this.kind = 4;
      this.target = editText;
      this.flag = false;
   }
   public DeferredAction(boolean flag, InputStream stream) {
      this.kind = 3;
      this.flag = flag;
      // Stored as target and cast back to InputStream in case 3; any other object there fails with
      // ClassCastException.
      this.target = stream;
   }
      case 3:
         LottieCompositionFactory.k(flag, (InputStream)target);
         break;
      default:
         View view = (View)target;
         I0_2 insetsController;
         if(flag) {
            WeakHashMap viewMap = b0_2.a;
            // Below API 30 the controller is built from the hosting activity's window. A context
            // chain that ends without an Activity, or an Activity with no window, yields no
            // controller.
            if(Build.VERSION.SDK_INT < 30) {
               // Walk the context chain up to the hosting activity's window
               Context context = view.getContext();

               while(true) {
                  if(!(context instanceof ContextWrapper)) {
                     insetsController = null;
                     break;
                  }

                  // The Activity test comes after the ContextWrapper test but before unwrapping,
                  // because an Activity is itself a ContextWrapper and would otherwise be stepped
                  // past.
                  if(context instanceof Activity) {
                     Window window = ((Activity)context).getWindow();
                     if(window != null) {
                        I0_2 controllerForWindow = new I0_2(window, view);
                        insetsController = controllerForWindow;
                        break;
                     }
                     insetsController = null;
                     break;
                  } else {
                     // Example: a ContextThemeWrapper around an Activity is unwrapped once, and
                     // the next pass finds the Activity and its window.
                     context = ((ContextWrapper)context).getBaseContext();
                  }
               }
            } else {
               // From API 30 the view goes straight to X_2.c with no context walk.
               insetsController = X_2.c(view);
            }

            if(insetsController != null) {
               insetsController.a.o0();
               return;
            }
         }
         // This path runs when flag is false or no controller was found. The controller path
         // returns before reaching it.
         InputMethodManager imm = (InputMethodManager)i_2.getSystemService(view.getContext(), InputMethodManager.class);
         /**
          * 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard is asked for as an implicit
          * request on this view.
          */
         imm.showSoftInput(view, 1);
         return;
