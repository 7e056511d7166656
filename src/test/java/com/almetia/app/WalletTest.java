/*
 * Drives the wallet screens end to end against the replacement server, with Robolectric running
 * the activities. It signs in, opens the wallet from the main screen and checks the empty start.
 * It then seeds 25 income bills straight into the server and reads them back through refresh and
 * load-more. Next it binds a withdraw account, tries bad amounts and withdraws 100. Last, it
 * checks the new balance both by a signed server call and on the refreshed wallet screen. Each
 * step waits on Driver.until, because the screens update only after server answers and main-looper
 * work.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almetia.app.activity.BindAccountActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.MyWalletActivity;
import com.almetia.app.activity.WithDrawActivity;
import com.almetia.app.activity.WithDrawSuccessActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Probe;
import server.Seed;

/**
 * The wallet: balance and bills with load-more, binding a withdraw account, withdrawing and the
 * balance after.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppScreens {

    /** Pulls the list down (refresh) or up (load more) once its last animation has ended, and waits until done holds. */
    private static void pull(MyWalletActivity wallet, boolean down, BooleanSupplier done) throws InterruptedException {
        pull(wallet.refreshLayout, !down);
        // The failure message gives the list size and the refresh layout's state, so a load that
        // never finished can be told apart from one that returned too few bills.
        assertTrue(wallet.walletList.size() + " " + wallet.refreshLayout.getState(), Driver.until(() -> {
            // Each poll moves the main looper 100 ms ahead, so that posted callbacks and the
            // refresh animation run; without this the list would never change while the test
            // waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }));
    }

    @Test
    public void billsLoadMoreBindAnAccountAndWithdraw() throws Exception {
        Probe.Account me = Driver.signIn(server, "13940000001");
        MainActivity main = mine();
        Driver.click(main, R.id.tv_my_package);
        MyWalletActivity wallet = (MyWalletActivity) Driver.next(main);
        // Both first answers handled: the balance shown and the (empty) bills given to the list.
        assertTrue(Driver.until(() -> "0.00".equals(Driver.text(wallet, R.id.tv_money)) && wallet.adapter.items == wallet.walletList));
        // Calendar.MONTH counts from 0, hence the +1. For March, get(MONTH) is 2, so the period
        // ends in "-3", with no leading zero.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1), Driver.text(wallet, R.id.tv_period));
        Driver.click(wallet, R.id.tv_withdraw);
        // A zero balance is refused with a toast, and no screen opens.
        assertEquals("您的账户余额为0，不能提现", Driver.toast());

        // Income from 25 confirmed invitations (InviteTest confirms one through the screens).
        Seed.income(server, me, 25, "10.00");
        // 25 bills of 10.00 make the 250.00 balance, but the refresh shows only 20 of them; the
        // rest must come from load-more.
        pull(wallet, true, () -> wallet.walletList.size() == 20 && "250.00".equals(Driver.text(wallet, R.id.tv_money)));
        // Load-more adds the other 5, bringing the list to 25.
        pull(wallet, false, () -> wallet.walletList.size() == 25);
        // Bill "收入0" was booked first yet sits last at index 24, so bills are listed newest first.
        assertEquals("收入0", wallet.walletList.get(24).comment);

        Driver.click(wallet, R.id.tv_withdraw);
        // With money but no bound account, withdraw leads to the bind screen. The test waits until
        // that start is queued before it takes the screen.
        assertTrue(Driver.until(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        BindAccountActivity bind = (BindAccountActivity) Driver.next(wallet);
        Driver.click(bind, R.id.tv_ok);
        assertEquals("请将账户信息和姓名填写完整", Driver.toast());
        Driver.type(bind, R.id.tv_name, "张三");
        Driver.type(bind, R.id.tv_account, "zhangsan@example.com");
        Driver.click(bind, R.id.tv_ok);
        // A successful bind closes the bind screen and shows its own toast.
        assertTrue(Driver.until(bind::isFinishing));
        assertEquals("绑定成功", Driver.toast());

        Driver.click(wallet, R.id.tv_withdraw);
        assertTrue(Driver.until(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        WithDrawActivity withdraw = (WithDrawActivity) Driver.next(wallet);
        // Once an account is bound, withdraw opens the withdraw screen directly, showing the name
        // and the account joined by a space.
        assertEquals("张三 zhangsan@example.com", Driver.text(withdraw, R.id.tv_account));
        Driver.click(withdraw, R.id.tv_withdraw);
        assertEquals("请输入提现金额", Driver.toast());
        // A lone "." is treated like an empty amount.
        Driver.type(withdraw, R.id.ed_amount, ".");
        // Clears the earlier toast, so the next assertion can pass only on a fresh toast with the
        // same text.
        ShadowToast.reset();
        Driver.click(withdraw, R.id.tv_withdraw);
        assertEquals("请输入提现金额", Driver.toast());
        Driver.type(withdraw, R.id.ed_amount, "300");
        Driver.click(withdraw, R.id.tv_withdraw);
        // 300 is over the 250.00 available, so it is refused.
        assertEquals("提现金额不能大于可提现金额", Driver.toast());
        Driver.click(withdraw, R.id.tv_all);
        // "All" fills in the whole balance, with its two decimals.
        assertEquals("250.00", Driver.text(withdraw, R.id.ed_amount));
        Driver.type(withdraw, R.id.ed_amount, "100");
        Driver.click(withdraw, R.id.tv_withdraw);
        assertTrue(Driver.until(withdraw::isFinishing));
        WithDrawSuccessActivity done = (WithDrawSuccessActivity) Driver.next(withdraw);
        // The success screen shows the amount as typed ("¥100"), not with two decimals.
        assertEquals("¥100", Driver.text(done, R.id.tv_money));
        assertEquals("张三 zhangsan@example.com", Driver.text(done, R.id.tv_account));

        JsonObject balance = Probe.post(server, "pay/wallet/balance.php", me).getAsJsonObject("data");
        // Checked on the server itself: 250.00 - 100 = 150.00.
        assertEquals("150.00", balance.get("balance").getAsString());
        // After a refresh the withdrawal bill is newest, so it leads the list, ahead of all 25
        // income bills.
        pull(wallet, true, () -> "150.00".equals(Driver.text(wallet, R.id.tv_money))
                && wallet.walletList.get(0).comment.equals("提现到支付宝(.com)"));
    }
}
