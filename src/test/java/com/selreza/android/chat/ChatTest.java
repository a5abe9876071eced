/*
 * Exercises the private-message screens against the local test server, switching the logged-in
 * user between two accounts to see both sides of a conversation. Messages are seeded into the
 * store with message(from, to, text, sort value) or typed with send. Tests then wait for each
 * bubble's state icon to clear, which marks it as sent. state reads rows through the adapter
 * rather than the laid-out children, so it also finds bubbles that are off screen. Long clicks
 * open context menus, a report panel or confirm dialogs, and results are checked both as toast
 * text and as rows in the server store.
 */
package com.selreza.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selreza.android.MainActivity;
import com.selreza.android.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ChatListActivity and ChatActivity: conversations, sending, history, menus, feedback. */
public class ChatTest extends ChatTestBase {

    private static ListView chatView(ChatActivity chat) {
        return chat.findViewById(R.id.chat_view);
    }

    /** The send-state icon of my bubble with this text: 0 when hidden (sent), else its drawable. */
    private static int state(ChatActivity chat, String text) {
        ListView list = chatView(chat);
        // Adapter positions include the header views, so counting starts after them. getView with
        // a null convertView builds a fresh row, so a bubble outside the visible area is found
        // too.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                ImageView icon = row.findViewById(R.id.chat_state);
                // A hidden icon counts as sent and gives 0, which no resource id equals. Otherwise
                // it gives the icon's drawable, such as the progress or fail drawable.
                return icon.getVisibility() != View.VISIBLE ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no bubble " + text);
    }

    @Test
    public void twoUsersExchangeMessagesAndEachSeesTheConversationWithItsUnreadCount() {
        login(LIN, LIN_PW);
        ChatActivity lin = chatWith("2");
        assertEquals("阿美", ((android.widget.TextView) lin.findViewById(R.id.titleTv)).getText().toString());
        send(lin, "你好阿美，那家火锅在哪？");
        // Right after sending, the bubble shows the progress icon. It clears once the server
        // accepts the message.
        assertEquals(R.drawable.send_progress, state(lin, "你好阿美，那家火锅在哪？"));
        waitUntil("sent", () -> state(lin, "你好阿美，那家火锅在哪？") == 0);
        send(lin, "今晚去吗？");
        waitUntil("second sent", () -> state(lin, "今晚去吗？") == 0);
        // Own messages render in the send layout of the row.
        assertEquals(View.VISIBLE, row(chatView(lin), "今晚去吗？").findViewById(R.id.chat_send_layout).getVisibility());

        login(MEI, MEI_PW);
        // The recipient's stored unread count is 2 after two messages, before they open anything.
        assertEquals(2, server.store().get("users", "2").get("chatnum").getAsInt());
        ChatListActivity mei = chatList();
        ListView list = mei.findViewById(R.id.chat_list_view);
        waitUntil("mei's conversations", () -> rows(list).size() == 1);
        // The conversation row shows the sender's name, the last text and the unread count.
        assertTrue(rows(list).get(0).containsAll(Arrays.asList("小林", "今晚去吗？", "2")));
        // opening it clears the badge
        list.performItemClick(row(list, "小林"), 1, 0);
        assertFalse(rows(list).get(0).contains("2"));
        ChatActivity meiChat = next(mei, ChatActivity.class);
        waitUntil("history", () -> chatView(meiChat).getChildCount() > 2);
        assertEquals(View.VISIBLE, row(chatView(meiChat), "你好阿美，那家火锅在哪？").findViewById(R.id.chat_receive).getVisibility());
        // Once the chat history loads, the server's unread count for the recipient is back to 0.
        assertEquals(0, server.store().get("users", "2").get("chatnum").getAsInt());
        send(meiChat, "在春熙路，去！");
        waitUntil("reply sent", () -> state(meiChat, "在春熙路，去！") == 0);

        login(LIN, LIN_PW);
        ListView linList = chatList().findViewById(R.id.chat_list_view);
        waitUntil("lin's conversations", () -> rows(linList).size() == 1);
        // Back on the first account, the conversation shows the reply and an unread count of 1.
        assertTrue(rows(linList).get(0).containsAll(Arrays.asList("阿美", "在春熙路，去！", "1")));
    }

