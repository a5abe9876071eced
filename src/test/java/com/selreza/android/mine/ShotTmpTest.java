package com.selreza.android.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.main.LvActivity;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.personal.FanListActivity;
import com.selreza.android.personal.PersonalActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest extends MineTestBase {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/mine/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void shots() throws Exception {
        login(MEI, "mei123456");
        MainActivity main = meTab().get();
        waitUntil("p", () -> shown(main, R.id.lv_progress_detail));
        idleFor(1000);
        shot(main, "tab_in");
        PersonShowActivity me = clickInto(main, main.findViewById(R.id.mine_info_layout), PersonShowActivity.class).get();
        waitUntil("me", () -> shown(me, R.id.bianjiTv));
        shot(me, "page_mine");
        PersonalActivity ed = clickInto(me, me.findViewById(R.id.bianjiTv), PersonalActivity.class).get();
        shot(ed, "edit");
        ed.findViewById(R.id.sexLayout).performClick();
        idleFor(1000);
        shot(ed, "edit_sex");
        PersonShowActivity lin = Robolectric.buildActivity(PersonShowActivity.class, new android.content.Intent().putExtra("id", "1")).setup().get();
        waitUntil("lin", () -> shown(lin, R.id.guanzhu_num));
        shot(lin, "page_lin");
        PersonShowActivity pierre = Robolectric.buildActivity(PersonShowActivity.class, new android.content.Intent().putExtra("id", "3")).setup().get();
        waitUntil("p", () -> shown(pierre, R.id.mine_fans_tv_layout));
        shot(pierre, "page_pierre");
        FanListActivity f = clickInto(main, main.findViewById(R.id.mine_concern_tv_layout), FanListActivity.class).get();
        waitUntil("f", () -> texts(f.findViewById(R.id.fans_list_view)).contains("Pierre"));
        shot(f, "follows");
        LvActivity lv = clickInto(main, main.findViewById(R.id.myLvLayout), LvActivity.class).get();
        shot(lv, "level");
    }
}
