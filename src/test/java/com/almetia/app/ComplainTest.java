/*
 * Drives the complaint screens against the in-process server: complaining from a paid invitation's
 * detail screen, then the complaint list as the other side and as the complainer see it. Each test
 * seeds an invitation through metInvitation. Tests that start past the complaint screen make the
 * complaint directly, with the same request ComplainActivity sends. Results are read back through
 * newest, which asks complain_list.php, and Driver.until pumps the main looper while answers
 * arrive.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReasonAdapter;

import com.almetia.app.activity.ArbitrateActivity;
import com.almetia.app.activity.ComplainActivity;
import com.almetia.app.activity.ComplainListActivity;
import com.almetia.app.activity.InviteDetailActivity;
import com.almetia.app.activity.MainActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Probe;
import server.Seed;

/**
 * Complaints: complaining about a met invitation from its detail screen (reasons from the server,
 * the refund limit, the reason that takes a comment), and the complaint list with its countdown,
 * the other side's reply, arbitration and withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest extends AppScreens {

    /** A paid invitation of 200.00 from inviter to business (InviteTest drives these screens). */
    private static int metInvitation(Probe.Account inviter, Probe.Account business) throws Exception {
        int id = InviteTest.invitation(server, inviter, business, Seed.business(server, business, "店铺", "陪练", "100.00"));
        // Accepted by the business and then marked paid in the server's state, in that order,
        // which leaves an invitation the complaint screens work on.
        Probe.post(server, "invite/accept.php", business, "id", id);
        Seed.paid(server, id);
        return id;
    }

    /** The caller's newest complaint as complain_list.php answers it. */
    private static JsonObject newest(Probe.Account who) throws Exception {
        // Takes element 0 of complains as the newest; with no complaint held, the get fails.
        return Probe.post(server, "meet/complain_list.php", who).getAsJsonObject("data")
                .getAsJsonArray("complains").get(0).getAsJsonObject();
    }

    /** Ticks the reason at position and answers its row, laid out again after the list refresh. */
    private static View tick(RecyclerView reasons, int position) {
        // Row views held from before the tick may not be the ones shown afterwards, so callers use
        // the returned view.
        Driver.row(reasons, position).findViewById(R.id.rb_item).performClick();
        return Driver.row(reasons, position);
    }

    @Test
    public void complainAboutAMetInvitationWithTheReasonThatTakesAComment() throws Exception {
        Probe.Account inviter = Driver.signIn(server, "13920000001");
        int id = metInvitation(inviter, Probe.newUser(server, "13920000002", "secret1"));
        Intent caller = new Intent(RuntimeEnvironment.getApplication(), InviteDetailActivity.class).putExtra("id", id);
        InviteDetailActivity detail = Driver.open(InviteDetailActivity.class, caller);
        // The complain button shows only once the detail answer has arrived.
        assertTrue(Driver.until(() -> detail.findViewById(R.id.tv_complain).getVisibility() == View.VISIBLE));
        Driver.click(detail, R.id.tv_complain);
        ComplainActivity screen = (ComplainActivity) Driver.next(detail);
        RecyclerView reasons = screen.findViewById(R.id.itemsView);
        assertTrue(Driver.until(() -> reasons.getAdapter().getItemCount() == 4));
        // The four reasons come from the server; the first row's only text is its 对方未到场 label.
        assertEquals("[对方未到场]", Driver.texts(Driver.row(reasons, 0)).toString());

        // Submitting with no reason ticked is refused with a toast.
        Driver.click(screen, R.id.tv_submit);
        assertEquals("请选择售后服务项目", Driver.toast());

        View absent = tick(reasons, 0);
        ((TextView) absent.findViewById(R.id.ed_price)).setText("250");
        // 250 exceeds the order total, so the refund is refused; a lone dot then counts as no
        // amount at all.
        Driver.click(screen, R.id.tv_submit);
        assertEquals("退款金额不能高于订单总金额", Driver.toast());
        ((TextView) absent.findViewById(R.id.ed_price)).setText(".");
        Driver.click(screen, R.id.tv_submit);
        assertEquals("请填写退款金额", Driver.toast());

        // Ticking the fourth reason, 其他原因, shows its comment field ed_bz, and a blank comment is
        // refused.
        View other = tick(reasons, 3);
        assertEquals("其他原因", ((TextView) other.findViewById(R.id.rb_item)).getText().toString());
        assertEquals(View.VISIBLE, other.findViewById(R.id.ed_bz).getVisibility());
        Driver.click(screen, R.id.tv_submit);
        assertEquals("请填写售后服务描述", Driver.toast());
        ((ReasonAdapter) reasons.getAdapter()).holder.remarkEdit.setText("迟到一小时");
        // The comment was set through the adapter's holder; this submit succeeds and closes the
        // screen.
        Driver.click(screen, R.id.tv_submit);
        assertTrue(Driver.until(screen::isFinishing));
        assertEquals("提交成功", Driver.toast());
        // The server stores the reason by its label as type, together with the comment text.
        JsonObject held = newest(inviter);
        assertEquals("其他原因", held.get("type").getAsString());
        assertEquals("迟到一小时", held.get("comment").getAsString());
    }

    @Test
    public void theOtherSideSeesTheCountdownAndDisagrees() throws Exception {
        Probe.Account business = Driver.signIn(server, "13920000011");
        Probe.Account inviter = Probe.newUser(server, "13920000012", "secret1");
        // The complaint ComplainActivity makes, sent as it sends it.
        Probe.post(server, "meet/complain.php", inviter, "id", metInvitation(inviter, business), "type", 3);
        MainActivity main = mine();
        Driver.click(main, R.id.tv_my_complain);
        ComplainListActivity list = (ComplainListActivity) Driver.next(main);
        RecyclerView rows = list.findViewById(R.id.itemsView);
        // The business sees the inviter's complaint as its only row.
        assertTrue(Driver.until(() -> list.complainItems.size() == 1));
        // Two seconds on the looper's clock let the countdown tick before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View row = Driver.row(rows, 0);
        assertEquals("等待对方回应", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // Only the prefix is checked, so the seconds, which depend on how long the looper has run,
        // do not matter.
        assertTrue(((TextView) row.findViewById(R.id.tv_countdown)).getText().toString().startsWith("剩余：47时59分"));
        assertEquals("回复", ((TextView) row.findViewById(R.id.tv_reply)).getText().toString());

        // The list opened twice more: each screen's countdown is its own and stops with it.
        ActivityController<ComplainListActivity> first = Robolectric.buildActivity(ComplainListActivity.class).setup();
        ActivityController<ComplainListActivity> second = Robolectric.buildActivity(ComplainListActivity.class).setup();
        assertTrue(Driver.until(() -> first.get().complainItems.size() == 1 && second.get().complainItems.size() == 1));
        TextView stopped = Driver.row(first.get().itemsView, 0).findViewById(R.id.tv_countdown);
        TextView running = Driver.row(second.get().itemsView, 0).findViewById(R.id.tv_countdown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Destroying the first screen must stop its ticking; both texts are read right after, so
        // any later change on the first would come from a countdown left running.
        first.pause().stop().destroy();
        String stoppedText = stopped.getText().toString(), runningText = running.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(stoppedText, stopped.getText().toString());
        assertNotEquals(runningText, running.getText().toString());

        // 回复 opens the reply selector on the list screen, which shows the reason label for type 3.
        row.findViewById(R.id.tv_reply).performClick();
        assertEquals("服务态度差", list.tvReason.getText().toString());
        list.selector.findViewById(R.id.tv_refuse).performClick();
        assertTrue(Driver.until(() -> "回复成功".equals(Driver.toast())));
        // Refusing is recorded on the server as the 对方不同意 status.
        assertEquals("对方不同意", newest(inviter).get("status_label").getAsString());
    }

    @Test
    public void arbitrationThenWithdrawal() throws Exception {
        Probe.Account inviter = Driver.signIn(server, "13920000021");
        Probe.Account business = Probe.newUser(server, "13920000022", "secret1");
        // A complaint the other side disagreed with, as the screens above make it.
        Probe.post(server, "meet/complain.php", inviter, "id", metInvitation(inviter, business), "type", 3);
        int complaint = newest(inviter).get("id").getAsInt();
        // Response -1 is the business refusing, which leaves the complaint in the state where
        // arbitration and withdrawal are offered.
        Probe.post(server, "meet/respond_complain.php", business, "complainid", complaint, "response", -1);

        ComplainListActivity list = Driver.open(ComplainListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.itemsView);
        assertTrue(Driver.until(() -> list.complainItems.size() == 1));
        View row = Driver.row(rows, 0);
        // A refused complaint offers arbitration on tv_reply and withdrawal on tv_reply1.
        assertEquals("申请平台介入", ((TextView) row.findViewById(R.id.tv_reply)).getText().toString());
        assertEquals("撤诉", ((TextView) row.findViewById(R.id.tv_reply1)).getText().toString());
        row.findViewById(R.id.tv_reply).performClick();
        ArbitrateActivity arbitrate = (ArbitrateActivity) Driver.next(list);
        // An empty arbitration text is refused with a toast, and the screen stays open.
        Driver.click(arbitrate, R.id.tv_ok);
        assertEquals("请输入仲裁内容", Driver.toast());
        Driver.type(arbitrate, R.id.ed_content, "对方未到场却不同意退款");
        Driver.click(arbitrate, R.id.tv_ok);
        assertTrue(Driver.until(arbitrate::isFinishing));
        assertEquals("申诉提交成功", Driver.toast());
        assertEquals("平台介入中", newest(inviter).get("status_label").getAsString());

        // The row found before arbitration is clicked again; withdrawing then moves the server
        // status to 已撤诉.
        row.findViewById(R.id.tv_reply1).performClick();
        assertTrue(Driver.until(() -> "撤诉成功".equals(Driver.toast())));
        assertEquals("已撤诉", newest(inviter).get("status_label").getAsString());
    }
}