    @Test
    public void pullingDownLoadsOlderMessages() {
        for (int i = 1; i <= 12; i++) {
            // Twelve messages alternate direction, each with a sort value 600 above the previous
            // one, so message 1 is the oldest.
            message(i % 2 == 0 ? "1" : "2", i % 2 == 0 ? "2" : "1", "第" + i + "条", 1700000000L + i * 600);
        }
        login(LIN, LIN_PW);
        ChatActivity chat = chatWith("2");
        ListView list = chatView(chat);
        // The first page holds the 10 newest, messages 3 through 12, oldest at the top.
        waitUntil("newest page", () -> rows(list).size() == 10);
        assertTrue(rows(list).get(0).contains("第3条"));
        assertTrue(rows(list).get(9).contains("第12条"));

        // Scrolling to the top lets a downward drag reach the loading header.
        list.setSelection(0);
        idleFor(100);
        long t = SystemClock.uptimeMillis();
        // A drag from y=100 down to 700 in steps of 50, then a release, pulls the header down. The
        // older page adds the remaining 2 messages for 12 in all.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 50, 700, 0));
        waitUntil("older page", () -> rows(list).size() == 12);
        assertTrue(rows(list).get(0).contains("第1条"));
        assertTrue(rows(list).get(11).contains("第12条"));
    }

    @Test
    public void theLoadingHeaderTakesNoRoomUntilPulled() {
        message("2", "1", "第1条", 1700000000L);
        message("1", "2", "第2条", 1700000600L);
        login(LIN, LIN_PW);
        ChatActivity chat = chatWith("2");
        ListView list = chatView(chat);
        waitUntil("the messages", () -> rows(list).size() == 2);
        idleFor(100);
        assertEquals(0, list.getFirstVisiblePosition());
        // The header is child 0 with zero height, and the first message row starts at top 0, so
        // the header takes no room.
        assertEquals(0, list.getChildAt(0).getHeight());
        assertEquals(0, row(list, "第1条").getTop());
    }

    @Test
    public void theFooterLoadsMoreConversationsAndAReturnShowsTheFirstPageOnce() {
        for (int i = 1; i <= 22; i++) {
            // Twenty-two distinct senders, ids 101 to 122, each write to user 2, which gives 22
            // conversations.
            message(String.valueOf(100 + i), "2", "第" + i + "位", 1700000000L + i * 60);
        }
        login(MEI, MEI_PW);
        ActivityController<ChatListActivity> c = chatListController();
        ListView list = c.get().findViewById(R.id.chat_list_view);
        // The first page holds 20 conversations.
        waitUntil("the first page", () -> rows(list).size() == 20);
        // The footer is the adapter's last item, and clicking it loads the remaining 2.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitUntil("the next page", () -> rows(list).size() == 22);
        // Pausing and resuming reloads the list from its first page.
        c.pause().resume();
        waitUntil("the first page again", () -> rows(list).size() == 20);
        idleFor(300);
        // After a further idle the count is still 20, so the reload neither appended to the list
        // nor ran again.
        assertEquals(20, rows(list).size());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        login(LIN, LIN_PW);
        ChatActivity chat = chatWith("2");
        idleFor(300);
        chat.findViewById(R.id.chat_sent_btn).performClick();
        assertEquals("请输入私信内容", ShadowToast.getTextOfLatestToast());
        // No chat row reached the store.
        assertTrue(server.store().all("chats").isEmpty());
    }

