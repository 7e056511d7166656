package app.ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Each start increments the bar's W. Each end calls w and then clears R, in that order.
 */
public class BottomBarAnimListener extends AnimatorListenerAdapter {

    public final BottomAppBar bottomBar;

    public BottomBarAnimListener(BottomAppBar bar) {
        this.bottomBar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bottomBar.W += 1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // w runs while R still holds its value; it is cleared only afterwards.
        BottomAppBar.w(bottomBar);
        bottomBar.R = null;
    }
}
