/*
 * Drives the user's own profile page, reached through the mine tab's self row, and checks each
 * edit against the server's profile record. openOwnProfile waits for the name to load before
 * returning. One test saves the brief, which the screen shows as under review while the server
 * keeps the text. The other uploads a picked video and then deletes it after a confirmation.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.fragment.MineFragment;

import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Probe;

/**
 * My own profile page (PersonalInfoActivity opened from the mine tab): the brief, and uploading
 * and deleting the profile video.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest extends AppScreens {
    private static PersonalInfoActivity openOwnProfile() throws Exception {
        MainActivity main = Driver.open(MainActivity.class, new Intent());
        MineFragment mine = tab(main, R.id.layout_tab_mine, MineFragment.class);
        mine.getView().findViewById(R.id.layout_self).performClick();
        PersonalInfoActivity own = (PersonalInfoActivity) Driver.next(main);
        // Waiting for a non-empty name ensures the profile data has loaded before the test acts on
        // the page.
        assertTrue(Driver.until(() -> own.nameText.length() > 0));
        return own;
    }

    @Test
    public void briefGoesToReviewAndTheServerHoldsIt() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000401");
        PersonalInfoActivity own = openOwnProfile();

        edit(own, R.id.tv_brief, "喜欢旅行和摄影");
        assertTrue(Driver.until(() -> "介绍已更新".equals(Driver.toast())));
        // The screen shows a review label instead of the new text, while the server profile
        // already holds the text.
        assertEquals("审核中", own.briefText.getText().toString());
        assertEquals("喜欢旅行和摄影", profile(me).get("description").getAsString());
    }

    @Test
    public void profileVideoIsUploadedThenDeleted() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000402");
        onDevice();
        PersonalInfoActivity own = openOwnProfile();

        Driver.click(own, R.id.view_video);
        pick(own, 0);
        assertTrue(Driver.until(() -> "视频上传成功".equals(Driver.toast())));
        String url = profile(me).get("profile_vid_url").getAsString();
        // The stored video URL lies under the test server's base URL and matches the one the
        // screen keeps in videoUrl.
        assertTrue(url.startsWith(server.baseUrl()));
        assertEquals(url, own.videoUrl);
        assertEquals(View.VISIBLE, own.delVideoView.getVisibility());

        own.delVideoView.performClick();
        // Deleting asks first. After confirming, the server's profile_vid_url is cleared to an
        // empty string and the delete icon is hidden.
        Driver.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Driver.until(() -> "视频已删除".equals(Driver.toast())));
        assertEquals("", profile(me).get("profile_vid_url").getAsString());
        assertTrue(Driver.until(() -> own.delVideoView.getVisibility() == View.GONE));
    }
}