    @Test
    public void reportAndBlockFromTheListThenFurtherMessagesAreRefusedUntilResent() {
        message("1", "2", "加个好友吧", 1700000000L);
        login(MEI, MEI_PW);
        ChatListActivity mei = chatList();
        ListView list = mei.findViewById(R.id.chat_list_view);
        waitUntil("conversation", () -> rows(list).size() == 1);

        // The long-click listener is called directly with position 1 and the row view, which opens
        // the context menu.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "小林"), 1, 0);
        assertTrue(mei.findViewById(R.id.contextMenu).isShown());
        mei.findViewById(R.id.contextMenuJubao).performClick();
        assertTrue(mei.findViewById(R.id.background_edit).isShown());
        // Choosing a reason in the report panel sends the report at once.
        mei.findViewById(R.id.background_guanggao).performClick();
        waitUntil("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = server.store().all("reports").get(0);
        // The report stores the reporter as uid, the reported user as touid, and the reason text
        // as content.
        assertEquals(Arrays.asList("2", "1", "广告"),
                Arrays.asList(report.get("uid").getAsString(), report.get("touid").getAsString(), report.get("content").getAsString()));

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "小林"), 1, 0);
        mei.findViewById(R.id.contextMenuPingbi).performClick();
        // Blocking asks for confirmation first.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("屏蔽后，你们将无法用私信联系", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("blocked", () -> "屏蔽成功".equals(ShadowToast.getTextOfLatestToast()));
        // The blacklist row carries the blocker's id as uid.
        assertEquals(Arrays.asList("2"), stored("blacklist", "uid"));

        login(LIN, LIN_PW);
        ChatActivity lin = chatWith("2");
        waitUntil("history", () -> rows(chatView(lin)).size() == 1);
        send(lin, "在吗？");
        // The blocked sender's message ends with the fail icon and a toast, and the store still
        // holds only the seeded message.
        waitUntil("refused", () -> state(lin, "在吗？") == R.drawable.send_fail);
        assertEquals("对方已屏蔽，无法发送私信", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().all("chats").size());

