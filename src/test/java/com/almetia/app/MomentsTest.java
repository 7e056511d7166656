/*
 * Exercises the moment screens against the test server, seeding moments and follows through Seed
 * and Probe and then comparing what the lists show with what trend/list.php returns. The helpers
 * find the list fragments inside the dynamics tab or a MyDynamicActivity, read row texts and view
 * visibilities, and advance the main looper so that pending work runs. The tests cover paging and
 * refreshing both tab lists while the tabs and pager stay in step, posting with a picture,
 * toggling a like, deleting one's own moment after confirming, and opening another user's moments
 * from their profile.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.DynamicListFragment;
import app.fragment.DynamicTabFragment;

import com.almetia.app.activity.DistributeDynamicActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.MyDynamicActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Probe;
import server.Seed;

/**
 * Moments against the replacement server: the dynamics tab, posting with a picture from the
 * picker, liking, deleting, and the moment lists of one user (mine, or another user's from their
 * profile).
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest extends AppScreens {

    /** What the server lists to viewer: type 0 everyone's moments, 1 the viewer's own. */
    private static JsonArray moments(Probe.Account viewer, int type) throws Exception {
        // Asks for the first page, starting from id 0 with at most 20 entries, so it can only see
        // the newest 20 moments for that viewer and type.
        JsonObject answer = Probe.post(server, "trend/list.php", viewer, "type", type, "id", 0, "limit", 20);
        return answer.getAsJsonObject("data").getAsJsonArray("list");
    }

    /**
     * Picks the child list with the given mode. Every child fragment of host is cast to
     * DynamicListFragment, so the host must hold nothing else, and an AssertionError names the
     * mode when no child matches.
     */
    private static DynamicListFragment list(Fragment host, int mode) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (((DynamicListFragment) f).mode == mode) {
                return (DynamicListFragment) f;
            }
        }
        throw new AssertionError("no list " + mode);
    }

    /**
     * Returns the first DynamicTabFragment in the activity's fragment manager, and fails the test
     * if the dynamics tab has not been added.
     */
    private static DynamicTabFragment dynamicTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicTabFragment) {
                return (DynamicTabFragment) f;
            }
        }
        throw new AssertionError("no dynamics tab");
    }

    /**
     * The screen's first fragment is taken as its moment list.
     */
    private static DynamicListFragment list(MyDynamicActivity screen) {
        return (DynamicListFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Reads each row's tv_info text, which the tests compare against the seeded remarks, through
     * HomeTest's shared helper.
     */
    private static List<String> remarks(RecyclerView list) {
        return HomeTest.shown(list, R.id.tv_info);
    }

    /**
     * Binds each adapter position through Driver.row in turn, so the result has one entry per
     * item, in list order.
     */
    private static List<Integer> visibility(RecyclerView list, int id) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(Driver.row(list, i).findViewById(id).getVisibility());
        }
        return out;
    }

    /**
     * Advances the main looper by one second of simulated time, so tasks posted on the main thread
     * with up to that much delay run before the test reads the screen.
     */
    private static void loaded() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** My moments, opened from the mine tab. */
    private static MyDynamicActivity myMoments() throws Exception {
        MainActivity main = Driver.open(MainActivity.class, null);
        Driver.click(main, R.id.layout_tab_mine);
        // The mine tab's views exist only once the tab is shown, so the test waits for the
        // dynamics row before clicking it.
        Driver.until(() -> main.findViewById(R.id.tv_my_dynamics) != null);
        Driver.click(main, R.id.tv_my_dynamics);
        // Driver.next gives the activity started by the click, and loaded then lets its list
        // fetch.
        MyDynamicActivity mine = (MyDynamicActivity) Driver.next(main);
        loaded();
        return mine;
    }

    @Test
    public void theDynamicsTabKeepsTabsAndPagerInStepAndBothListsLoadRefreshAndPage() throws Exception {
        Probe.Account friend = Probe.newUser(server, "13900004001", "secret1");
        // Twenty-one moments from the followed user plus one later moment from a stranger make 22
        // in all. The everyone list's first page of 20 therefore leaves two for the next page, and
        // the followed list's first page leaves one.
        for (int i = 1; i <= 21; i++) {
            Seed.moment(server, friend, "朋友" + i, 0);
        }
        Probe.Account stranger = Probe.newUser(server, "13900004002", "secret1");
        Seed.moment(server, stranger, "路人", 0);
        Probe.Account me = Driver.signIn(server, "13800084001");
        // A follow made on a profile (PeopleTest), set up on the server.
        Probe.post(server, "follow/update.php", me, "touid", friend.uid, "type", 1);
        MainActivity main = Driver.open(MainActivity.class, null);
        Driver.click(main, R.id.layout_tab_dynamic);
        loaded();
        DynamicTabFragment tab = dynamicTab(main);
        RecyclerView all = list(tab, 0).recyclerView;
        assertTrue(Driver.until(() -> all.getAdapter().getItemCount() == 20));
        // The stranger's moment was seeded last, so it leads the newest-first everyone list.
        assertEquals("路人", remarks(all).get(0));
        // Passing true loads the next page and appends the remaining two, so the count passes 20.
        pull(list(tab, 0).refreshLayout, true);
        assertTrue(Driver.until(() -> all.getAdapter().getItemCount() > 20));

        // Checking the follow radio button moves the pager to position 1, which holds the list
        // with mode 2.
        tab.getView().findViewById(R.id.rb_attent).performClick();
        assertEquals(1, tab.pager.getCurrentItem());
        loaded();
        RecyclerView followed = list(tab, 2).recyclerView;
        assertTrue(Driver.until(() -> followed.getAdapter().getItemCount() == 20));
        // The stranger's moment is absent here, and the newest followed moment, number 21, leads.
        assertEquals("朋友21", remarks(followed).get(0));
        pull(list(tab, 2).refreshLayout, true);
        // The next page adds the one remaining moment: 20 + 1 = 21.
        assertTrue(Driver.until(() -> followed.getAdapter().getItemCount() == 21));
        Seed.moment(server, friend, "刚刚发的", 0);
        // A refresh reloads only the first page, so the new moment leads and the count drops back
        // from 21 to 20.
        pull(list(tab, 2).refreshLayout, false);
        assertTrue(Driver.until(() -> remarks(followed).indexOf("刚刚发的") == 0 && followed.getAdapter().getItemCount() == 20));

        // Moving the pager directly must also check the matching radio button, the reverse of the
        // step above.
        tab.pager.setCurrentItem(0);
        assertEquals(R.id.rb_all, tab.tabGroup.getCheckedRadioButtonId());
        pull(list(tab, 0).refreshLayout, false);
        // The everyone list had 22 rows before this refresh. Afterwards the new moment leads, and
        // only the first 20 of the now 23 remain.
        assertTrue(Driver.until(() -> remarks(all).indexOf("刚刚发的") == 0 && all.getAdapter().getItemCount() == 20));
    }

    @Test
    public void aMomentWithAPickedPictureIsPostedAndShownFirstAndAnEmptyOneIsRefused() throws Exception {
        onDevice();
        Probe.Account me = Driver.signIn(server, "13800084002");
        // One earlier moment lets the test show that the refused post adds nothing and that the
        // new post is listed ahead of it.
        Seed.moment(server, me, "昨天的", 0);
        MyDynamicActivity mine = myMoments();
        Driver.click(mine, R.id.tv_right);
        DistributeDynamicActivity post = (DistributeDynamicActivity) Driver.next(mine);

        Driver.click(post, R.id.tv_distribute);
        // With neither text nor picture the post is refused, and the server still lists only the
        // one earlier moment.
        assertTrue(Driver.until(() -> "请输入内容或选择图片".equals(Driver.toast())));
        assertEquals(1, moments(me, 1).size());

        // Row 0 of the picture grid opens the picker. After one pick the adapter counts 2: the
        // picture and the tile for adding more.
        Driver.row(post.picViews, 0).performClick();
        pick(post, 0);
        assertTrue(Driver.until(() -> post.picAdapter.getItemCount() == 2));

        Driver.type(post, R.id.ed_content, "今天的照片");
        Driver.click(post, R.id.tv_distribute);
        // The post screen finishing marks the upload as done. The server's newest own moment then
        // carries the typed text and exactly one photo.
        assertTrue(Driver.until(post::isFinishing));
        JsonObject posted = moments(me, 1).get(0).getAsJsonObject();
        assertEquals("今天的照片", posted.get("remarks").getAsString());
        assertEquals(1, posted.getAsJsonArray("photos").size());
        // After the post screen closes, the list behind it shows the new moment ahead of the older
        // one.
        loaded();
        assertTrue(Driver.until(() -> remarks(list(mine).recyclerView).equals(Arrays.asList("今天的照片", "昨天的"))));
    }

    @Test
    public void likingAndUnlikingAMomentChangesItsCountOnScreenAndOnTheServer() throws Exception {
        Probe.Account other = Probe.newUser(server, "13900004003", "secret1");
        Seed.moment(server, other, "点赞我", 0);
        Probe.Account me = Driver.signIn(server, "13800084003");
        MainActivity main = Driver.open(MainActivity.class, null);
        Driver.click(main, R.id.layout_tab_dynamic);
        loaded();
        RecyclerView all = list(dynamicTab(main), 0).recyclerView;
        assertTrue(Driver.until(() -> remarks(all).indexOf("点赞我") == 0));
        View row = Driver.row(all, 0);
        // Another user's moment offers no delete.
        assertEquals(View.GONE, row.findViewById(R.id.img_del).getVisibility());
        TextView likes = row.findViewById(R.id.tv_zan_dongtai);
        // A freshly seeded moment starts with no likes.
        assertEquals("0", likes.getText().toString());

        // Each click toggles the like. After the first click the server reports one endorsement
        // and that this viewer has endorsed it, and a second click brings the count back to 0.
        likes.performClick();
        assertTrue(Driver.until(() -> likes.getText().toString().equals("1")));
        // Type 0 lists everyone's moments, and the liked moment is the only one seeded, so it is
        // entry 0.
        JsonObject moment = moments(me, 0).get(0).getAsJsonObject();
        assertEquals(1, moment.get("endorsements").getAsInt());
        assertEquals(1, moment.get("is_endorsed").getAsInt());
        likes.performClick();
        assertTrue(Driver.until(() -> likes.getText().toString().equals("0")));
        assertEquals(0, moments(me, 0).get(0).getAsJsonObject().get("endorsements").getAsInt());
    }

    @Test
    public void myMomentsListOnlyMineAndOneIsDeletedAfterAsking() throws Exception {
        Probe.Account other = Probe.newUser(server, "13900004004", "secret1");
        Probe.Account me = Driver.signIn(server, "13800084004");
        // Seeding my moments around another user's moment checks both the filter to my own moments
        // and the newest-first order.
        Seed.moment(server, me, "我的第一条", 0);
        Seed.moment(server, other, "别人的", 0);
        Seed.moment(server, me, "我的第二条", 0);
        MyDynamicActivity mine = myMoments();
        RecyclerView list = list(mine).recyclerView;
        assertTrue(Driver.until(() -> remarks(list).equals(Arrays.asList("我的第二条", "我的第一条"))));
        // Every row of my own list offers delete.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), visibility(list, R.id.img_del));

        Driver.row(list, 0).findViewById(R.id.img_del).performClick();
        // Deleting first asks in a dialog, and only the confirm button removes the moment from
        // both the list and the server.
        Dialog ask = Driver.dialog();
        assertEquals("是否删除动态？", ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        ask.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Driver.until(() -> remarks(list).equals(Arrays.asList("我的第一条"))));
        JsonArray left = moments(me, 1);
        assertEquals(1, left.size());
        assertEquals("我的第一条", left.get(0).getAsJsonObject().get("remarks").getAsString());
    }

    @Test
    public void aUsersMomentsFromTheirProfileListOnlyTheirsWithoutDelete() throws Exception {
        Probe.Account other = Probe.newUser(server, "13900004005", "secret1");
        Probe.Account me = Driver.signIn(server, "13800084005");
        // Four moments from the profile's owner and one of my own, so a list of exactly four shows
        // the filter by user.
        for (int i = 1; i <= 4; i++) {
            Seed.moment(server, other, "他的" + i, 0);
        }
        Seed.moment(server, me, "我的", 0);
        PersonalInfoActivity profile = PeopleTest.profile(other.uid);
        Driver.click(profile, R.id.tv_viewall);
        MyDynamicActivity theirs = (MyDynamicActivity) Driver.next(profile);
        loaded();
        RecyclerView list = list(theirs).recyclerView;
        assertTrue(Driver.until(() -> remarks(list).equals(Arrays.asList("他的4", "他的3", "他的2", "他的1"))));
        // No row of another user's moments shows a delete icon.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.GONE), visibility(list, R.id.img_del));
        // The title names the profile's owner rather than the viewer.
        assertEquals("用户4005的动态", theirs.titleView.getText().toString());

        // A profile the server has no data for: view all still opens that user's moments.
        PersonalInfoActivity missing = Driver.open(PersonalInfoActivity.class, new Intent().putExtra("userid", "999999"));
        Driver.click(missing, R.id.tv_viewall);
        assertEquals("999999", shadowOf(missing).getNextStartedActivity().getStringExtra("userid"));
    }
}
