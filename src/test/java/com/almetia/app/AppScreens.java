package com.almetia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fragment.MineFragment;

import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.NormalEditActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import config.Permissions;
import data.CityHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.ApiServer;
import server.Probe;

/**
 * What the screen tests repeat: the replacement server (started once for each test class; the app
 * Robolectric creates for each test reads its address) and my profile as it holds it, the device's
 * pictures and a video served to the picker stand-in (MediaStore, authority "media"), a pick made
 * through the picker, a field typed in NormalEditActivity, the tabs of MainActivity and its region
 * data.
 */
abstract class AppScreens {
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("app.api.base", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.api.base");
    }

    static JsonObject profile(Probe.Account who) throws Exception {
        return Probe.post(server, "user/profile_self.php", who).getAsJsonObject("data");
    }

    /** MediaStore rows: {id, "images" or "video", file}. */
    private static final List<Object[]> ROWS = new ArrayList<>();

    /** The "media" provider the picker and the screens query: collections and single rows. */
    public static final class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "date_added", "_data", "_display_name"});
            String last = uri.getLastPathSegment();
            for (Object[] row : ROWS) {
                File file = (File) row[2];
                if (uri.getPath().contains("/" + row[1] + "/") && (last.equals("media") || last.equals(row[0].toString()))) {
                    cursor.addRow(new Object[]{row[0], row[0], file.getPath(), file.getName()});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Two JPEG pictures and an MP4 on the device, readable by the app. */
    static void onDevice() throws Exception {
        ROWS.clear();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 1; i <= 2; i++) {
            File picture = new File(dir, "picture" + i + ".jpg");
            ImageIO.write(new BufferedImage(40 * i, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            ROWS.add(new Object[]{i, "images", picture});
        }
        File video = new File(dir, "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ROWS.add(new Object[]{3, "video", video});
        Robolectric.setupContentProvider(Provider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.PICK_IMAGE);
    }

    /** Picks the picker's items at positions (newest first) in the picker caller opened, and hands the result back. */
    static void pick(Activity caller, int... positions) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = Driver.open(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        assertTrue("picker lists nothing", Driver.until(() -> grid.getCount() > 0));
        for (int position : positions) {
            grid.performItemClick(null, position, position);
        }
        TextView done = null;
        for (TextView view : textViews(picker.getWindow().getDecorView())) {
            if (view.getText().toString().startsWith("完成")) {
                done = view;
            }
        }
        done.performClick();
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row, types value in the NormalEditActivity it opens, taps 完成 and hands the result back. */
    static NormalEditActivity edit(Activity caller, int rowId, String value) {
        Driver.click(caller, rowId);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        NormalEditActivity field = Driver.open(NormalEditActivity.class, started.intent);
        Driver.type(field, R.id.ed_content, value);
        Driver.click(field, R.id.tv_right);
        shadowOf(caller).receiveResult(started.intent, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        return field;
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The tab's fragment after its tab bar button (R.id.layout_tab_*) was tapped. */
    static <F extends Fragment> F tab(MainActivity main, int tabId, Class<F> type) throws InterruptedException {
        Driver.click(main, tabId);
        List<F> found = new ArrayList<>();
        assertTrue(Driver.until(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found.add(type.cast(fragment));
                }
            }
            return !found.isEmpty();
        }));
        return found.get(0);
    }

    /** Waits until MainActivity's loader has put every province's cities in place. */
    static void regionsLoaded() throws InterruptedException {
        assertTrue(Driver.until(() -> CityHolder.provinces.data.size() > 30
                && !CityHolder.provinces.data.get(30).cities.isEmpty()));
    }

    /** The main screen on the mine tab (location granted, so the home tab asks for no permission). */
    static MainActivity mine() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.ADDRESS);
        MainActivity main = Driver.open(MainActivity.class, new Intent());
        tab(main, R.id.layout_tab_mine, MineFragment.class);
        return main;
    }

    /** The common dialog once shown (a loading dialog may come first). */
    static Dialog shownDialog() throws InterruptedException {
        assertTrue(Driver.until(() -> Driver.dialog() != null && Driver.dialog().isShowing()
                && Driver.dialog().findViewById(R.id.tv_dialog_confirm) != null));
        return Driver.dialog();
    }

    static <F> F page(FragmentActivity screen, int position, Class<F> type) throws InterruptedException {
        assertTrue(Driver.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.getSupportFragmentManager().findFragmentByTag("f" + position) != null;
        }));
        return type.cast(screen.getSupportFragmentManager().findFragmentByTag("f" + position));
    }

    /** Pulls the list once its last animation has ended (up for more, else down to refresh), and lets the pull run. */
    static void pull(RefreshLayout layout, boolean more) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the list is busy", more ? layout.autoLoadMore() : layout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
