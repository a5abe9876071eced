package com.selreza.android.camera;

import static org.junit.Assert.assertTrue;

import com.selreza.android.R;
import com.selreza.android.topic.MyTopicListAcitivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyTopicSmokeTmp extends CameraTestBase {
    @Test
    public void grid() {
        login();
        MyTopicListAcitivity a = Robolectric.buildActivity(MyTopicListAcitivity.class).setup().get();
        waitUntil("grid", () -> texts(a.findViewById(R.id.topicListContents)).contains("甜品"));
        System.out.println("MYTOPIC " + texts(a.findViewById(R.id.topicListContents)));
    }
}
