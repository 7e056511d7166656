/*
 * Drives another user's profile screen and the screens it opens through Robolectric, against the
 * server the AppScreens base holds as server. Each test seeds accounts, a business, moments or a
 * video with Probe and Seed, signs a viewer in with Driver, and opens PersonalInfoActivity through
 * profile. It then clicks views and takes each started screen with Driver.next, checking on-screen
 * text and, for follows, what the server then holds. In the place-picker test, results travel
 * between activities only when handed over with receiveResult, so the picker's intent is kept for
 * that and for reopening it.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.almetia.app.activity.InviteInfoActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.MyLocationActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.activity.PictureViewActivity;
import com.almetia.app.activity.VideoActivity;
import com.almetia.app.activity.WebViewActivity;
import com.almetia.app.bean.ServiceItemData;
import com.almetia.components.view.photoview.PhotoView;
import com.google.gson.JsonObject;

import config.Permissions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Probe;
import server.Seed;

/**
 * Another user's profile page and the screens it opens (the invitation form, the web page of its
 * rules, the place picker, the picture viewer, the video) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest extends AppScreens {

    /** The profile of uid, opened as a home row or a search result opens it (also for MomentsTest). */
    static PersonalInfoActivity profile(int uid) throws InterruptedException {
        Intent intent = new Intent();
        // userid goes in as a string here, while the invitation-form test passes an int under the
        // same key.
        intent.putExtra("userid", String.valueOf(uid));
        PersonalInfoActivity profile = Driver.open(PersonalInfoActivity.class, intent);
        // Callers index dynamicsLayout's children right away, so the profile is returned only
        // after at least one moment row is there; the wait's own result is not checked.
        Driver.until(() -> profile.dynamicsLayout.getChildCount() > 0);
        return profile;
    }

    /**
     * Reads the follow list from the server as me, with type 1, touid 0 and at most 20 rows, so
     * follow state is checked where it is stored and not on screen.
     */
    private static List<Integer> follows(Probe.Account me) throws Exception {
        List<Integer> uids = new ArrayList<>();
        JsonObject answer = Probe.post(server, "follow/list.php", me, "type", 1, "touid", 0, "limit", 20);
        // Keeps each row's uid in the order the server lists them; an answer without data or list
        // throws here instead of returning an empty list.
        answer.getAsJsonObject("data").getAsJsonArray("list").forEach(row -> uids.add(row.getAsJsonObject().get("uid").getAsInt()));
        return uids;
    }

    @Test
    public void aProfileShowsItsDataMomentsAndItemsFollowsAndOpensTheInvitationForm() throws Exception {
        // The name asserted below, 用户3001, matches the last four digits of this number.
        Probe.Account shop = Probe.newUser(server, "13900003001", "secret1");
        Seed.business(server, shop, "小店", "陪逛街", "88");
        for (int i = 1; i <= 4; i++) {
            Seed.moment(server, shop, "动态" + i, 0);
        }
        Probe.Account me = Driver.signIn(server, "13800083001");
        PersonalInfoActivity profile = profile(shop.uid);

        assertEquals("用户3001", Driver.text(profile, R.id.tv_name));
        assertEquals("小店", Driver.text(profile, R.id.tv_job));
        assertEquals("小店的介绍", Driver.text(profile, R.id.tv_brief));
        List<String> moments = new ArrayList<>();
        for (int i = 0; i < profile.dynamicsLayout.getChildCount(); i++) {
            moments.add(Driver.texts(profile.dynamicsLayout.getChildAt(i).findViewById(R.id.tv_info)).get(0));
        }
        // Four moments were seeded, but only three show, newest first (4, 3, 2), with the view-all
        // link visible beside them.
        assertEquals(Arrays.asList("动态4", "动态3", "动态2"), moments);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_viewall).getVisibility());
        View item = profile.inviteContent.getChildAt(0);
        // The first service row's first two texts are name and raw price; the invitation form
        // later shows the same price as ¥88.00.
        assertEquals(Arrays.asList("陪逛街", "88"), Driver.texts(item).subList(0, 2));

        // The same button toggles: the first tap leaves the server list holding only the shop's
        // uid, and the second leaves it empty.
        Driver.click(profile, R.id.img_focus);
        assertTrue(Driver.until(() -> "关注成功".equals(Driver.toast())));
        assertEquals(Arrays.asList(shop.uid), follows(me));
        Driver.click(profile, R.id.img_focus);
        assertTrue(Driver.until(() -> "已取消关注".equals(Driver.toast())));
        assertTrue(follows(me).isEmpty());

        // Selecting the row ticks its checkbox, and the form opened by tv_invite then receives
        // that service's name and price.
        item.performClick();
        assertTrue(((CheckBox) item.findViewById(R.id.rb_sel)).isChecked());
        Driver.click(profile, R.id.tv_invite);
        InviteInfoActivity invite = (InviteInfoActivity) Driver.next(profile);
        assertEquals(shop.uid, invite.userId);
        assertEquals("陪逛街", Driver.texts(invite.inviteInfoHelper.purposeLayout).get(0));
        assertEquals("¥88.00", invite.inviteInfoHelper.priceView.getText().toString());

        // Its rules link opens the web page of the address it holds.
        invite.inviteInfoHelper.dialogView.findViewById(R.id.tv_invite_rules).performClick();
        // The rules page loads the address from the form, and its title is the link's text.
        WebViewActivity web = (WebViewActivity) Driver.next(invite);
        assertEquals("https://m.company.example/rules/business_invitation.php", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("《邀约规则》", web.titleView.getText().toString());
    }

    @Test
    public void thePlacePickerListsPlacesNearTheFixSearchesAndHandsThePickedPlaceBack() throws Exception {
        // Location permissions are granted before any screen starts, so the location client on the
        // home tab can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Probe.Account shop = Probe.newUser(server, "13900003002", "secret1");
        Seed.business(server, shop, "小店", "陪逛街", "88");
        Driver.signIn(server, "13800083002");
        // The app's start: its home tab runs the location client the picker listens to.
        Driver.open(MainActivity.class, null);
        // The invitation form with the extras PersonalInfoActivity gives it.
        ServiceItemData item = new ServiceItemData();
        item.name = "陪逛街";
        item.price = "88";
        Intent form = new Intent();
        form.putExtra("userid", shop.uid);
        form.putExtra("data", item);
        InviteInfoActivity invite = Driver.open(InviteInfoActivity.class, form);

        invite.inviteInfoHelper.addressView.performClick();
        // peek leaves the intent queued, so Driver.next can still open the picker from it; the
        // same intent is used again to route the result back and to reopen the picker.
        Intent pick = shadowOf(invite).peekNextStartedActivityForResult().intent;
        MyLocationActivity places = (MyLocationActivity) Driver.next(invite);
        // The position is sent only once the picker is open, and the list is then expected to hold
        // more than five places, with 天安门广场 first.
        HomeTest.locate(39.90374, 116.397827);
        assertTrue(Driver.until(() -> places.adapter.getItemCount() > 5));
        assertEquals("天安门广场", title(places, 0));
        assertEquals("北京市", Driver.text(places, R.id.tv_position));

        Driver.type(places, R.id.searchView, "故宫");
        // Moves the main looper's clock two seconds, so work delayed after typing runs before the
        // result wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Driver.until(() -> places.adapter.getItemCount() == 1));
        assertEquals("故宫博物院", title(places, 0));

        // Tapping row 0 finishes the picker with a result, and receiveResult hands that result to
        // the form as the answer to pick.
        Driver.row(places.recyclerView, 0).performClick();
        assertTrue(places.isFinishing());
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        // The form joins city, district, street and place name into one address line.
        assertEquals("北京市东城区天安门景山前街4号故宫博物院", invite.inviteInfoHelper.addressView.getText().toString());

        // Opened again, with another city picked (as SelectCityActivity answers 1010): the search keeps to it.
        MyLocationActivity again = Driver.open(MyLocationActivity.class, pick);
        Driver.click(again, R.id.tv_position);
        // get, unlike peek, takes the city request off the queue, and its intent is the one the
        // answer must match.
        Intent city = shadowOf(again).getNextStartedActivityForResult().intent;
        // The answer carries value and id extras: the label shows value, and the next search keeps
        // to that city, so only 深圳湾公园 comes back.
        shadowOf(again).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("value", "深圳市").putExtra("id", "440300"));
        assertEquals("深圳市", Driver.text(again, R.id.tv_position));
        Driver.type(again, R.id.searchView, "公园");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Driver.until(() -> again.adapter.getItemCount() == 1 && "深圳湾公园".equals(title(again, 0))));
    }

    private static String title(MyLocationActivity places, int row) {
        // The title text of the row at position row in the picker's list.
        return ((TextView) Driver.row(places.recyclerView, row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void thePictureViewerPagesAndZoomsAndTheVideoScreenGetsTheProfileVideo() throws Exception {
        Probe.Account shop = Probe.newUser(server, "13900003003", "secret1");
        Seed.moment(server, shop, "两张照片", 2);
        String video = Seed.video(server, shop);
        Driver.signIn(server, "13800083003");
        PersonalInfoActivity profile = profile(shop.uid);

        // layout_pics holds one container whose children are the pictures; clicking the second one
        // (index 1) opens the viewer on page 1 of 2.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) profile.dynamicsLayout.getChildAt(0).findViewById(R.id.layout_pics)).getChildAt(0);
        pictures.getChildAt(1).performClick();
        PictureViewActivity viewer = (PictureViewActivity) Driver.next(profile);
        assertEquals(2, viewer.pager.getAdapter().getItemCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        // The jump has no animation, and page 0's PhotoView must exist and hold a drawable before
        // it can be double-tapped.
        viewer.pager.setCurrentItem(0, false);
        assertTrue(Driver.until(() -> viewer.photoViews.get(0) != null && viewer.photoViews.get(0).getDrawable() != null));
        PhotoView photo = viewer.photoViews.get(0);
        doubleTap(photo);
        // While zoomed in after the first double tap, the pager takes no swipes; the second double
        // tap zooms back out and swipes work again.
        assertFalse(viewer.pager.isUserInputEnabled());
        doubleTap(photo);
        assertTrue(viewer.pager.isUserInputEnabled());

        // Saving a picture that never loaded saves nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.STORAGE);
        // A viewer on a file the server does not have; the wait below checks only that the
        // PhotoView exists, not that a picture arrived.
        PictureViewActivity missing = Driver.open(PictureViewActivity.class, new Intent().putStringArrayListExtra("url",
                new ArrayList<>(Arrays.asList(server.baseUrl() + "files/none.jpg"))));
        assertTrue(Driver.until(() -> missing.photoViews.get(0) != null));
        Driver.click(missing, R.id.tv_right);
        // A null toast passes this check too, since equals on null is false.
        assertFalse("提交成功".equals(Driver.toast()));

        Driver.click(profile, R.id.view_video);
        VideoActivity player = (VideoActivity) Driver.next(profile);
        // The player's source is the URL that Seed.video returned for the shop.
        assertEquals(video, player.videoPlayer.jzDataSource.getCurrentUrl().toString());
    }

    private static void doubleTap(View view) {
        // Sends down, up, down, up at 0, 60, 120 and 180 ms after now, all at (5, 5). The gaps are
        // short enough that the view's gesture handling reads them as one double tap.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60,
                    i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 5, 5, 0));
        }
    }
}
