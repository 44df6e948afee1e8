/*
 * Packs three kinds of deferred work into one Runnable, chosen by the constructor that built it.
 * The kinds are calling a Callable and posting its result through a Handler, binding a view and
 * then starting a ValueAnimator, and stepping an app bar fling one frame at a time. The three
 * untyped fields hold different objects in each mode, and run casts them back according to mode.
 * In the fling mode the same instance reposts itself after every step that moved the scroller, so
 * one object drives the whole animation until the scroller stops.
 */
package ui.appbar;

import views.ViewBinder;
import views.ViewListener;
import views.ViewUtils;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.MultiTypeHolder;

import com.google.android.material.appbar.AppBarLayout;

import behavior.AppBarBehavior;

import java.util.WeakHashMap;

/** @noinspection ALL*/
public final class FlingRunnable implements Runnable {

    // 0 = Callable, 1 = animation, 2 = défilement de l'AppBar
    public final int mode;

    /**
     * Mode 0: source is the Callable, payload the ResultCallback, holder the Handler. Mode 1:
     * source is the view, payload the MultiTypeHolder, holder the ValueAnimator. Mode 2: source is
     * the CoordinatorLayout, payload the layout, holder the AppBarBehavior.
     */
    public Object source, payload, holder;

    // Callable : les champs sont renseignés par l'appelant
    public FlingRunnable() {
        // The caller must set source, payload and holder before this runs, or run fails on a cast
        // or on a null Handler.
        this.mode = 0;
    }

    // ValueAnimator
    public FlingRunnable(View view, ViewListener onClick, MultiTypeHolder holder, ValueAnimator animator) {
        this.mode = 1;
        this.source = view;
        this.payload = holder;
        this.holder = animator;
    }

    // AppBarBehavior
    public FlingRunnable(AppBarBehavior behavior, CoordinatorLayout parent, View layout) {
        this.mode = 2;
        this.holder = behavior;
        this.source = parent;
        this.payload = layout;
    }

    @Override
    public final void run() {

        switch (this.mode) {

            case 0 -> {
                // Exécution du Callable, les erreurs sont ignorées
                Object result = null;
                try {
                    // Any exception is swallowed, so a failing Callable still delivers null to the
                    // callback.
                    result = ((java.util.concurrent.Callable<?>) this.source).call();
                } catch (Exception e) {
                }

                // Envoi du résultat via le Handler
                final async.ResultCallback callback = (async.ResultCallback) this.payload;
                final Object finalResult = result;
                final android.os.Handler handler = (android.os.Handler) this.holder;

                final ResultPoster poster = new ResultPoster(callback, finalResult, 1);
                handler.post(poster);
            }

            case 1 -> {
                // Démarrage de l'animation
                MultiTypeHolder params = (MultiTypeHolder) this.payload;
                ViewBinder.bind((View) this.source, params);
                ((ValueAnimator) this.holder).start();
            }

            default -> {
                // Défilement animé de l'AppBar
                View layout = (View) this.payload;
                if (layout != null) {
                    AppBarBehavior behavior = (AppBarBehavior) this.holder;
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.source;
                    if (behavior.scroller != null) {
                        // computeScrollOffset advances the scroller to the current time and
                        // returns false once it has finished, which ends the rescheduling loop.
                        if (behavior.scroller.computeScrollOffset()) {
                            behavior.applyOffset(coordinatorLayout, layout, behavior.scroller.getCurrY());
                            WeakHashMap animators = ViewUtils.animators;
                            // Replanifie l'étape suivante du défilement
                            layout.postOnAnimation(this);
                        } else {
                            // These casts require the behavior to be an AppBarLayout.BaseBehavior
                            // and the layout an AppBarLayout, or they throw ClassCastException.
                            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                            baseBehavior.G(coordinatorLayout, (AppBarLayout) layout);
                            AppBarLayout appBarLayout = (AppBarLayout) layout;
                            if (appBarLayout.r) {
                                appBarLayout.e(appBarLayout.f(AppBarLayout.BaseBehavior.D(coordinatorLayout)));
                            }
                        }
                    }
                }
            }
        }
    }
}
