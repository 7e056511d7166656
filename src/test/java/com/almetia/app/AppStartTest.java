/*
 * Starts MainActivity the way the launcher would and checks its tab bar labels and its initial
 * selection. It then follows every screen the app opens on its own, for as long as the shown
 * screen finishes after starting another. The last screen is rendered to target/start.png, and its
 * visible texts are printed. Native graphics mode is set so that drawing the view produces real
 * pixels.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetia.app.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as Android would do it: the replacement server, then MyApplication and the launcher
 * activity pointed at it. It follows the screens the app opens by itself, saves a screenshot of the
 * one shown (target/start.png) and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppScreens {

    /**
     * About two seconds of rounds: each round runs the main looper's pending work, then sleeps 20
     * ms so that work on other threads can post back to it.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first in child order; a view that is not shown is skipped together with its whole
     * subtree, and empty texts are left out.
     */
    static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launcherOpensWithItsFourTabs() throws Exception {
        // setup() takes the activity through create, start and resume, and lays it out.
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabs = shown.findViewById(R.id.layout_tabs);
        List<String> tabTexts = new ArrayList<>();
        texts(tabs, tabTexts);
        assertEquals("[首页, 动态, 消息, 我的]", tabTexts.toString());
        assertTrue(shown.findViewById(R.id.layout_tab_home).isSelected());

        // The screens the app opens by itself, e.g. the login screen when the server asks for it.
        settle();
        Intent next;
        // Moves to the next screen only while the current one is finishing and has started
        // another; a screen that stays, or starts nothing, ends the loop.
        while ((next = shadowOf(shown).getNextStartedActivity()) != null && shown.isFinishing()) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
        }

        View root = shown.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view, which must be non-zero for
        // createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the test run's working directory.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> shownTexts = new ArrayList<>();
        texts(root, shownTexts);
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " (target/start.png)");
        System.out.println("Texts: " + shownTexts);
    }
}