        // once the block is lifted, tapping the failed icon sends the message again
        server.store().remove("blacklist", server.store().all("blacklist").get(0).get("id").getAsString());
        idleFor(100);
        // Tapping the fail icon resends the message. The store then holds the seeded text followed
        // by the resent one.
        row(chatView(lin), "在吗？").findViewById(R.id.chat_state).performClick();
        waitUntil("resent", () -> state(lin, "在吗？") == 0);
        assertEquals(Arrays.asList("加个好友吧", "在吗？"), stored("chats", "content"));
    }

    @Test
    public void theMaskAndBackCloseTheReportPanelOfTheList() {
        message("1", "2", "加个好友吧", 1700000000L);
        login(MEI, MEI_PW);
        ChatListActivity mei = chatList();
        ListView list = mei.findViewById(R.id.chat_list_view);
        waitUntil("conversation", () -> rows(list).size() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "小林"), 1, 0);
        mei.findViewById(R.id.contextMenuJubao).performClick();
        // Idling for 500 ms lets the panel finish opening before the mask is tapped.
        idleFor(500);
        assertTrue(mei.findViewById(R.id.background_edit).isShown());
        mei.findViewById(R.id.maskView).performClick();
        idleFor(500);
        assertFalse(mei.findViewById(R.id.background_edit).isShown());

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "小林"), 1, 0);
        mei.findViewById(R.id.contextMenuJubao).performClick();
        idleFor(500);
        // Back closes the open report panel instead of finishing the screen.
        mei.onBackPressed();
        idleFor(500);
        assertFalse(mei.findViewById(R.id.background_edit).isShown());
        assertFalse(mei.isFinishing());
    }

    @Test
    public void deletingAConversationRemovesItForMeOnly() {
        message("1", "2", "加个好友吧", 1700000000L);
        login(MEI, MEI_PW);
        ChatListActivity mei = chatList();
        ListView list = mei.findViewById(R.id.chat_list_view);
        waitUntil("conversation", () -> rows(list).size() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "小林"), 1, 0);
        mei.findViewById(R.id.contextMenuDel).performClick();
        // The row leaves the list and the empty view shows before the server's toast arrives.
        assertEquals(0, rows(list).size());
        assertTrue(mei.findViewById(R.id.emptyView).isShown());
        waitUntil("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        ActivityController<ChatListActivity> c = chatListController();
        ChatListActivity again = c.get();
        waitUntil("empty list", () -> again.findViewById(R.id.emptyView).isShown());
        // 小林 writes again while I am away: back on the list, the conversation shows
        message("1", "2", "还在吗", 1700000100L);
        // Resuming reloads the list, and the new message brings the deleted conversation back.
        c.pause().resume();
        waitUntil("the list again", () -> again.findViewById(R.id.chat_list_view).isShown());
        assertFalse(again.findViewById(R.id.emptyView).isShown());

        login(LIN, LIN_PW);
        ListView linList = chatList().findViewById(R.id.chat_list_view);
        // The other user's list still holds the conversation, so the delete was local to one side.
        waitUntil("lin keeps it", () -> rows(linList).size() == 1);
    }

    @Test
    public void inAChatCopyAMessageReportTheSenderAndOpenTheirPage() {
        message("1", "2", "今晚一起吃饭吗", 1700000000L);
        message("2", "1", "好呀", 1700000100L);
        login(MEI, MEI_PW);
        ChatActivity chat = chatWith("1");
        waitUntil("history", () -> chatView(chat).getChildCount() > 2);
        // The received bubble is kept so the same view can be long-clicked again later.
        View bubble = row(chatView(chat), "今晚一起吃饭吗").findViewById(R.id.chat_receive);

        bubble.performLongClick();
        assertTrue(chat.findViewById(R.id.contextMenu).isShown());
        chat.findViewById(R.id.contextMenuCopy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds exactly the message text.
        assertEquals("今晚一起吃饭吗", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // my own message can be copied but not reported; the next received one can be reported
        idleFor(500);
        // Long-clicking one's own bubble opens the menu without the report item.
        row(chatView(chat), "好呀").findViewById(R.id.chat_send).performLongClick();
        assertFalse(chat.findViewById(R.id.contextMenuJubao).isShown());
        // Tapping the mask closes the menu before the next long click.
        chat.findViewById(R.id.maskView).performClick();
        idleFor(500);
        bubble.performLongClick();
        assertTrue(chat.findViewById(R.id.contextMenuJubao).isShown());
        chat.findViewById(R.id.contextMenuJubao).performClick();
        assertTrue(chat.findViewById(R.id.background_edit).isShown());
        chat.findViewById(R.id.background_baoli).performClick();
        waitUntil("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("暴力色情"), stored("reports", "content"));
        // The report names the other user as touid.
        assertEquals(Arrays.asList("1"), stored("reports", "touid"));

        chat.findViewById(R.id.chatPersonBtn).performClick();
        // The person button starts a screen with the other user's id in the id extra.
        assertEquals("1", shadowOf(chat).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void feedbackFromTheMeTabGoesToItsThread() {
        login(MEI, MEI_PW);
        // The main screen is built fresh, and the Me tab is opened before its feedback entry is
        // tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottomTabMineLayout).performClick();
        idleFor(100);
        main.findViewById(R.id.feedbackLayout).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("反馈助手", ((android.widget.TextView) chat.findViewById(R.id.titleTv)).getText().toString());
        // The feedback thread hides the person button and shows the feedback layout instead.
        assertFalse(chat.findViewById(R.id.chatPersonBtn).isShown());
        assertTrue(chat.findViewById(R.id.feedbackLayout).isShown());
        String welcome = "您好，我是反馈助手，有问题和建议都可以告诉我哦";
        waitUntil("thread", () -> chatView(chat).getChildCount() > 1);
        assertEquals(View.VISIBLE, row(chatView(chat), welcome).findViewById(R.id.chat_receive).getVisibility());

        send(chat, "希望多些成都的餐厅");
        waitUntil("sent", () -> state(chat, "希望多些成都的餐厅") == 0);
        // The sent text is the second feedback row. It stores uid 2, type 0 and an empty urestid
        // for general feedback.
        JsonObject f = server.store().all("feedback").get(1);
        assertEquals(Arrays.asList("2", "0", "", "希望多些成都的餐厅"), Arrays.asList(f.get("uid").getAsString(),
                f.get("type").getAsString(), f.get("urestid").getAsString(), f.get("content").getAsString()));
    }

    @Test
    public void correctionAndReportOfAnEntryAreSeparateThreads() {
        login(MEI, MEI_PW);
        Activity from = anActivity();
        // as note/NewRestShowActivity's 纠错 and 举报 open it for another user's entry
        ChatActivity.open(from, "", "信息纠错", true, 1, "8001", "胡同里的小馆子", "小林");
        ChatActivity fix = next(from, ChatActivity.class);
        // The intro text is built from the sharer's name and the entry's name.
        assertEquals("您正在对小林分享的胡同里的小馆子进行纠错，请在下方输入详细的纠错信息，余味宝宝核实后，会给您第一时间反馈信息哦",
                ((android.widget.TextView) fix.findViewById(R.id.jubaoText)).getText().toString());
        assertFalse(fix.findViewById(R.id.feedbackLayout).isShown());
        send(fix, "已经搬到隔壁街了");
        waitUntil("sent", () -> state(fix, "已经搬到隔壁街了") == 0);
        JsonObject f = server.store().all("feedback").get(1);
        assertEquals(Arrays.asList("1", "8001"), Arrays.asList(f.get("type").getAsString(), f.get("urestid").getAsString()));

        // Type 2 opens the report thread for the same entry.
        ChatActivity.open(from, "", "信息举报", true, 2, "8001", "胡同里的小馆子", "小林");
        ChatActivity report = next(from, ChatActivity.class);
        assertTrue(((android.widget.TextView) report.findViewById(R.id.jubaoText)).getText().toString().contains("进行举报"));
        // the thread's answer: an empty thread hides the list
        waitUntil("the report thread", () -> !chatView(report).isShown() || rows(chatView(report)).size() > 0);
        // The report thread holds none of the correction's messages, so the two threads are kept
        // apart by type.
        assertEquals(0, rows(chatView(report)).size());
        fix.finish();
        ChatActivity.open(from, "", "信息纠错", true, 1, "8001", "胡同里的小馆子", "小林");
        ChatActivity again = next(from, ChatActivity.class);
        // Reopening the correction thread shows its one earlier message.
        waitUntil("correction thread", () -> rows(chatView(again)).size() == 1);
    }

    @Test
    public void aFailedCorrectionIsSentAgainToItsThread() {
        login(MEI, MEI_PW);
        Activity from = anActivity();
        ChatActivity.open(from, "", "信息纠错", true, 1, "8001", "胡同里的小馆子", "小林");
        ChatActivity fix = next(from, ChatActivity.class);
        // The thread must finish loading before the server stops, so that only the send fails.
        waitUntil("the thread", () -> !chatView(fix).isShown() || rows(chatView(fix)).size() > 0);
        int port = server.port();
        server.stop();
        send(fix, "已经搬到隔壁街了");
        waitUntil("failed", () -> state(fix, "已经搬到隔壁街了") == R.drawable.send_fail);
        server = com.selreza.server.SelrezaServer.start(port);
        login(MEI, MEI_PW);
        idleFor(100);
        row(chatView(fix), "已经搬到隔壁街了").findViewById(R.id.chat_state).performClick();
        waitUntil("resent", () -> state(fix, "已经搬到隔壁街了") == 0);
        JsonObject f = server.store().find("feedback", "content", "已经搬到隔壁街了");
        assertEquals(Arrays.asList("1", "8001"), Arrays.asList(f.get("type").getAsString(), f.get("urestid").getAsString()));
        // The resent correction went to the feedback table, not to chats.
        assertTrue(server.store().all("chats").isEmpty());
    }
}
