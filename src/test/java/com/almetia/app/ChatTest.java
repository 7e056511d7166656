/*
 * Drives the messages tab and the chat screen against the in-process ApiServer, and checks both
 * what the screens show and what the server then holds. Each test signs in a fresh user and seeds
 * other users and their messages through Probe. It then opens the list through conversations,
 * which opens MainActivity into the shared main field, and a chat through openChat, which clicks a
 * row and opens the screen that row started. Driver.until pumps the main looper while answers
 * arrive, so screen checks that depend on an answer wait on it. Reports are read back through
 * reflection on the server's private store.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.fragment.MessageListFragment;

import com.almetia.app.activity.ChatActivity;
import com.almetia.app.activity.ChatReportActivity;
import com.almetia.app.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;
import server.Probe;

/**
 * Messages: the conversations tab, a chat (history, text, emoji, the unread dot), blocking from
 * the chat menu, reporting a chat and deleting a conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppScreens {
    /**
     * Set by conversations on first use, or directly by a test that needs the controller; openChat
     * reads the started chat from it, so conversations must run before openChat in a test.
     */
    private MainActivity main;

    /** Another user with a nickname who wrote to me, made in the server's state. */
    private static Probe.Account writer(String mobile, String nickname, Probe.Account to, String text) throws Exception {
        Probe.Account other = Probe.newUser(server, mobile, "secret1");
        // Nickname first, then a single message to the given account, which leaves one unread
        // message from this writer in that account's conversations.
        Probe.post(server, "user/request_update_nickname.php", other, "nickname", nickname);
        Probe.post(server, "msg/send.php", other, "touid", to.uid, "content", text);
        return other;
    }

    /** The messages tab once its first page has shown count rows. */
    private MessageListFragment conversations(int count) throws Exception {
        // JUnit makes a new instance for each test, so main starts null each time; a second call
        // within a test reuses the open screen instead of building another MainActivity.
        if (main == null) {
            main = Driver.open(MainActivity.class, new Intent());
        }
        MessageListFragment list = tab(main, R.id.layout_tab_message, MessageListFragment.class);
        // Waits for the exact count; if the list never reaches it, until gives false after its
        // time limit and the assertion fails here.
        assertTrue(Driver.until(() -> list.messages.size() == count));
        return list;
    }

    /** The chat the conversation row opens, with its history and blacklist state in. */
    private ChatActivity openChat(MessageListFragment list, int position) throws Exception {
        Driver.row(list.recyclerView, position).performClick();
        // The clicked row only starts ChatActivity through an intent; Driver.next reads that
        // intent from main and builds the screen with it.
        ChatActivity chat = (ChatActivity) Driver.next(main);
        // Moves the main looper's clock one second ahead, so work the chat posts with a delay runs
        // before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both the first history page and the blacklist status must have arrived; the wait treats
        // 拉黑 as the label shown before the status answer sets it.
        assertTrue(Driver.until(() -> !chat.messages.isEmpty() && !"拉黑".contentEquals(chat.blackText.getText())));
        return chat;
    }

    private static String lastShown(ChatActivity chat) {
        List<String> texts = Driver.texts(Driver.row(chat.messageList, chat.messages.size() - 1));
        return texts.get(texts.size() - 1);
    }

    private static JsonObject answer(String path, Probe.Account who, Object... kv) throws Exception {
        return Probe.post(server, path, who, kv);
    }

    /** The reports the server holds: {uid, touid, comment} (its own state; no endpoint lists them). */
    @SuppressWarnings("unchecked")
    private static List<String[]> reports() throws Exception {
        // Reads the server's private store field and then the reports list inside it; Field.get
        // hands back that list itself, so reports added later show in it.
        Field store = ApiServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(server);
        Field reports = state.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        return (List<String[]>) reports.get(state);
    }

    @Test
    public void conversationsShowTheUnreadBadgeATapClearsItAndOpensTheChatThenLoadMore() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000901");
        Probe.Account newest = null;
        // Twenty-one writers, 13900000910 to 13900000930, each with one message; the last one made
        // (网友30) is the newest and is kept to check the chat intent.
        for (int i = 10; i <= 30; i++) {
            newest = writer("139000009" + i, "网友" + i, me, "你好" + i);
        }
        // The first page holds 20 of the 21 conversations, newest first.
        MessageListFragment list = conversations(20);
        View row = Driver.row(list.recyclerView, 0);
        assertEquals(Arrays.asList("网友30", "你好30"), Driver.texts(row).subList(0, 2));
        TextView badge = row.findViewById(R.id.tv_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        row.performClick();
        // The badge hides on the click itself, before any answer is awaited.
        assertEquals(View.GONE, badge.getVisibility());
        // The started intent is read here instead of being opened, so only its extras are checked:
        // the title is the nickname and userid is the writer's uid as a string.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("网友30", chat.getStringExtra("title"));
        assertEquals(String.valueOf(newest.uid), chat.getStringExtra("userid"));

        // Pulling with true brings the next page, which holds the one conversation left; the
        // oldest writer, 网友10, lands at index 20.
        pull(list.refreshLayout, true);
        assertTrue(Driver.until(() -> list.messages.size() == 21));
        assertEquals("网友10", list.messages.get(20).nickname);
    }

    @Test
    public void chatShowsTheHistorySendsTextAndEmojiAndReadingClearsTheUnreadDot() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900001001");
        Probe.Account friend = writer("13900001002", "小王", me, "晚上有空吗");
        // Built through a controller rather than Driver.open so the test can pause and resume it
        // at the end; assigning main makes conversations reuse this screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertTrue(Driver.until(() -> main.dotView.getVisibility() == View.VISIBLE));
        ChatActivity chat = openChat(conversations(1), 0);
        assertEquals("小王", chat.titleView.getText().toString());
        assertEquals("晚上有空吗", lastShown(chat));

        Driver.click(chat, R.id.tv_send);
        assertEquals("请输入要发送的内容", Driver.toast());
        Driver.type(chat, R.id.ed_input, "有空");
        Driver.click(chat, R.id.tv_send);
        // The sent text becomes the second message, and the input is emptied afterwards.
        assertTrue(Driver.until(() -> chat.messages.size() == 2));
        assertEquals("有空", lastShown(chat));
        assertEquals("", Driver.text(chat, R.id.ed_input));

        chat.inputView.emojiButton.performClick();
        assertEquals(View.VISIBLE, chat.inputView.emojiLayout.getVisibility());
        assertFalse(shadowOf(chat.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        Driver.row(chat.inputView.emojiList, 0).performClick();
        String emoji = chat.inputView.emojiBean.emojis.get(0);
        assertEquals(emoji, Driver.text(chat, R.id.ed_input));
        Driver.click(chat, R.id.tv_send);
        assertTrue(Driver.until(() -> chat.messages.size() == 3));
        assertEquals(emoji, lastShown(chat));

        // The server's chat id puts the larger uid first: uids 7 and 3 give 7_3.
        String chatId = Math.max(me.uid, friend.uid) + "_" + Math.min(me.uid, friend.uid);
        JsonArray held = answer("msg/chat_detail.php", friend, "chat_id", chatId).getAsJsonObject("data").getAsJsonArray("msgs");
        // Asked by the friend, chat_detail lists the newest message first, so index 0 is the emoji
        // and index 1 the text; is_me is 0 because the friend did not write it.
        assertEquals(emoji, held.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("有空", held.get(1).getAsJsonObject().get("content").getAsString());
        assertEquals(0, held.get(0).getAsJsonObject().get("is_me").getAsInt());

        // Pausing and resuming MainActivity has it check the unread state again; now that the chat
        // has been read, the dot goes away.
        controller.pause().resume();
        assertTrue(Driver.until(() -> main.dotView.getVisibility() == View.GONE));
    }

    @Test
    public void chatMenuBlocksAndUnblocksAndABlockedSenderGetsTheServersMessage() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900001101");
        Probe.Account friend = writer("13900001102", "小张", me, "在吗");
        ChatActivity chat = openChat(conversations(1), 0);
        assertEquals("加入黑名单", chat.blackText.getText().toString());

        Driver.click(chat, R.id.tv_right);
        assertTrue(chat.moreMenuPopup.isShowing());
        chat.blackText.performClick();
        assertTrue(Driver.until(() -> "移除黑名单".equals(chat.blackText.getText().toString())));
        assertEquals("操作成功", Driver.toast());
        // The server now records me blocking the friend (is_black 1), and the label has swapped to
        // the remove action.
        assertEquals(1, answer("blacklist/get_status.php", me, "touid", friend.uid).getAsJsonObject("data").get("is_black").getAsInt());

        Driver.click(chat, R.id.tv_right);
        chat.blackText.performClick();
        assertTrue(Driver.until(() -> "加入黑名单".equals(chat.blackText.getText().toString())));
        assertEquals(0, answer("blacklist/get_status.php", me, "touid", friend.uid).getAsJsonObject("data").get("is_black").getAsInt());

        // The friend blocks me in turn (made in the server's state); my next message is refused.
        answer("blacklist/update.php", friend, "touid", me.uid, "type", 1);
        Driver.type(chat, R.id.ed_input, "还在吗");
        Driver.click(chat, R.id.tv_send);
        // The refusal toast comes from the server's answer, so the test waits for it.
        assertTrue(Driver.until(() -> "对方已将你拉黑，消息无法发送".equals(Driver.toast())));
        // The refused text is not added; only the friend's first message stays.
        assertEquals(1, chat.messages.size());
    }

    @Test
    public void reportFromTheChatMenuNeedsTextThenTheServerHoldsIt() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900001201");
        Probe.Account friend = writer("13900001202", "小赵", me, "加个微信");
        ChatActivity chat = openChat(conversations(1), 0);

        Driver.click(chat, R.id.tv_right);
        chat.moreMenuPopup.getContentView().findViewById(R.id.tv_jb).performClick();
        assertTrue(chat.reportDialog.isShowing());
        chat.reportDialog.contentView.findViewById(R.id.tv_sq).performClick();
        ChatReportActivity report = (ChatReportActivity) Driver.next(chat);
        assertEquals("色情低俗", Driver.text(report, R.id.ed_content));
        assertEquals(friend.uid, report.targetUserId);

        // Whitespace alone counts as empty and is refused.
        Driver.type(report, R.id.ed_content, "  ");
        Driver.click(report, R.id.tv_submit);
        assertEquals("请填写举报内容", Driver.toast());
        Driver.type(report, R.id.ed_content, "发送低俗图片");
        Driver.click(report, R.id.tv_submit);
        assertTrue(Driver.until(() -> "举报成功".equals(Driver.toast())));
        assertTrue(report.isFinishing());
        // The last entry is taken as the newest report, holding my uid, the friend's uid and the
        // text typed last.
        String[] held = reports().get(reports().size() - 1);
        assertEquals(Arrays.asList(String.valueOf(me.uid), String.valueOf(friend.uid), "发送低俗图片"), Arrays.asList(held));
    }

    @Test
    public void deletingAConversationAsksThenRemovesTheRowAndTheServerHidesIt() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900001301");
        Probe.Account kept = writer("13900001302", "留下", me, "第一条");
        Probe.Account gone = writer("13900001303", "删掉", me, "第二条");
        MessageListFragment list = conversations(2);

        // Row 0 is 删掉, whose message was sent after 留下's, so the newest conversation is the one
        // deleted.
        Driver.row(list.recyclerView, 0).performLongClick();
        assertTrue(list.popupMenu.isShowing());
        list.popupMenu.getContentView().findViewById(R.id.tv_del).performClick();
        assertEquals("是否删除当前消息，删除后不可恢复！",
                ((TextView) Driver.dialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        Driver.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(Driver.until(() -> list.messages.size() == 1));
        assertEquals("留下", list.messages.get(0).nickname);

        JsonArray mine = answer("msg/list.php", me).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, mine.size());
        assertEquals(kept.uid, mine.get(0).getAsJsonObject().get("uid").getAsInt());
        // My server list keeps only the other conversation, while the other side still lists the
        // deleted one; the deletion hides it for me alone.
        assertEquals(1, answer("msg/list.php", gone).getAsJsonObject("data").getAsJsonArray("list").size());

        // The last conversation deleted elsewhere: a pull leaves the list empty.
        answer("msg/delete.php", me, "chatid", Math.max(me.uid, kept.uid) + "_" + Math.min(me.uid, kept.uid));
        // A pull with false reloads the first page, and an empty answer must clear the rows
        // already shown.
        pull(list.refreshLayout, false);
        assertTrue(Driver.until(() -> list.messages.isEmpty()));
    }

    @Test
    public void pullingDownLoadsTheOlderMessagesOnceAboveTheNewest() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900001401");
        Probe.Account friend = writer("13900001402", "老李", me, "第1条");
        for (int i = 2; i <= 25; i++) {
            answer("msg/send.php", friend, "touid", me.uid, "content", "第" + i + "条");
        }
        ChatActivity chat = openChat(conversations(1), 0);
        // The first page holds 20 of the 25, ending with the newest.
        assertEquals(20, chat.messages.size());
        assertEquals("第25条", lastShown(chat));

        pull(chat.refreshLayout, false);
        // Pulling down fetches the 5 older messages; a size of exactly 25 shows they were added
        // only once.
        assertTrue(Driver.until(() -> chat.messages.size() == 25));
        assertEquals(25, chat.messageAdapter.items.size());
        // Older messages go above: the adapter's first item is the oldest.
        assertEquals("第1条", chat.messageAdapter.items.get(0).content);
    }
}
