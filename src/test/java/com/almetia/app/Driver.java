package com.almetia.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Probe;
import session.UserSession;

/** What the screen tests repeat: the looper, the signed-in user, the next screen, views and toasts. */
final class Driver {

    private Driver() {
    }

    /**
     * Runs the main looper until the condition holds (answers arrive on OkHttp's threads); false after 10 s.
     * A condition that throws on a half-filled screen is tried again; its last exception is thrown at the end.
     */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        RuntimeException last = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
                last = null;
            } catch (RuntimeException e) {
                last = e;
            }
            Thread.sleep(20);
        }
        if (last != null) {
            throw last;
        }
        return false;
    }

    /** A user made in the server's state and signed in as LoginResultCallback does it. */
    static Probe.Account signIn(ApiServer server, String mobile) {
        Probe.Account account = Probe.newUser(server, mobile, "secret1");
        UserSession session = UserSession.instance;
        session.userId = String.valueOf(account.uid);
        session.token = account.token;
        session.save(RuntimeEnvironment.getApplication());
        return account;
    }

    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the given one started last, opened with its intent. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Lays the list out on a phone-sized screen and answers its row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The texts shown under view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        AppStartTest.texts(view, out);
        return out;
    }
}
