/*
 * Opens the translate screen from a translate link whose last path segment names the target
 * language, then drives the language pickers, the swap and translate buttons, a phrase book and
 * the full-screen view. Answers come from the test server, so each test polls the output field or
 * the latest toast.
 */
package com.selreza.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selreza.android.R;
import com.selreza.android.main.FullScreenActivity;
import com.selreza.android.main.TranslateActivity;
import com.selreza.android.main.UsualListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** main/TranslateActivity (from a translate link), its phrase books (UsualListActivity) and FullScreenActivity. */
public class TranslateTest extends LinksTestBase {

    private static String text(TranslateActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The output is cleared before tapping so that the following wait cannot pass on the previous
     * translation still in the field.
     */
    private static void translate(TranslateActivity a, String text) {
        ((EditText) a.findViewById(R.id.from_edit)).setText(text);
        ((TextView) a.findViewById(R.id.to_edit)).setText("");
        a.findViewById(R.id.translate_finish).performClick();
    }

    /**
     * Tapping a language label shows the language list, and picking a row must write that language
     * into the same label.
     */
    private static void pick(TranslateActivity a, int label, String language) {
        a.findViewById(label).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tranlate_lan_list).getVisibility());
        ListView list = a.findViewById(R.id.lanList);
        int pos = position(list, language);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        assertEquals(language, text(a, label));
    }

    @Test
    public void translatesWithPickedAndSwappedLanguages() {
        // The link sets the target to 英语, and the source defaults to 中文.
        TranslateActivity a = link("selreza://translate/英语", TranslateActivity.class);
        assertEquals("中文", text(a, R.id.from_lan));
        assertEquals("英语", text(a, R.id.to_lan));
        translate(a, "你好");
        waitUntil("the translation", () -> text(a, R.id.to_edit).equals("Hello"));

        pick(a, R.id.to_lan, "日语");
        translate(a, "谢谢");
        waitUntil("the Japanese translation", () -> text(a, R.id.to_edit).equals("ありがとう"));

        // The swap exchanges both labels, so the next translation runs from 日语 to 中文.
        a.findViewById(R.id.translate_exchange).performClick();
        assertEquals("日语", text(a, R.id.from_lan));
        assertEquals("中文", text(a, R.id.to_lan));
        translate(a, "こんにちは");
        waitUntil("the reverse translation", () -> text(a, R.id.to_edit).equals("你好"));
    }

    @Test
    public void emptyTextAndUnknownSentencesAreRefused() {
        TranslateActivity a = link("selreza://translate/英语", TranslateActivity.class);
        // Tapping with the field empty is refused with a toast.
        a.findViewById(R.id.translate_finish).performClick();
        assertEquals("翻译内容不能为空", ShadowToast.getTextOfLatestToast());

        translate(a, "今天天气很好");
        waitUntil("the server's answer", () -> "暂时无法翻译这句话".equals(ShadowToast.getTextOfLatestToast()));
        // The output stays empty: translate cleared it and the refused answer writes nothing.
        assertEquals("", text(a, R.id.to_edit));
    }

    @Test
    public void phraseBookShowsPhrasesFullScreen() {
        TranslateActivity a = link("selreza://translate/英语", TranslateActivity.class);
        // The shiwu button opens the 食物 phrase book, listing Chinese phrases with their English.
        a.findViewById(R.id.shiwu).performClick();
        UsualListActivity phrases = next(a, UsualListActivity.class);
        assertEquals("食物", ((TextView) phrases.findViewById(R.id.usualTitleTv)).getText().toString());
        ListView list = phrases.findViewById(R.id.usualEnList);
        waitUntil("the phrases", () -> rows(list).containsAll(Arrays.asList("烤鸭", "Roast duck", "米饭", "Rice")));
        // Beer, a phrase that is not in this book, must not appear.
        assertTrue(!rows(list).contains("Beer"));

        // The full button of the 米饭 row opens its English, Rice, full screen, and tapping that
        // text closes the screen.
        row(list, "米饭").findViewById(R.id.fullBtn).performClick();
        FullScreenActivity full = next(phrases, FullScreenActivity.class);
        assertEquals("Rice", ((TextView) full.findViewById(R.id.englishTv)).getText().toString());
        full.findViewById(R.id.englishTv).performClick();
        assertTrue(full.isFinishing());
    }
}
