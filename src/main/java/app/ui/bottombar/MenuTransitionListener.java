package app.ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Menu;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Completes a menu transition. A cancelled run does nothing; otherwise it swaps in any pending
 * menu and then updates the action menu.
 */
public class MenuTransitionListener extends AnimatorListenerAdapter {

    /**
     * This flag is never reset, so once cancelled, the listener ignores every later end.
     */
    public boolean cancelled;
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    public final int index;
    public final boolean animate;

    public MenuTransitionListener(BottomAppBar bar, ActionMenuView toolbar, int bubbleIndex, boolean shouldAnimate) {
        this.bottomBar = bar;
        this.menuView = toolbar;
        this.index = bubbleIndex;
        this.animate = shouldAnimate;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel too, so this check stops a
        // cancelled run from changing the menu.
        if (!cancelled) {
            boolean shouldResetAnimatorListeners = bottomBar.a0 != 0;
            int previousMenuRes = bottomBar.a0;
            // A nonzero a0 is consumed: it is set to 0 before the menu is cleared and n is called
            // with the old value.
            if (previousMenuRes != 0) {
                bottomBar.a0 = 0;
                Menu menu = bottomBar.getMenu();
                menu.clear();
                bottomBar.n(previousMenuRes);
            }

            BottomAppBar bar = this.bottomBar;
            ActionMenuView mv = this.menuView;
            int finalActionMenuPosition = this.index;
            boolean hideActionMenu = this.animate;
            // The same updater is used whether it is posted or run at once; only its timing
            // differs.
            ActionMenuUpdater listener = new ActionMenuUpdater(bar, mv, finalActionMenuPosition, hideActionMenu);

            // after a menu swap the update waits for the next layout pass
            if (shouldResetAnimatorListeners) {
                mv.post(listener);
            } else {
                listener.run();
            }

        }
    }
}
