/*
 * Signs in through Driver, sets up the needed server state with Probe and Seed, then drives the
 * business screens reached from the mine tab and the profile. Each outcome is checked on screen
 * (toasts, labels, visibility, adapter contents) and again on the server through basic or other
 * Probe calls. The pay flows count the server's prepay records before and after each payment and
 * rely on the loading dialog closing. Every test uses its own 1393000xxxx number, so accounts on
 * the class's shared server stay apart.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.InviteHomeFragment;
import app.fragment.MineFragment;
import app.fragment.ServiceItemsFragment;

import com.almetia.app.activity.BrokerActivity;
import com.almetia.app.activity.BrokerDetailsActivity;
import com.almetia.app.activity.InviteFriendsActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.OpenInviteAuthorityGuideActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.activity.ServiceItemsActivity;
import com.almetia.app.activity.SetServiceItemActivity;
import com.almetia.app.activity.SettingActivity;
import com.almetia.app.activity.VipActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Probe;
import server.Seed;

/**
 * The business rows of the mine tab: opening the invitation service (its checklist, title and
 * brief), the service items, the business switches in the settings, and the broker and VIP
 * products, whose orders stay unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest extends AppScreens {

    /**
     * The server's basic profile for who; the tests read account flags from it, such as
     * allow_business and business_status.
     */
    private static JsonObject basic(Probe.Account who) throws Exception {
        return Probe.post(server, "user/profile_self_basic.php", who).getAsJsonObject("data");
    }

    @Test
    public void openTheInvitationServiceOnceItsChecklistIsComplete() throws Exception {
        Probe.Account me = Driver.signIn(server, "13930000001");
        // Done on other screens: the identity check, the city (EditMyInfoActivity) and a listed service item.
        Seed.verified(server, me);
        // Sets the city on the server by its code, so the guide counts it as done.
        Probe.post(server, "user/update_profile.php", me, "location", 110100);
        Probe.post(server, "user/update_business_options.php", me, "id", 0, "name", "陪练", "price", "50", "list_status", 1);

        MainActivity main = mine();
        // The home tab's img_win_money leads to the same guide; reading the started intent here
        // removes it, so the later Driver.next sees the one the mine tab starts.
        tab(main, R.id.layout_tab_home, InviteHomeFragment.class);
        Driver.click(main, R.id.img_win_money);
        assertEquals(OpenInviteAuthorityGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab(main, R.id.layout_tab_mine, MineFragment.class);
        assertTrue(Driver.until(() -> "免费开通".equals(Driver.text(main, R.id.tv_jiedan))));
        Driver.click(main, R.id.layout_jiedan);
        OpenInviteAuthorityGuideActivity guide = (OpenInviteAuthorityGuideActivity) Driver.next(main);
        // With the seeded state, the identity and service items are already checked, while the
        // title and brief still show "去填写".
        assertTrue(Driver.until(() -> "未开通".equals(Driver.text(guide, R.id.tv_state))));
        assertEquals("去填写", Driver.text(guide, R.id.tv_op_title));
        assertEquals("去填写", Driver.text(guide, R.id.tv_op_brief));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.img_op_id).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.img_op_service).getVisibility());

        Driver.click(guide, R.id.tv_submit);
        // Submitting names only the two items still missing.
        assertTrue(Driver.until(() -> "请先完成：店铺名称、商家介绍".equals(Driver.toast())));

        // edit hands NormalEditActivity's result back to the guide, which then shows the check
        // mark for that row.
        edit(guide, R.id.layout_op_title, "金牌陪练");
        assertTrue(Driver.until(() -> guide.findViewById(R.id.img_op_title).getVisibility() == View.VISIBLE));
        edit(guide, R.id.layout_op_brief, "十年经验");
        assertTrue(Driver.until(() -> guide.findViewById(R.id.img_op_brief).getVisibility() == View.VISIBLE));
        // The brief is saved on the server as the profile's description.
        assertEquals("十年经验", Probe.post(server, "user/profile_self.php", me).getAsJsonObject("data").get("description").getAsString());

        Driver.click(guide, R.id.tv_submit);
        assertTrue(Driver.until(guide::isFinishing));
        assertEquals("开通成功", Driver.toast());
        // After the guide finishes, the mine tab's label changes from "免费开通" to "查看详情".
        assertTrue(Driver.until(() -> "查看详情".equals(Driver.text(main, R.id.tv_jiedan))));
        assertEquals(1, basic(me).get("allow_business").getAsInt());
    }

    /** The names shown on a page of the service items screen, once loaded. */
    private static List<String> names(ServiceItemsFragment page) {
        // Appends "*" to the default item; for example, the first item added shows as "陪练*".
        List<String> out = new ArrayList<>();
        for (int i = 0; i < page.adapter.items.size(); i++) {
            out.add(page.adapter.items.get(i).name + (page.adapter.items.get(i).is_default == 1 ? "*" : ""));
        }
        return out;
    }

    /**
     * Each add opens a fresh form from the listed page and waits for it to finish, so the next add
     * starts from the items screen again.
     */
    private static void add(ServiceItemsFragment listed, String name, String price) throws Exception {
        listed.getView().findViewById(R.id.tv_add_item).performClick();
        SetServiceItemActivity form = (SetServiceItemActivity) Driver.next(listed.getActivity());
        Driver.type(form, R.id.ed_name, name);
        Driver.type(form, R.id.ed_price, price);
        Driver.click(form, R.id.tv_next);
        assertTrue(Driver.until(form::isFinishing));
    }

    @Test
    public void serviceItemsAddEditDefaultUnlistAndListAgain() throws Exception {
        Probe.Account me = Driver.signIn(server, "13930000011");
        // The profile screen takes the user id as a String extra.
        PersonalInfoActivity profile = Driver.open(PersonalInfoActivity.class,
                new Intent().putExtra("userid", String.valueOf(me.uid)));
        Driver.click(profile, R.id.tv_add_item);
        ServiceItemsActivity items = (ServiceItemsActivity) Driver.next(profile);
        // Page 0 holds the listed items; page finds it by the fragment tag "f0".
        ServiceItemsFragment listed = page(items, 0, ServiceItemsFragment.class);
        assertTrue(Driver.until(() -> !listed.values.isEmpty()));

        listed.getView().findViewById(R.id.tv_add_item).performClick();
        SetServiceItemActivity empty = (SetServiceItemActivity) Driver.next(items);
        // An empty form is refused; that form stays open underneath, and the next form is taken
        // with Driver.next.
        Driver.click(empty, R.id.tv_next);
        assertEquals("请将项目信息填写完整", Driver.toast());

        add(listed, "陪练", "50");
        add(listed, "茶艺", "80");
        // The first item added becomes the default and stays first.
        assertTrue(Driver.until(() -> names(listed).toString().equals("[陪练*, 茶艺]")));

        // Tapping row 1 opens the form filled with that item's values.
        Driver.row(listed.recyclerView, 1).performClick();
        SetServiceItemActivity edit = (SetServiceItemActivity) Driver.next(items);
        assertEquals("茶艺", Driver.text(edit, R.id.ed_name));
        Driver.type(edit, R.id.ed_price, "90");
        Driver.click(edit, R.id.tv_next);
        // The server sends the new price back with two decimals, so "90" comes back as "90.00".
        assertTrue(Driver.until(() -> listed.adapter.getItemCount() == 2 && "90.00".equals(listed.adapter.items.get(1).price)));

        Driver.row(listed.recyclerView, 1).findViewById(R.id.tv_item_more).performClick();
        // tv_top makes row 1 the default, which moves it first.
        listed.editDialog.findViewById(R.id.tv_top).performClick();
        assertTrue(Driver.until(() -> names(listed).toString().equals("[茶艺*, 陪练]")));

        Driver.row(listed.recyclerView, 1).findViewById(R.id.tv_item_more).performClick();
        // A listed item's menu offers "下架"; taking it off removes the item from this page.
        assertEquals("下架", ((TextView) listed.editDialog.findViewById(R.id.tv_hide)).getText().toString());
        listed.editDialog.findViewById(R.id.tv_hide).performClick();
        assertTrue(Driver.until(() -> names(listed).toString().equals("[茶艺*]")));

        ((ViewGroup) items.findViewById(R.id.tab_view)).getChildAt(1).performClick();
        ServiceItemsFragment unlisted = page(items, 1, ServiceItemsFragment.class);
        assertTrue(Driver.until(() -> names(unlisted).toString().equals("[陪练]")));
        Driver.row(unlisted.recyclerView, 0).findViewById(R.id.tv_item_more).performClick();
        // An unlisted item offers "上架"; putting it back leaves this page empty.
        assertEquals("上架", ((TextView) unlisted.editDialog.findViewById(R.id.tv_hide)).getText().toString());
        unlisted.editDialog.findViewById(R.id.tv_hide).performClick();
        assertTrue(Driver.until(() -> unlisted.adapter.items.isEmpty()));

        PersonalInfoActivity again = Driver.open(PersonalInfoActivity.class,
                new Intent().putExtra("userid", String.valueOf(me.uid)));
        ViewGroup shown = again.findViewById(R.id.layout_invite_content);
        // A fresh profile screen shows both listed items, with the default first.
        assertTrue(Driver.until(() -> shown.getChildCount() == 2));
        assertEquals("茶艺", ((TextView) shown.getChildAt(0).findViewById(R.id.tv_invite_title)).getText().toString());
        assertEquals("陪练", ((TextView) shown.getChildAt(1).findViewById(R.id.tv_invite_title)).getText().toString());
    }

    @Test
    public void settingsTakeOrdersAndTheBrokerCompanyLink() throws Exception {
        Probe.Account me = Driver.signIn(server, "13930000021");
        MainActivity main = mine();
        Driver.click(main, R.id.tv_my_setting);
        SettingActivity settings = (SettingActivity) Driver.next(main);
        CompoundButton takeOrders = settings.findViewById(R.id.switch_invite);
        takeOrders.performClick();
        // The take-orders switch is refused until the business is opened; Seed.business then opens
        // it.
        assertTrue(Driver.until(() -> "请先开通邀约服务".equals(Driver.toast())));

        Seed.business(server, me, "店铺", "陪练", "50.00");
        takeOrders.performClick();
        assertTrue(Driver.until(() -> "设置成功".equals(Driver.toast())));
        // After the tap, the server's business_status reads 0.
        assertEquals(0, basic(me).get("business_status").getAsInt());

        CompoundButton company = settings.findViewById(R.id.switch_jjgs);
        company.performClick();
        // The company switch asks first; cancelling leaves it unchecked.
        Dialog link = shownDialog();
        assertEquals("关联", ((TextView) link.findViewById(R.id.tv_dialog_confirm)).getText().toString());
        link.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(company.isChecked());

        company.performClick();
        // Clears the earlier "设置成功" toast from the take-orders switch, so the wait below can only
        // match the new one.
        ShadowToast.reset();
        shownDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Driver.until(() -> "设置成功".equals(Driver.toast())));
        assertEquals(1, basic(me).get("is_under_broker_company").getAsInt());
    }

    /** Pays from the open pay dialog with the given method row; waits for the prepay's answer (the loading dialog closes). */
    private static void payWith(Probe.Account me, String kind, int method) throws InterruptedException {
        // Counts this kind's prepay records first; the wait below passes only when exactly one
        // more exists and Driver.dialog() is no longer showing.
        int before = Seed.prepays(server, me, kind).size();
        Driver.dialog().findViewById(method).performClick();
        Driver.dialog().findViewById(R.id.tv_pay_now).performClick();
        assertTrue(Driver.until(() -> Seed.prepays(server, me, kind).size() == before + 1 && !Driver.dialog().isShowing()));
    }

    @Test
    public void brokerIntroAgreementAndOrdersPaidByEitherSdkStayUnpaid() throws Exception {
        Probe.Account me = Driver.signIn(server, "13930000031");
        MainActivity main = mine();
        Driver.click(main, R.id.layout_broker);
        BrokerActivity broker = (BrokerActivity) Driver.next(main);
        // Lets a second of main-looper time run so the intro's answer arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Driver.until(() -> "尚未开通经纪人".equals(Driver.text(broker, R.id.tv_dec))));
        assertEquals("199.00", Driver.text(broker, R.id.tv_buy_price));
        assertEquals("推广注册\n分享专属链接邀请商家入驻", Driver.text(broker, R.id.tv_right1));
        // The registration-sharing row stays hidden for an account that is not a broker.
        assertEquals(View.GONE, broker.findViewById(R.id.layout_tuijian).getVisibility());

        Driver.click(broker, R.id.tv_buy);
        // Buying before ticking cb_manual is refused.
        assertEquals("请查看经纪人协议书", Driver.toast());
        Driver.click(broker, R.id.cb_manual);
        Driver.click(broker, R.id.tv_buy);
        payWith(me, "broker", R.id.tv_wx_pay);
        Driver.click(broker, R.id.tv_buy);
        payWith(me, "broker", R.id.tv_ali_pay);
        List<String> prepays = Seed.prepays(server, me, "broker");
        // The records keep the order of payment: the WeChat row's record begins with "wx", the
        // Alipay row's with "BK".
        assertTrue(prepays.toString(), prepays.get(0).startsWith("wx") && prepays.get(1).startsWith("BK"));
        // Neither order was paid, so the intro still answers "unpaid" and the status text is
        // unchanged.
        assertEquals("unpaid", Probe.post(server, "broker/intro.php", me).getAsJsonObject("data").get("template").getAsString());
        assertEquals("尚未开通经纪人", Driver.text(broker, R.id.tv_dec));
    }

    @Test
    public void aBrokerSharesTheRegistrationLinkAndOpensTheDetails() throws Exception {
        Probe.Account me = Driver.signIn(server, "13930000041");
        Seed.broker(server, me);
        BrokerActivity broker = Driver.open(BrokerActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Driver.until(() -> broker.findViewById(R.id.layout_tuijian).getVisibility() == View.VISIBLE));
        Driver.click(broker, R.id.layout_tuijian);
        // Waits until the share screen has been started before taking it.
        assertTrue(Driver.until(() -> shadowOf(broker).peekNextStartedActivity() != null));
        InviteFriendsActivity share = (InviteFriendsActivity) Driver.next(broker);
        // The link is the server's base URL plus "promote/register.html?broker=" + uid +
        // "&type=3"; for uid 7 it ends in "register.html?broker=7&type=3".
        assertEquals(server.baseUrl() + "promote/register.html?broker=" + me.uid + "&type=3", share.url);
        assertTrue(((ImageView) share.findViewById(R.id.img_code)).getDrawable() != null);

        Driver.click(broker, R.id.tv_mx);
        BrokerDetailsActivity details = (BrokerDetailsActivity) Driver.next(broker);
        // Keeps the adapter's current list so the wait below can tell when loading replaces it
        // with another list; the new list is then expected to be empty.
        List<?> before = details.adapter.items;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Driver.until(() -> details.adapter.items != before));
        assertEquals("明细", Driver.text(details, R.id.tv_title));
        assertTrue(details.adapter.items.isEmpty());
    }

    @Test
    public void vipRightsAgreementAndAnOrderThatStaysUnpaid() throws Exception {
        Probe.Account me = Driver.signIn(server, "13930000051");
        MainActivity main = mine();
        // An account that is not a member sees "立即开通" on the VIP row.
        assertTrue(Driver.until(() -> "立即开通".equals(Driver.text(main, R.id.tv_vip))));
        Driver.click(main, R.id.layout_vip);
        VipActivity vip = (VipActivity) Driver.next(main);
        assertTrue(Driver.until(() -> "开通认证会员，享受以下特权".equals(Driver.text(vip, R.id.tv_un_vip))));
        // The four rights are joined with single spaces and compared in their screen order.
        assertEquals("认证会员标识 搜索排名靠前 邀约优先展示 首页曝光", Driver.text(vip, R.id.tv_zungui) + " "
                + Driver.text(vip, R.id.tv_rank) + " " + Driver.text(vip, R.id.tv_first) + " " + Driver.text(vip, R.id.tv_ten));
        assertEquals("99.00", Driver.text(vip, R.id.tv_buy_price));

        Driver.click(vip, R.id.tv_buy);
        assertEquals("请查看悦途贵宾服务协议", Driver.toast());
        Driver.click(vip, R.id.cb_manual);
        Driver.click(vip, R.id.tv_buy);
        payWith(me, "member", R.id.tv_wx_pay);
        // The member order stays unpaid, so the flag stays 0 and the non-member text stays
        // visible.
        assertEquals(0, basic(me).get("is_business_sp_member").getAsInt());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.tv_un_vip).getVisibility());
    }
}
