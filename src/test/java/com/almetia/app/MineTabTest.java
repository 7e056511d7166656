/*
 * Drives the mine tab of MainActivity against the test server, setting up server state through
 * Probe before the screen opens so that the tab's first load reflects it. openMine fills the main
 * field and waits for the user info and certification answers, and tap then reads the intent that
 * a row's click started from that same activity. One test checks the profile values shown and the
 * target screen of each row. Two tests walk the identity and qualification forms from their first
 * refusals to a successful upload that the server profile then records.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.fragment.MineFragment;

import com.almetia.app.activity.BrokerActivity;
import com.almetia.app.activity.CertificationActivity;
import com.almetia.app.activity.CertificationHeadActivity;
import com.almetia.app.activity.ComplainListActivity;
import com.almetia.app.activity.InviteFriendsActivity;
import com.almetia.app.activity.InviteRecordsActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.MyAttensActivity;
import com.almetia.app.activity.MyCollectionActivity;
import com.almetia.app.activity.MyDynamicActivity;
import com.almetia.app.activity.MyFansActivity;
import com.almetia.app.activity.MyOrdersActivity;
import com.almetia.app.activity.MyWactherActivity;
import com.almetia.app.activity.MyWalletActivity;
import com.almetia.app.activity.OpenInviteAuthorityGuideActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.activity.QualificationActivity;
import com.almetia.app.activity.SettingActivity;
import com.almetia.app.activity.VipActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Probe;

/**
 * The mine tab: what it shows and the screens its rows open, identity verification from it, and
 * the qualification upload from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppScreens {
    /**
     * Set by openMine and read by tap and by Driver.next in the form tests, so each test calls
     * openMine before tapping any row.
     */
    private MainActivity main;

    /** The mine tab with both of its answers in. */
    private MineFragment openMine() throws Exception {
        main = Driver.open(MainActivity.class, new Intent());
        MineFragment mine = tab(main, R.id.layout_tab_mine, MineFragment.class);
        // Reading the tab's views before both answers arrive would check placeholders, so the test
        // waits until userInfo and certificationData are both non-null and fails here if they
        // never are.
        assertTrue(Driver.until(() -> mine.userInfo != null && mine.certificationData != null));
        return mine;
    }

    /**
     * Clicks a row of the mine view and returns the next intent recorded on main's Robolectric
     * shadow. That call takes the intent off the queue, so each tap sees only what its own click
     * started. A row that starts nothing yields null, and the caller's getComponent then throws.
     */
    private Intent tap(MineFragment mine, int rowId) {
        mine.getView().findViewById(rowId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsTheProfileAndEachRowOpensItsScreen() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000301");
        // A follower and a followed user, made in the server's state.
        Probe.Account friend = Probe.newUser(server, "13900000302", "secret1");
        // Following in both directions, with type 1 on each post, is what makes the attention and
        // fans counts each read 1 below.
        Probe.post(server, "follow/update.php", friend, "touid", me.uid, "type", 1);
        Probe.post(server, "follow/update.php", me, "touid", friend.uid, "type", 1);
        // Set before openMine so the nickname is already in the first user info answer.
        Probe.post(server, "user/request_update_nickname.php", me, "nickname", "小明");
        MineFragment mine = openMine();

        assertEquals("小明", mine.nameView.getText().toString());
        assertEquals("ID：" + me.uid, mine.idView.getText().toString());
        // A credit of 100 fills every star.
        assertEquals(mine.creditBar.getNumStars(), mine.creditBar.getRating(), 0f);
        assertEquals("1", mine.attentCountView.getText().toString());
        assertEquals("1", mine.fansCountView.getText().toString());
        assertEquals("免费开通", mine.businessStatusView.getText().toString());
        assertEquals("立即开通", mine.vipStatusView.getText().toString());
        assertEquals("立即开通", mine.brokerStatusView.getText().toString());

        // These rows start a screen with no extras to check. The LinkedHashMap keeps insertion
        // order, so rows are tapped, and any failure is reported, in the listed order.
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.layout_attent, MyAttensActivity.class);
        rows.put(R.id.layout_fans, MyFansActivity.class);
        rows.put(R.id.layout_watcher, MyWactherActivity.class);
        rows.put(R.id.layout_jiedan, OpenInviteAuthorityGuideActivity.class);
        rows.put(R.id.layout_vip, VipActivity.class);
        rows.put(R.id.layout_broker, BrokerActivity.class);
        rows.put(R.id.tv_my_order, MyOrdersActivity.class);
        rows.put(R.id.tv_my_invite, InviteRecordsActivity.class);
        rows.put(R.id.tv_my_package, MyWalletActivity.class);
        rows.put(R.id.tv_my_collect, MyCollectionActivity.class);
        rows.put(R.id.tv_verify_center, CertificationActivity.class);
        rows.put(R.id.tv_zz_verify, QualificationActivity.class);
        rows.put(R.id.tv_my_complain, ComplainListActivity.class);
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            // Compared by class name, since the intent names its target through a component rather
            // than holding the class.
            assertEquals(row.getValue().getName(), tap(mine, row.getKey()).getComponent().getClassName());
        }

        // The remaining rows also pass extras, so each intent is kept and its extras are checked
        // as well.
        Intent self = tap(mine, R.id.layout_self);
        assertEquals(PersonalInfoActivity.class.getName(), self.getComponent().getClassName());
        assertEquals(String.valueOf(me.uid), self.getStringExtra("userid"));
        Intent dynamics = tap(mine, R.id.tv_my_dynamics);
        assertEquals(MyDynamicActivity.class.getName(), dynamics.getComponent().getClassName());
        assertEquals("小明", dynamics.getStringExtra("name"));
        assertEquals("", dynamics.getStringExtra("url"));
        Intent invite = tap(mine, R.id.tv_invite_friend);
        assertEquals(InviteFriendsActivity.class.getName(), invite.getComponent().getClassName());
        // Only the suffix is checked, so the link's base can vary while it still ends with this
        // user's uid.
        assertTrue(invite.getStringExtra("url").endsWith("?r=" + me.uid));
        Intent setting = tap(mine, R.id.tv_my_setting);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // With -1 as the default, reading 0 shows that the extra was put as 0 rather than left
        // out; the same holds for state_broker_company.
        assertEquals(0, setting.getIntExtra("state", -1));
        assertEquals(0, setting.getIntExtra("state_broker_company", -1));
    }

    @Test
    public void identityVerificationNeedsNameNumberAndPhotosThenTheMineTabShowsItDone() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000303");
        onDevice();
        MineFragment mine = openMine();
        mine.getView().findViewById(R.id.tv_verify_center).performClick();
        // The verify center row starts CertificationActivity, which Driver.next returns so the
        // form can be driven.
        CertificationActivity form = (CertificationActivity) Driver.next(main);

        // Each tap of next, with one more field filled, shows the toast for the first field still
        // missing: the name, then the ID number, then the two photos.
        Driver.click(form, R.id.tv_next);
        assertEquals("请填写姓名", Driver.toast());
        Driver.type(form, R.id.ed_name, "张三");
        Driver.click(form, R.id.tv_next);
        assertEquals("请填写身份证号码", Driver.toast());
        Driver.type(form, R.id.ed_card, "11010119900307777X");
        Driver.click(form, R.id.tv_next);
        assertEquals("请选择身份证正反面照片", Driver.toast());

        // Each photo slot is tapped and then answered through pick, with 0 for the front slot and
        // 1 for the back slot.
        Driver.click(form, R.id.img_card_front);
        pick(form, 0);
        Driver.click(form, R.id.img_card_back);
        pick(form, 1);
        Driver.click(form, R.id.tv_next);
        // Submission completes asynchronously, so the test awaits the success toast before it
        // checks that the form is finishing and that the server's idcard value reads 1.
        assertTrue(Driver.until(() -> "提交成功".equals(Driver.toast())));
        assertTrue(form.isFinishing());
        assertEquals(1, profile(me).getAsJsonObject("certs").get("idcard").getAsInt());

        // Back on the mine tab, pulled down to refresh.
        pull(mine.refreshLayout, false);
        assertTrue(Driver.until(() -> mine.certificationData.idcard.status == 1));
        // With the ID done, the verify center row shows a dialog instead of reopening the form.
        mine.getView().findViewById(R.id.tv_verify_center).performClick();
        assertEquals("您的身份认证已经完成！",
                ((TextView) Driver.dialog().findViewById(R.id.tv_dialog_message)).getText().toString());

        // The head photo step asks for a photo before it uploads one.
        CertificationHeadActivity head = Driver.open(CertificationHeadActivity.class, new Intent());
        Driver.click(head, R.id.tv_next);
        assertEquals("请选择头像照片", Driver.toast());
    }

    @Test
    public void qualificationImagesArePickedRemovedAndUploaded() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000304");
        onDevice();
        MineFragment mine = openMine();
        mine.getView().findViewById(R.id.tv_zz_verify).performClick();
        QualificationActivity form = (QualificationActivity) Driver.next(main);
        // A fresh form allows nine images and has none chosen yet.
        assertEquals("还可上传9张图片，已上传0张（非必要)", Driver.text(form, R.id.tv_num));

        // With no image chosen, row 0 is the tile that opens the picker. Picking entries 0 and 1
        // adds two images, leaving 9 - 2 = 7.
        Driver.row(form.photoRecycler, 0).performClick();
        pick(form, 0, 1);
        assertEquals("还可上传7张图片，已上传2张（非必要)", Driver.text(form, R.id.tv_num));
        // After picking, row 0 holds an image, and its delete icon removes it: 7 + 1 = 8
        // remaining, 1 uploaded.
        Driver.row(form.photoRecycler, 0).findViewById(R.id.img_del).performClick();
        assertEquals("还可上传8张图片，已上传1张（非必要)", Driver.text(form, R.id.tv_num));
        // The adapter holds the one image plus the picker tile, so it counts 2.
        assertEquals(2, form.photoAdapter.getItemCount());

        // The form submits with a single image, since images are optional, and the server's
        // business_cert value then reads 1.
        Driver.click(form, R.id.tv_next);
        assertTrue(Driver.until(() -> "提交成功".equals(Driver.toast())));
        assertTrue(form.isFinishing());
        assertEquals(1, profile(me).getAsJsonObject("business_certs").get("business_cert").getAsInt());
    }
}
