package org.zalrotor.yjgj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Backend backend;

    @Before
    public void start() {
        backend = Harness.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void homeTabShowsTheStandInsBannersMenuAndGoods() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ListView list = (ListView) root.findViewById(R.id.list_goods);
        Harness.idleUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);

        assertTrue(Harness.texts(root).containsAll(Arrays.asList("蛋价行情", "饲料价格", "养鸡知识", "农技师报名")));
        // three seed banners, one dot each
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.point)).getChildCount());
        List<String> goods = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            goods.addAll(Harness.texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(goods.toString(), goods.containsAll(Arrays.asList("蛋鸡养殖保险", "成鸡养殖保险", "蛋鸡5%预混料")));
    }
}
