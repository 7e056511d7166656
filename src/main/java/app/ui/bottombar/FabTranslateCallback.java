package app.ui.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Places the FAB at the x offset the bar returns for the stored position, then hands the FAB a
 * callback that calls w.
 */
public class FabTranslateCallback extends FloatingActionButton.a_2 {

    public final BottomAppBar bottomBar;
    public final int position;

    public FabTranslateCallback(BottomAppBar bar, int pos) {
        this.bottomBar = bar;
        position = pos;
    }

    @Override
    public void a(FloatingActionButton fab) {
        // The offset is computed when a is called, so it uses the bar's state at that moment.
        fab.setTranslationX(bottomBar.A(position));

        // The nested b calls w on the same bar; the true flag is passed through unchanged.
        fab.m(new FloatingActionButton.a_2() {
            @Override
            public void b(FloatingActionButton fab) {
                BottomAppBar.w(bottomBar);
            }
        }, true);
    }

}
