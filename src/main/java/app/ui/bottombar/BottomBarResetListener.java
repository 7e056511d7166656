package app.ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Same start and end pairing as BottomBarAnimListener, but this one clears S instead of R.
 */
public class BottomBarResetListener extends AnimatorListenerAdapter {

    public final BottomAppBar bottomBar;

    public BottomBarResetListener(BottomAppBar bar) {
        this.bottomBar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bottomBar.W += 1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.w(bottomBar);
        bottomBar.S = null;
    }
}
