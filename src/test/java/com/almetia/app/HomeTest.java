/*
 * Exercises MainActivity and its home fragment end to end against the shared server. A BeforeClass
 * step seeds eleven Beijing users with posted positions and one Shenzhen user. Each test then
 * signs in a fresh mobile and opens MainActivity. It finds the people pages among
 * InviteHomeFragment's child fragments by flag 1 to 4 (recommended, follows, city, nearby) and
 * waits with Driver.until for their contents. Helpers read row texts out of a RecyclerView, push a
 * GPS fix through Robolectric's location shadow, and count event-bus observers by reflection, so a
 * test can check that tearing down MainActivity unregisters them.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.InviteHomeFragment;
import app.fragment.PersonCardFragment;

import com.almetia.app.activity.InvitePersonsActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.activity.SearchActivity;
import com.almetia.app.activity.SelectCityActivity;
import com.almetia.app.bean.CityData;
import com.almetia.app.bus.AppDelegate;
import com.almetia.components.view.tab.TabItem;
import com.almetia.components.view.tab.TabView;

import data.CityHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import server.Probe;

/**
 * The main screen and its home tab against the replacement server: the four tabs, the unread dot,
 * the update check, the four people pages (推荐, 关注, 同城, 附近), the city pick, the category
 * tiles and the people search.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppScreens {
    /** Eleven people in Beijing (profile city 110000) near Sanlitun, the first one nearest. */
    private static final List<Probe.Account> beijing = new ArrayList<>();
    /**
     * The one user with profile city 440300 and sex 2. No position is posted for this user, and
     * the tests expect the name 用户2000 for it.
     */
    private static Probe.Account shenzhen;

    /** Other people's city (the profile editor's job) and position (their own nearby page), set on the server. */
    @BeforeClass
    public static void people() throws Exception {
        // Mobiles 13900001000 to 13900001010; the names the pages show later, 用户1000 to 用户1010,
        // match their last four digits.
        for (int i = 0; i < 11; i++) {
            Probe.Account person = Probe.newUser(server, "1390000" + (1000 + i), "secret1");
            Probe.post(server, "user/update_profile.php", person, "sex", 1, "location", "110000");
            // Latitudes step by 0.01 from 39.9334 along the same longitude. Person 0 sits exactly
            // on the fix the nearby test simulates, and person 10 is 0.1 degrees, roughly 11 km,
            // further north.
            Probe.post(server, "user/nearby.php", person, "lat", 39.9334 + i * 0.01, "lng", 116.4547);
            beijing.add(person);
        }
        shenzhen = Probe.newUser(server, "13900002000", "secret1");
        Probe.post(server, "user/update_profile.php", shenzhen, "sex", 2, "location", "440300");
    }

    private static InviteHomeFragment home(MainActivity main) {
        // Assumes the home fragment is the first fragment MainActivity's manager holds; the cast
        // throws otherwise.
        return (InviteHomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private static PersonCardFragment page(MainActivity main, int flag) {
        // Pages are matched by their flag field, not their position. Every child must be a
        // PersonCardFragment, or the cast throws.
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            if (((PersonCardFragment) f).flag == flag) {
                return (PersonCardFragment) f;
            }
        }
        throw new AssertionError("no page " + flag);
    }

    /**
     * The text the list shows in the view with that id, row by row; none for the empty list's
     * placeholder row (also for MomentsTest).
     */
    static List<String> shown(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view first, so Driver.row can reach a bound view
            // holder past the rows visible at the start.
            list.scrollToPosition(i);
            TextView text = Driver.row(list, i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        // Scrolls back so later row lookups by index start from the top again.
        list.scrollToPosition(0);
        return texts;
    }

    /** The device reports this position (also for PeopleTest). */
    static void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // simulateLocation passes the fix to the listeners registered with the shadowed
        // LocationManager of the application.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private static List<String> names(RecyclerView list) {
        return shown(list, R.id.tv_name);
    }

    @Test
    public void tabsSwitchTheDotFollowsUnreadMessagesAndOnlyANewerVersionAsksToUpdate() throws Exception {
        Probe.Account me = Driver.signIn(server, "13800088101");
        // A message from person 0 leaves me one unread conversation, which is the state the dot
        // reflects.
        Probe.post(server, "msg/send.php", beijing.get(0), "touid", me.uid, "content", "你好");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View dot = main.findViewById(R.id.view_msg_dot);
        // Checked through until, because the unread state reaches the screen from the server some
        // time after setup.
        assertTrue(Driver.until(() -> dot.getVisibility() == View.VISIBLE));

        Driver.click(main, R.id.layout_tab_dynamic);
        // Tab clicks land on pager items 1 (dynamic), 3 (mine) and 0 (home), and the selected
        // state moves with them, so dynamic loses it once mine is chosen.
        assertEquals(1, main.pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.layout_tab_dynamic).isSelected());
        Driver.click(main, R.id.layout_tab_mine);
        assertEquals(3, main.pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.layout_tab_dynamic).isSelected());
        Driver.click(main, R.id.layout_tab_home);
        assertEquals(0, main.pager.getCurrentItem());
        // A tab strip whose tabs a layout names gets the default colours and sizes too.
        TabView strip = new TabView(main, Robolectric.buildAttributeSet().addAttribute(R.attr.tabTexts, "附近,同城").build());
        // Each strip child's tag holds its TabItem. Child 1 is the second named tab and starts
        // unselected; its default text colour is white at alpha 0x80, with a non-zero size.
        TextView unselected = ((TabItem) strip.getChildAt(1).getTag()).titleView;
        assertEquals(0x80FFFFFF, unselected.getCurrentTextColor());
        assertTrue(unselected.getTextSize() > 0);

        // Reading the conversation (the chat screen's job) clears the dot on the next resume.
        Probe.post(server, "msg/chat_detail.php", me, "chat_id", beijing.get(0).uid + "_" + me.uid, "id", 0, "limit", 20);
        // Pausing and then resuming reruns the unread check, which now hides the dot.
        controller.pause().resume();
        assertTrue(Driver.until(() -> dot.getVisibility() == View.GONE));
        // The server offers this version (1): no update dialog.
        Dialog shown = Driver.dialog();
        // Either no dialog was made or it is not showing; both count as no update prompt.
        assertTrue(shown == null || !shown.isShowing());

        // Raising the server's version code to 2 makes a freshly opened MainActivity prompt. The
        // message joins the version name and the notes with a trailing comma, as the assertion
        // spells out.
        server.setAppVersion(2, "2.7.0", "新的功能", 0, server.baseUrl() + "files/app.apk");
        Driver.open(MainActivity.class, null);
        assertTrue(Driver.until(() -> Driver.dialog() != null && Driver.dialog().isShowing()));
        assertEquals("发现新版本2.7.0：\n新的功能,",
                ((TextView) Driver.dialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        // Puts version 1 back, because the server's state outlives this test and later
        // MainActivity launches would otherwise prompt.
        server.setAppVersion(1, "2.6.1", "", 0, "");
    }

    @Test
    public void homePagesListPeopleNearbyAfterTheFirstFixAndARowOpensTheProfile() throws Exception {
        // Location permissions are granted up front so the home can register for updates without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fresh process: nothing located yet.
        CityHolder.currentCity = new CityData();
        // With both city holders replaced by empty CityData, the fix simulated later counts as the
        // first one.
        CityHolder.cityBeforeFix = new CityData();
        Probe.Account me = Driver.signIn(server, "13800088102");
        // A follow made on a profile (PeopleTest), set up on the server.
        Probe.post(server, "follow/update.php", me, "touid", shenzhen.uid, "type", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        RecyclerView recommended = page(main, 1).listView;
        // The recommended page starts with 10 rows. After loading more, the total depends on how
        // many users the server holds by then, so only growth past 10 is checked.
        assertTrue(Driver.until(() -> recommended.getAdapter().getItemCount() == 10));
        pull(page(main, 1).refreshLayout, true);
        assertTrue(Driver.until(() -> recommended.getAdapter().getItemCount() > 10));
        assertTrue(names(recommended).containsAll(Arrays.asList("用户1000", "用户1010", "用户2000")));
        // The follows page holds only the Shenzhen user, and its intro text shows the followed
        // label.
        assertTrue(Driver.until(() -> names(page(main, 2).listView).equals(Arrays.asList("用户2000"))));
        assertEquals("已关注", ((TextView) Driver.row(page(main, 2).listView, 0).findViewById(R.id.tv_intro)).getText().toString());
        // The city page fills with 10 rows before any location is known.
        assertTrue(Driver.until(() -> names(page(main, 3).listView).size() == 10));

        // The first fix (Sanlitun, district 110105) loads the nearby page at once, nearest first.
        locate(39.9334, 116.4547);
        RecyclerView nearby = page(main, 4).listView;
        assertTrue(Driver.until(() -> nearby.getAdapter().getItemCount() == 10));
        assertEquals("用户1000", names(nearby).get(0));
        // Distance 0m, because the fix equals person 0's posted position exactly.
        assertEquals("0m", ((TextView) Driver.row(nearby, 0).findViewById(R.id.tv_dist)).getText().toString());

        Driver.row(nearby, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(beijing.get(0).uid), opened.getStringExtra("userid"));

        // Leaving the app: the home and its pages stop listening, and the location updates end.
        ShadowLocationManager device = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        // Listeners are present before teardown, so the empty check after destroy shows they were
        // removed rather than never added.
        assertFalse(device.getLocationUpdateListeners().isEmpty());
        controller.pause().stop().destroy();
        // Zero for both keys means every observer held under location and selcity was removed by
        // the time destroy ran.
        assertEquals(0, observers("location") + observers("selcity"));
        assertTrue(device.getLocationUpdateListeners().isEmpty());
    }

    /** How many observers the app's event bus holds for key. */
    @SuppressWarnings("unchecked")
    private static int observers(String key) throws Exception {
        // Reads AppDelegate's private observers map by reflection; a key with no list counts as
        // zero.
        Field observers = AppDelegate.class.getDeclaredField("observers");
        observers.setAccessible(true);
        List<?> list = ((Map<String, List<?>>) observers.get(AppDelegate.eventBusInstance)).get(key);
        return list == null ? 0 : list.size();
    }

    @Test
    public void aPickedCityRelabelsTheHomeAndReloadsTheSameCityPage() throws Exception {
        Driver.signIn(server, "13800088103");
        MainActivity main = Driver.open(MainActivity.class, null);
        assertTrue(Driver.until(() -> names(page(main, 3).listView).size() == 10));
        // Waits until CityHolder.provinces has data before the position label is checked and the
        // picker is opened.
        assertTrue(Driver.until(() -> !CityHolder.provinces.data.isEmpty()));
        assertEquals("北京市", Driver.text(main, R.id.tv_position));

        Driver.click(main, R.id.tv_position);
        // The for-result intent is peeked, not consumed, so Driver.next can still open the picker;
        // the same intent later routes its result back.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        SelectCityActivity cities = (SelectCityActivity) Driver.next(main);
        int shenzhenRow = 0;
        // A linear search for the row named 深圳市; if no row has that name, the index runs past the
        // end and get throws.
        while (!cities.cityList.get(shenzhenRow).name.equals("深圳市")) {
            shenzhenRow++;
        }
        // Scrolled first so that row has a bound view to click.
        cities.cityRecycler.scrollToPosition(shenzhenRow);
        Driver.row(cities.cityRecycler, shenzhenRow).performClick();
        assertTrue(cities.isFinishing());
        // Hands the picker's result intent back to main as the answer to the original request.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        assertTrue(Driver.until(() -> Driver.text(main, R.id.tv_position).equals("深圳市")));
        // After the pick, the city page shows only the Shenzhen user, while the recommended page
        // still holds 10 rows.
        assertTrue(Driver.until(() -> names(page(main, 3).listView).equals(Arrays.asList("用户2000"))));
        assertEquals(10, names(page(main, 1).listView).size());
    }

    @Test
    public void theSixTilesOpenTheInvitePagesWithTheirTitles() throws Exception {
        Driver.signIn(server, "13800088104");
        MainActivity main = Driver.open(MainActivity.class, null);
        List<String> titles = new ArrayList<>();
        // Tiles are clicked in a fixed order, so the collected titles line up index by index with
        // the six expected ones.
        for (int tile : new int[]{R.id.layout_net_hot, R.id.layout_boss, R.id.layout_art,
                R.id.layout_service, R.id.layout_b_service, R.id.layout_special}) {
            Driver.click(main, tile);
            InvitePersonsActivity invite = (InvitePersonsActivity) Driver.next(main);
            titles.add(invite.titleView.getText().toString());
        }
        assertEquals(Arrays.asList("邀网红", "邀老板", "邀艺人", "邀服务", "邀商务", "邀技能"), titles);
    }

    @Test
    public void searchFindsPeopleByKeyAndButtonLoadsMoreAndSaysWhenNothingMatches() throws Exception {
        Driver.signIn(server, "13800088105");
        MainActivity main = Driver.open(MainActivity.class, null);
        Driver.click(main, R.id.layout_search);
        SearchActivity search = (SearchActivity) Driver.next(main);

        // The keyboard's search key; the home's city is Beijing, so the Shenzhen user is left out.
        Driver.type(search, R.id.ed_input, "用户");
        ((EditText) search.findViewById(R.id.ed_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Ten matches on the first page and eleven after loading more, the same count as the
        // Beijing users seeded for this class.
        assertTrue(Driver.until(() -> search.resultAdapter.getItemCount() == 10));
        pull(search.refreshLayout, true);
        assertTrue(Driver.until(() -> search.resultAdapter.getItemCount() == 11));
        assertFalse(names(search.resultRecycler).contains("用户2000"));

        // The button, with a keyword nobody matches.
        Driver.type(search, R.id.ed_input, "没有这个人");
        Driver.click(search, R.id.tv_right);
        // A search with no match is reported through a toast; until polls Driver.toast for that
        // text.
        assertTrue(Driver.until(() -> "没有查询到相关数据".equals(Driver.toast())));

        Driver.type(search, R.id.ed_input, "用户1003");
        Driver.click(search, R.id.tv_right);
        // A full name narrows the results to one row, and its click opens that user's profile by
        // uid.
        assertTrue(Driver.until(() -> names(search.resultRecycler).equals(Arrays.asList("用户1003"))));
        Driver.row(search.resultRecycler, 0).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(beijing.get(3).uid), opened.getStringExtra("userid"));
    }
}
