/*
 * Drives the people screens reached from the mine tab against the shared server. Each test seeds
 * follows, fans or blacklist entries with Probe posts, opens the screen, and uses Driver.until to
 * wait for the list to reach a size. It then acts on a row and checks both the adapter and the
 * server's own list. fromMine opens MainActivity, clicks a row in MineFragment, takes the activity
 * that click started, and idles the main looper one second before handing it back.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.fragment.MineFragment;

import com.almetia.app.activity.BlacklistActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.MyAttensActivity;
import com.almetia.app.activity.MyCollectionActivity;
import com.almetia.app.activity.MyFansActivity;
import com.almetia.app.activity.MyWactherActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.google.gson.JsonArray;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Probe;

/**
 * The people lists reached from the mine tab: follows (with unfollow), fans (with load-more),
 * watchers and collections, and the blacklist from the privacy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndBlacklistTest extends AppScreens {
    /** The screen the mine tab row opens, with its first load (started by autoRefresh) let through. */
    private static Activity fromMine(int rowId) throws Exception {
        MainActivity main = Driver.open(MainActivity.class, new Intent());
        MineFragment mine = tab(main, R.id.layout_tab_mine, MineFragment.class);
        mine.getView().findViewById(rowId).performClick();
        Activity screen = Driver.next(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /** Another user with a nickname, made in the server's state. */
    private static Probe.Account user(String mobile, String nickname) throws Exception {
        Probe.Account other = Probe.newUser(server, mobile, "secret1");
        // The nickname is set by a second post after the account is made; rows later show it as
        // their first text.
        Probe.post(server, "user/request_update_nickname.php", other, "nickname", nickname);
        return other;
    }

    /**
     * Consumes the next started intent, so a second call sees the one after it. It fails unless
     * that intent targets PersonalInfoActivity, and answers its userid extra as a string.
     */
    private static String openedUserId(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("userid");
    }

    @Test
    public void followsListOpensAProfileAndUnfollowAsksThenRemovesTheRow() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000501");
        Probe.Account first = user("13900000502", "阿甲");
        Probe.Account second = user("13900000503", "阿乙");
        Probe.post(server, "follow/update.php", me, "touid", first.uid, "type", 1);
        Probe.post(server, "follow/update.php", me, "touid", second.uid, "type", 1);
        // Twenty more follows make 22 in all, two more than the 20 rows of the first page, so
        // load-more has rows to fetch. Mobiles run 13900000510 to 13900000529.
        for (int i = 10; i < 30; i++) {
            Probe.post(server, "follow/update.php", me, "touid", Probe.newUser(server, "139000005" + i, "secret1").uid, "type", 1);
        }
        MyAttensActivity follows = (MyAttensActivity) fromMine(R.id.layout_attent);
        assertTrue(Driver.until(() -> follows.followList.size() == 20));
        // Pulling with true appends the remaining two rows, taking the list from 20 to 22.
        pull(follows.refreshLayout, true);
        assertTrue(Driver.until(() -> follows.followList.size() == 22));
        // Row 0 is the first user followed, so the list keeps follow order with the earliest
        // first, and its second text is the followed label.
        assertEquals(Arrays.asList("阿甲", "已关注"), Driver.texts(Driver.row(follows.recyclerView, 0)).subList(0, 2));

        Driver.row(follows.recyclerView, 0).performClick();
        assertEquals(String.valueOf(first.uid), openedUserId(follows));

        // The follow button on row 1 (the second user) asks first. Only the confirm click drops
        // the row, from the list and from the adapter alike.
        Driver.row(follows.recyclerView, 1).findViewById(R.id.tv_attent).performClick();
        assertEquals("是否取消对【阿乙】的关注？",
                ((TextView) Driver.dialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        Driver.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Driver.until(() -> follows.followList.size() == 21));
        assertEquals(21, follows.adapter.getItemCount());
        // The server's list confirms the unfollow: first is still at index 0, and index 1 now
        // holds someone other than second.
        JsonArray held = Probe.post(server, "follow/list.php", me, "type", 1).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(first.uid, held.get(0).getAsJsonObject().get("uid").getAsInt());
        assertNotEquals(second.uid, held.get(1).getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void fansListLoadsMoreAndARowOpensTheProfile() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000601");
        // Twenty-two fans each follow me, again two more than one page holds; mobiles run
        // 13900000610 to 13900000631.
        for (int i = 10; i < 32; i++) {
            Probe.Account fan = Probe.newUser(server, "139000006" + i, "secret1");
            Probe.post(server, "follow/update.php", fan, "touid", me.uid, "type", 1);
        }
        MyFansActivity fans = (MyFansActivity) fromMine(R.id.layout_fans);
        assertTrue(Driver.until(() -> fans.fansList.size() == 20));
        // The second text of a fan row is a fixed label, not the fan's name.
        assertEquals("关注了你", Driver.texts(Driver.row(fans.recyclerView, 0)).get(1));

        pull(fans.refreshLayout, true);
        assertTrue(Driver.until(() -> fans.fansList.size() == 22));
        assertEquals(22, fans.adapter.getItemCount());

        Driver.row(fans.recyclerView, 0).performClick();
        // Clicking row 0 opens the profile whose uid is held at index 0 of fansList.
        assertEquals(fans.fansList.get(0).uid, openedUserId(fans));
    }

    @Test
    public void watchersAndCollectionsShowTheRowsTheirScreensBuild() throws Exception {
        Driver.signIn(server, "13900000701");
        // Nothing is seeded for watchers or collections. The 20 rows and their fixed texts come
        // from what each screen builds, so the counts are checked at once, without until.
        MyWactherActivity watchers = (MyWactherActivity) fromMine(R.id.layout_watcher);
        assertEquals(20, watchers.adapter.getItemCount());
        assertEquals(Arrays.asList("我是谁", "2021-11-24", "关注了你", "互相关注"), Driver.texts(Driver.row(watchers.recyclerView, 0)));
        // Row 1's fourth text differs from row 0's, so the follow-back label varies by row.
        assertEquals("回关", Driver.texts(Driver.row(watchers.recyclerView, 1)).get(3));

        MyCollectionActivity collections = (MyCollectionActivity) fromMine(R.id.tv_my_collect);
        assertEquals(20, collections.adapter.getItemCount());
    }

    @Test
    public void blacklistFromPrivacySettingsReleasesAUser() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000801");
        Probe.Account first = Probe.newUser(server, "13900000802", "secret1");
        Probe.Account second = Probe.newUser(server, "13900000803", "secret1");
        Probe.post(server, "blacklist/update.php", me, "touid", first.uid, "type", 1);
        Probe.post(server, "blacklist/update.php", me, "touid", second.uid, "type", 1);
        // The blacklist is three screens deep: settings, then privacy, then the blacklist, each
        // taken with Driver.next from the one before.
        Activity setting = fromMine(R.id.tv_my_setting);
        Driver.click(setting, R.id.tv_privacy);
        Activity privacy = Driver.next(setting);
        Driver.click(privacy, R.id.tv_blacklist);
        BlacklistActivity blacklist = (BlacklistActivity) Driver.next(privacy);
        // This screen comes from Driver.next rather than fromMine, so the one-second idle for its
        // first load is done here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list itself is SettingsTest.privacyOpensTheBlacklist's; this adds 解除拉黑.
        assertTrue(Driver.until(() -> blacklist.users.size() == 2));

        // Releasing row 0 removes first. Afterwards the server's list holds only second, which
        // shows the row order follows the blacklisting order.
        Driver.row(blacklist.recyclerView, 0).findViewById(R.id.tv_release).performClick();
        assertTrue(Driver.until(() -> blacklist.users.size() == 1));
        assertEquals(1, blacklist.adapter.getItemCount());
        JsonArray held = Probe.post(server, "blacklist/list.php", me).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, held.size());
        assertEquals(second.uid, held.get(0).getAsJsonObject().get("uid").getAsInt());
    }
}
