/*
 * Covers invitations from both sides, with one app session switched between accounts. invitation
 * posts a request straight to the server after marking the inviter verified. invitationToABusiness
 * pairs it with a newly signed-in inviter and a new business that has one item, and keeps both
 * accounts in fields for the test's later steps. Tests open InviteDetailActivity through detail,
 * which waits for a state text, and switch the signed-in user with as to see the other side's
 * buttons. Results are checked against view, the server's own record, as well as toasts and the
 * screen finishing. Other tests walk the profile-to-form flow, the pay dialog, the records and
 * orders lists, and the invite-friends QR code.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.InviteDetailFragment;
import app.fragment.InviteListFragment;
import app.fragment.OrdersFragment;
import app.fragment.PersonInviteFragment;

import com.almetia.app.activity.CertificationActivity;
import com.almetia.app.activity.ChatActivity;
import com.almetia.app.activity.InviteDetailActivity;
import com.almetia.app.activity.InviteFriendsActivity;
import com.almetia.app.activity.InviteInfoActivity;
import com.almetia.app.activity.InvitePersonsActivity;
import com.almetia.app.activity.InviteRecordsActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.MyLocationActivity;
import com.almetia.app.activity.MyOrdersActivity;
import com.almetia.app.activity.OrderDetailActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import config.Permissions;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ApiServer;
import server.Probe;
import server.Seed;
import session.UserSession;

/**
 * Invitations: inviting a business from its profile, the detail screen per role and state (accept,
 * reject, chat, confirm), paying with WeChat or Alipay, the invitation records, the orders screens
 * and inviting friends by QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppScreens {

    /** Signs the app in as an existing account (the other side of an invitation). */
    private static void as(Probe.Account account) {
        // Overwrites userId and token on the shared session and saves them to the application, so
        // requests made after this go out as that account.
        UserSession.instance.userId = String.valueOf(account.uid);
        UserSession.instance.token = account.token;
        UserSession.instance.save(RuntimeEnvironment.getApplication());
    }

    /** An invitation inviter sends to business for two of item, as the profile sends it in the first test. */
    static int invitation(ApiServer server, Probe.Account inviter, Probe.Account business, int item) throws Exception {
        // The inviter is marked verified before the request, the state the first test reaches
        // through certification.
        Seed.verified(server, inviter);
        // Quantity 2 of a 50.00 item gives the 100.00 that paid details show; meettime is one day
        // (86400 s) ahead, in Unix seconds.
        JsonObject sent = Probe.post(server, "invite/request.php", inviter, "touid", business.uid, "option_id", item,
                "quantity", 2, "meettime", System.currentTimeMillis() / 1000 + 86400, "meetplace", "故宫博物院",
                "shopname", "东城区", "comment", "准时");
        // Answers the new invitation's id, read from data.id in the server's reply.
        return sent.getAsJsonObject("data").get("id").getAsInt();
    }

    /**
     * Set by invitationToABusiness and read by later steps such as pay, so a test that uses them
     * calls that helper first.
     */
    private Probe.Account inviter, business;

    /** The signed-in inviter's invitation to a new business (mobiles mobile + 1, mobile + 2); answers its id. */
    private int invitationToABusiness(String mobile) throws Exception {
        // mobile is a ten-digit prefix; appending 1 and 2 gives two distinct numbers, for example
        // 1391000001 becomes 13910000011 and 13910000012.
        inviter = Driver.signIn(server, mobile + "1");
        business = Probe.newUser(server, mobile + "2", "secret1");
        // Seed.business answers the item id, which the invitation then sends as option_id.
        return invitation(server, inviter, business, Seed.business(server, business, "店铺", "陪练", "50.00"));
    }

    private static JsonObject view(Probe.Account who, int id) throws Exception {
        // Reads the invitation as the given account sees it on the server, to check state and
        // amounts apart from what the screen shows.
        return Probe.post(server, "invite/view.php", who, "id", id).getAsJsonObject("data");
    }

    /** The detail screen as a records row opens it; waits for its state text. */
    private static InviteDetailActivity detail(int id, String state) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteDetailActivity.class);
        intent.putExtra("id", id);
        InviteDetailActivity screen = Driver.open(InviteDetailActivity.class, intent);
        // The state text is the wait condition because it appears once the detail has loaded; the
        // message names the expected state if it never does.
        assertTrue(state, Driver.until(() -> state.equals(Driver.text(screen, R.id.tv_order_state))));
        return screen;
    }

    private static boolean shown(Activity screen, int id) {
        // Throws if the screen has no view with that id; GONE and INVISIBLE both count as not
        // shown.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void inviteFromAProfileWithItemPlaceTimeQuantityAndRemark() throws Exception {
        Probe.Account inviter = Driver.signIn(server, "13910000001");
        Probe.Account business = Probe.newUser(server, "13910000002", "secret1");
        Seed.business(server, business, "店铺", "陪练", "50.00");
        // Address permission is granted so the place picker can search without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.ADDRESS);

        PersonalInfoActivity profile = Driver.open(PersonalInfoActivity.class,
                new Intent().putExtra("userid", String.valueOf(business.uid)));
        ViewGroup items = profile.findViewById(R.id.layout_invite_content);
        // The profile lists the business's single item; clicking it selects that item before
        // tv_invite opens the form.
        assertTrue(Driver.until(() -> items.getChildCount() == 1));
        items.getChildAt(0).performClick();
        Driver.click(profile, R.id.tv_invite);
        InviteInfoActivity form = (InviteInfoActivity) Driver.next(profile);
        assertEquals("¥50.00", Driver.text(form, R.id.tv_price));

        // Paying with nothing filled in fails on the address first and then, once the address is
        // set, on the work time.
        Driver.click(form, R.id.tv_pay);
        assertEquals("请填写您的地址", Driver.toast());
        Driver.click(form, R.id.tv_address);
        // The picker is opened from the intent the form started for a result, and its answer goes
        // back through receiveResult on that same intent.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        MyLocationActivity places = Driver.open(MyLocationActivity.class, pick);
        Driver.type(places, R.id.searchView, "故宫");
        // Runs work that typing posted up to one second ahead, such as a delayed place search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView found = places.findViewById(R.id.listview);
        assertTrue(Driver.until(() -> places.poiItems != null && !places.poiItems.isEmpty()));
        Driver.row(found, 0).performClick();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertTrue(Driver.text(form, R.id.tv_address).contains("故宫博物院"));

        Driver.click(form, R.id.tv_pay);
        assertEquals("请选择工作时间", Driver.toast());
        Driver.click(form, R.id.tv_worktime);
        // Day view 1 and time row 4 pick a slot; which day and time they are is not checked, only
        // that a time gets set.
        form.inviteInfoHelper.timePicker.dayViews.get(1).rootView.performClick();
        Driver.row(form.inviteInfoHelper.timePicker.timeListView, 4).performClick();
        form.inviteInfoHelper.workTimeDialog.findViewById(R.id.tv_ok).performClick();
        // tv_add raises the quantity from 1 to 2, doubling ¥50.00 to ¥100.00.
        Driver.click(form, R.id.tv_add);
        assertEquals("¥100.00", Driver.text(form, R.id.tv_price));
        Driver.type(form, R.id.ed_ly, "请准时");

        // The first complete pay attempt leads to certification because the inviter is not
        // verified yet. The peek waits without consuming, and getNextStartedActivity then clears
        // that intent so Driver.next later sees the detail screen.
        Driver.click(form, R.id.tv_pay);
        assertTrue(Driver.until(() -> {
            Intent next = shadowOf(form).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(CertificationActivity.class.getName());
        }));
        shadowOf(form).getNextStartedActivity();
        Seed.verified(server, inviter);
        // After Seed.verified, the same press sends the invitation, finishes the form and opens
        // its detail.
        Driver.click(form, R.id.tv_pay);
        assertTrue(Driver.until(form::isFinishing));
        InviteDetailActivity shown = (InviteDetailActivity) Driver.next(form);
        assertTrue(Driver.until(() -> "待接受".equals(Driver.text(shown, R.id.tv_order_state))));
        assertEquals("陪练 × 2", Driver.text(shown, R.id.tv_item));
        assertEquals("请准时", Driver.text(shown, R.id.tv_leave_words));
        JsonObject held = view(inviter, shown.msgId);
        assertEquals("故宫博物院", held.get("address").getAsString());
        // uid_a_pay holds the inviter's total, 2 × 50.00.
        assertEquals("100.00", held.get("uid_a_pay").getAsString());
    }

    @Test
    public void inviteeAcceptsAndTheInvitersOpenDetailFollows() throws Exception {
        int id = invitationToABusiness("1391000001");
        InviteDetailActivity inviterScreen = detail(id, "待接受");
        // On the inviter's side while pending, op2 cancels, and there is neither op3 nor the
        // right-hand button.
        assertEquals("取消邀约", Driver.text(inviterScreen, R.id.tv_op2));
        assertFalse(shown(inviterScreen, R.id.tv_op3));
        assertFalse(shown(inviterScreen, R.id.tv_right));

        // Switched to the business, the same invitation shows reject and accept.
        as(business);
        InviteDetailActivity inviteeScreen = detail(id, "待接受");
        assertEquals("拒绝", Driver.text(inviteeScreen, R.id.tv_op2));
        assertEquals("接受", Driver.text(inviteeScreen, R.id.tv_op3));
        Driver.click(inviteeScreen, R.id.tv_op3);
        assertTrue(Driver.until(inviteeScreen::isFinishing));
        assertEquals("您已接受了对方的邀约", Driver.toast());
        assertEquals(20, view(inviter, id).get("state").getAsInt());

        as(inviter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The inviter's screen opened earlier is still alive. After switching back and idling two
        // seconds, it shows the unpaid state, a pay action and the right-hand button.
        assertTrue(Driver.until(() -> "待支付".equals(Driver.text(inviterScreen, R.id.tv_order_state))));
        assertEquals("立即支付", Driver.text(inviterScreen, R.id.tv_op3));
        assertTrue(shown(inviterScreen, R.id.tv_right));

        // A link to another invitation handed to the open detail: its refresh carries the link's id.
        ActivityController<InviteDetailActivity> linked = Robolectric.buildActivity(InviteDetailActivity.class,
                new Intent().putExtra("id", id)).setup();
        // The deep link's msgId is id + 1, so for invitation 7 the fragment's receivedCode becomes
        // 8.
        linked.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("almetia://invite?msgId=" + (id + 1))));
        InviteDetailFragment fragment = (InviteDetailFragment) linked.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(Driver.until(() -> fragment.receivedCode == id + 1));
    }

    @Test
    public void inviteeRejectsAfterTheServersNotice() throws Exception {
        // Here the business is the signed-in user and the inviter exists only on the server, so
        // the detail opens on the invitee's side.
        Probe.Account business = Driver.signIn(server, "13910000021");
        Probe.Account inviter = Probe.newUser(server, "13910000022", "secret1");
        int id = invitation(server, inviter, business, Seed.business(server, business, "店铺", "陪练", "50.00"));
        InviteDetailActivity screen = detail(id, "待接受");
        Driver.click(screen, R.id.tv_op2);
        Dialog notice = shownDialog();
        assertEquals("确定拒绝本次邀约吗？", ((TextView) notice.findViewById(R.id.tv_dialog_message)).getText().toString());
        notice.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Driver.until(screen::isFinishing));
        assertEquals("您已拒绝了对方的邀约", Driver.toast());
        // Confirming the dialog rejects on the server, whose state_name changes to 已拒绝.
        assertEquals("已拒绝", view(inviter, id).get("state_name").getAsString());
    }

    @Test
    public void paidDetailOpensChatAndConfirmingCreditsTheBusiness() throws Exception {
        int id = invitationToABusiness("1391000003");
        // Accepted and then marked paid on the server, skipping the app's pay flow, so the detail
        // opens in progress.
        Probe.post(server, "invite/accept.php", business, "id", id);
        Seed.paid(server, id);
        InviteDetailActivity screen = detail(id, "进行中");
        // The business's default name comes from the last four digits of its mobile, 13910000032.
        assertEquals("用户0032", Driver.text(screen, R.id.tv_name));
        assertEquals("¥100.00", Driver.text(screen, R.id.tv_price));
        assertEquals("取消订单", Driver.text(screen, R.id.tv_op2));
        assertTrue(shown(screen, R.id.layout_confirm));
        assertTrue(shown(screen, R.id.tv_complain));

        // op1 opens chat with the business, passing its uid as a string extra.
        Driver.click(screen, R.id.tv_op1);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(business.uid), chat.getExtras().getString("userid"));

        // Confirming completes the order and moves the 100.00 paid into the business's wallet
        // balance.
        Driver.click(screen, R.id.tv_confirm);
        shownDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Driver.until(screen::isFinishing));
        assertEquals("订单已完成", Driver.toast());
        assertEquals("100.00", Probe.post(server, "pay/wallet/balance.php", business).getAsJsonObject("data").get("balance").getAsString());

        as(business);
        // On the completed order, seen from the business's side, the operation row is hidden.
        InviteDetailActivity done = detail(id, "已完成");
        assertFalse(shown(done, R.id.layout_op));
    }

    /**
     * Pays an accepted invitation from the pay dialog row method: the server records one prepay,
     * which is answered; the order stays unpaid. Answers the prepay.
     */
    private String pay(String mobile, int method) throws Exception {
        int id = invitationToABusiness(mobile);
        Probe.post(server, "invite/accept.php", business, "id", id);
        InviteDetailActivity screen = detail(id, "待支付");
        Driver.click(screen, R.id.tv_op3);
        // method is the id of the pay dialog row to choose; tv_pay_now then asks the server for a
        // prepay.
        Driver.dialog().findViewById(method).performClick();
        Driver.dialog().findViewById(R.id.tv_pay_now).performClick();
        // The loading dialog closes once the prepay's answer went to its callback.
        assertTrue(Driver.until(() -> !Driver.dialog().isShowing()));
        // Exactly one prepay is recorded for this inviter under invite. The state stays unpaid on
        // both the server and the screen, because nothing completes the payment here.
        List<String> prepays = Seed.prepays(server, inviter, "invite");
        assertEquals(1, prepays.size());
        assertEquals("待支付", view(inviter, id).get("state_name").getAsString());
        assertEquals("待支付", Driver.text(screen, R.id.tv_order_state));
        return prepays.get(0);
    }

    @Test
    public void payingWithWeChatRecordsAPrepayAndTheOrderStaysUnpaid() throws Exception {
        assertTrue(pay("1391000004", R.id.tv_wx_pay).startsWith("wx"));
    }

    @Test
    public void payingWithAlipayRecordsAPrepayAndTheOrderStaysUnpaid() throws Exception {
        assertTrue(pay("1391000005", R.id.tv_ali_pay).startsWith("IV"));
        // The SDK answers 5000 here; the detail shows its memo.
        assertTrue(Driver.until(() -> "重复请求".equals(Driver.toast())));
    }

    @Test
    public void invitationRecordsListSentAndReceivedAndARowOpensTheDetail() throws Exception {
        Probe.Account me = Driver.signIn(server, "13910000061");
        Probe.Account business = Probe.newUser(server, "13910000062", "secret1");
        Probe.Account guest = Probe.newUser(server, "13910000063", "secret1");
        // me sends one invitation and receives one from guest, so each records tab holds exactly
        // one row.
        int sent = invitation(server, me, business, Seed.business(server, business, "店铺", "陪练", "50.00"));
        invitation(server, guest, me, Seed.business(server, me, "店铺", "茶艺", "80.00"));

        MainActivity main = mine();
        Driver.click(main, R.id.tv_my_invite);
        InviteRecordsActivity records = (InviteRecordsActivity) Driver.next(main);
        InviteListFragment sentTab = page(records, 0, InviteListFragment.class);
        assertTrue(Driver.until(() -> sentTab.inviteItems.size() == 1));
        List<String> row = Driver.texts(Driver.row(sentTab.recyclerView, 0));
        assertTrue(row.toString(), row.contains("用户0062") && row.contains("待接受"));

        ((ViewGroup) records.findViewById(R.id.tab_view)).getChildAt(1).performClick();
        // After the click on the second tab child, the received list is page 1 of the records
        // screen.
        InviteListFragment receivedTab = page(records, 1, InviteListFragment.class);
        assertTrue(Driver.until(() -> receivedTab.inviteItems.size() == 1));
        assertTrue(Driver.texts(Driver.row(receivedTab.recyclerView, 0)).contains("用户0063"));

        // The sent row opens the detail with its invitation id and a state extra of 1.
        Driver.row(sentTab.recyclerView, 0).performClick();
        Intent opened = shadowOf(records).getNextStartedActivity();
        assertEquals(InviteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(sent, opened.getIntExtra("id", 0));
        assertEquals(1, opened.getIntExtra("state", 0));
    }

    @Test
    public void ordersAndInvitePersonsShowTheRowsTheirCodeBuilds() throws Exception {
        Driver.signIn(server, "13910000071");
        MainActivity main = mine();
        Driver.click(main, R.id.tv_my_order);
        MyOrdersActivity orders = (MyOrdersActivity) Driver.next(main);
        // Nothing is seeded for orders; the 20 rows come from what the screen builds, and row 2
        // opens a detail whose state is 已终止服务.
        OrdersFragment invites = page(orders, 0, OrdersFragment.class);
        assertEquals(20, invites.adapter.getItemCount());
        Driver.row(invites.ordersView, 2).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) Driver.next(orders);
        assertEquals("已终止服务", Driver.text(detail, R.id.tv_order_state));

        // Opened directly with a title extra rather than from a home tile; page 0 lists 20 people,
        // and a row opens a profile.
        InvitePersonsActivity persons = Driver.open(InvitePersonsActivity.class, new Intent().putExtra("title", "网红"));
        PersonInviteFragment recommended = page(persons, 0, PersonInviteFragment.class);
        assertEquals(20, recommended.listView.getAdapter().getItemCount());
        Driver.row(recommended.listView, 0).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(persons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteFriendsShowsTheLinksQrCodeAndSharesThroughWeChat() throws Exception {
        Probe.Account me = Driver.signIn(server, "13910000081");
        MainActivity main = mine();
        Driver.click(main, R.id.tv_invite_friend);
        InviteFriendsActivity friends = (InviteFriendsActivity) Driver.next(main);
        // The QR bitmap's pixels go to the ZXing reader to recover the encoded text, which ends
        // with r= followed by my uid.
        Bitmap code = ((BitmapDrawable) ((ImageView) friends.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://m.sample-app.example/reg/business.php?r=" + me.uid, link);

        Driver.click(friends, R.id.tv_right);
        // The share chooser is the latest alert dialog; choosing item 0 closes it.
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("微信好友", chooser.getItems()[0].toString());
        chooser.clickOnItem(0);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
