package com.selreza.android.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.main.PersonShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Private messages between the seeded users 小林 (uid 1) and 阿美 (uid 2), each logged in through the server. */
public abstract class ChatTestBase extends ServerTestBase {

    static final String LIN = "lin@example.com";
    static final String LIN_PW = "lin123456";
    static final String MEI = "13800000002";
    static final String MEI_PW = "mei123456";

    static Activity anActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** My conversations, from ChatListActivity.open, once loaded. */
    static ChatListActivity chatList() {
        Activity from = anActivity();
        ChatListActivity.open(from);
        ChatListActivity list = next(from, ChatListActivity.class);
        idleFor(300);
        return list;
    }

    /** My conversations, from ChatListActivity.open, with the controller that pauses and resumes them. */
    static ActivityController<ChatListActivity> chatListController() {
        Activity from = anActivity();
        ChatListActivity.open(from);
        return Robolectric.buildActivity(ChatListActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The chat with a user, from the 私信 button of their page (main/PersonShowActivity). */
    static ChatActivity chatWith(String uid) {
        Activity from = anActivity();
        PersonShowActivity.open(from, uid);
        PersonShowActivity page = next(from, PersonShowActivity.class);
        waitUntil("profile " + uid, () -> page.findViewById(R.id.person_name) != null
                && ((android.widget.TextView) page.findViewById(R.id.person_name)).getText().length() > 0);
        page.findViewById(R.id.sixin_tv_layout).performClick();
        return next(page, ChatActivity.class);
    }

    /** The rows of a list (headers and footers left out), each as the texts it shows. */
    static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The shown row of a list that holds the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(list));
    }

    /**
     * Types a message and taps 发送. Typing takes a moment: the app finds the bubble a reply is for
     * by its send second, the first bubble of that second (shown messages included).
     */
    static void send(ChatActivity chat, String text) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ((android.widget.EditText) chat.findViewById(R.id.inputEdit)).setText(text);
        chat.findViewById(R.id.chat_sent_btn).performClick();
    }

    /** A stored message from one user to another, as the server keeps it. */
    JsonObject message(String from, String to, String content, long ctime) {
        JsonObject m = new JsonObject();
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("content", content);
        m.addProperty("ctime", ctime);
        m.addProperty("read", 0);
        return server.store().add("chats", m);
    }

    List<String> stored(String table, String key) {
        List<String> out = new ArrayList<>();
        for (JsonObject row : server.store().all(table)) {
            out.add(row.get(key).getAsString());
        }
        return out;
    }
}
