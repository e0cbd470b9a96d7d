/*
 * Launcher screen that posts one signed request for the hot product list. When the reply arrives
 * on the main thread, it fills two recycler views from the same list: a four-column grid and a
 * vertical list. The reply reaches the activity through a static Handler that holds it only
 * weakly, so a reply that comes back after the screen is gone is dropped. Tapping a row in either
 * view opens the detail screen with that product's id.
 */
package com.example.dessd.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.dessd.BaseActivity;
import com.example.dessd.MyApplication;
import com.example.dessd.R;
import com.example.dessd.main.loan.activity.ItemDetailsActivity;
import com.example.dessd.main.loan.adapter.DetailAdapter;
import com.example.dessd.main.loan.adapter.HomeAdapter;
import com.example.dessd.main.loan.bean.HotListBean;
import com.example.dessd.net.CallUrls;
import com.example.dessd.net.Http;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Launcher screen: loads the hot products and shows them as a grid (HomeAdapter) and as a list
 * (DetailAdapter); tapping one opens ItemDetailsActivity with its "id".
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.home_recycler)
    private LRecyclerView home_recycler;
    @ViewInject(R.id.detail_recycler)
    private LRecyclerView detail_recycler;

    /**
     * Built while the activity is constructed on the main thread, so Http.post's reply is handled
     * there and the views can be touched directly.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void initView() {

        MyApplication.addActivitySet(this);
        home_recycler.setLayoutManager(new GridLayoutManager(this, 4));
        detail_recycler.setLayoutManager(new LinearLayoutManager(this));

        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        // The sign input puts each key before its value in alphabetical key order (channel_id,
        // then product_id), as LoginActivity does, and follows them with the method name and a
        // fixed suffix. A new parameter must be inserted here in the same order, or the sign will
        // not match.
        String s = "channel_id" + MyApplication.getChannelID() + "product_id" + MyApplication.getAppPackageID() + "serviceProd.getHotListSIGN_SECRET_PLACEHOLDER";
        map.put("sign", Http.md5_encrypt(s));
        // what is 1, but the handler does not look at it and treats any non-null obj as a
        // HotListBean.
        Http.post(this, CallUrls.HOTLIST, map, handler, HotListBean.class, 1);
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MainActivity mainActivity = (MainActivity) weakReference.get();
            // obj is null when the request failed or was refused, so both views are then left
            // without adapters. A destroyed activity is skipped too.
            if (mainActivity != null && msg.obj != null) {
                List<HotListBean.DataBean.ListBean> list = ((HotListBean) msg.obj).getData().getList();
                mainActivity.show(mainActivity.home_recycler, new HomeAdapter(mainActivity, list), list);
                mainActivity.show(mainActivity.detail_recycler, new DetailAdapter(mainActivity, list), list);
            }
        }
    }

    /**
     * Wraps the row adapter in an LRecyclerViewAdapter, which carries the click listener. Pull
     * refresh and load more are turned off because the whole list arrives in one reply.
     */
    private void show(LRecyclerView recyclerView, RecyclerView.Adapter<?> inner, final List<HotListBean.DataBean.ListBean> list) {
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(inner);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                Intent it = new Intent(MainActivity.this, ItemDetailsActivity.class);
                // position is used directly as an index into list, so it has to line up with the
                // rows the inner adapter shows.
                it.putExtra("id", list.get(position).getId());
                startActivity(it);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the shared screen set that initView joined.
        MyApplication.removeActivity(this);
    }
}
