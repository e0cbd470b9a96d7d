/*
 * Shows one loan product's details and lets the user apply for it. initView reads the id extra and
 * calls requestData, which posts a signed request; MyHandler gets reply 1 and fills the views
 * through setValue, which also keeps title, img_url and jeList for later. Tapping qx_layout opens
 * initDialog, and picking a term there writes it into je_text2. The send button opens
 * LoginActivity when no one is logged in; otherwise it posts a signed apply request, and reply 2
 * opens WebViewActivity with the returned url plus the saved title and logo.
 */
package com.example.dessd.main.loan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dessd.BaseActivity;
import com.example.dessd.BaseData;
import com.example.dessd.MyApplication;
import com.example.dessd.R;
import com.example.dessd.main.loan.adapter.ItemDetilsDialogAdapter;
import com.example.dessd.main.loan.bean.ItemDetailsBean;
import com.example.dessd.main.my.activity.LoginActivity;
import com.example.dessd.net.CallUrls;
import com.example.dessd.net.Http;
import com.example.dessd.util.config.SystemParams;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tuyenmonkey.mkloader.MKLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_itme_details)
public class ItemDetailsActivity extends BaseActivity {


    @ViewInject(R.id.image)
    private ImageView image;
    @ViewInject(R.id.text_rs)
    private TextView text_rs;
    @ViewInject(R.id.je_text)
    private EditText je_text;
    @ViewInject(R.id.zded)
    private TextView zded;
    @ViewInject(R.id.llv)
    private TextView llv;
    @ViewInject(R.id.je_text2)
    private EditText je_text2;
    @ViewInject(R.id.yuan2)
    private TextView yuan2;

    @ViewInject(R.id.sxcl)
    private LinearLayout sxcl;


    @ViewInject(R.id.sfz_layout)
    private LinearLayout sfz_layout;
    @ViewInject(R.id.sfzh)
    private TextView sfzh;


    @ViewInject(R.id.yhk_layout)
    private LinearLayout yhk_layout;


    @ViewInject(R.id.yhkh)
    private TextView yhkh;


    @ViewInject(R.id.sjh_layout)
    private LinearLayout sjh_layout;
    @ViewInject(R.id.sjhm)
    private TextView sjhm;
    @ViewInject(R.id.send)
    private TextView send;
    @ViewInject(R.id.dktj)
    private TextView dktj;


    /**
     * Holds this activity only weakly, so a network reply that arrives after the activity has been
     * collected is dropped instead of keeping the activity alive.
     */
    private Handler handler = new MyHandler(this);
    @ViewInject(R.id.sxzl)
    private TextView sxzl;
    @ViewInject(R.id.mk_image)
    private MKLoader mk_image;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.time)
    private TextView time;
    private TextView qx_fw;
    /**
     * Product id from the intent extra; it goes into both request maps and into both signed
     * strings.
     */
    private String id = "";
    @ViewInject(R.id.qx_layout)
    private LinearLayout qx_layout;

    LRecyclerView recyclerView;

    LRecyclerViewAdapter adapter;

    /**
     * Term labels copied from deadline_select, rebuilt by each setValue; initDialog lists them and
     * its click reads the chosen one by position.
     */
    private List<String> jeList = new ArrayList<>();


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets the new id and reloads; setValue clears dktj and the document rows
        // first, so nothing from the earlier load stays.
        id = intent.getStringExtra("id");
        requestData();
    }

    Toolbar toolbar;

    @Override
    protected void initView() {

        MyApplication.addActivitySet(this);
        // Must be read before requestData, which puts it in the map and in the signature.
        id = getIntent().getStringExtra("id");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        /**
         *设置返回键
         */
        toolbar.setNavigationIcon(R.mipmap.login_fh);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {

            toolbar.setTitle("");
        }
        /**
         * 设置返回键监听
         */
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removed from the app's activity set before finishing; onDestroy removes it
                // again.
                MyApplication.removeActivity(ItemDetailsActivity.this);
                ItemDetailsActivity.this.finish();

            }


        });

        requestData();

    }

    /**
     * Posts the product info request; the reply comes back on handler as what 1 carrying an
     * ItemDetailsBean. member_id falls back to "0" when no userID is stored.
     */
    private void requestData() {


        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        map.put("id", id);
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        // The signed string joins each key with its value in alphabetical key order (channel_id,
        // id, member_id, product_id) and ends with a fixed suffix naming the method; if a map
        // value changes without the same change here, sign no longer matches the map.
        String s = "channel_id" + MyApplication.getChannelID() + "id" + id + "member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + "serviceProd.getProdInfoSIGN_SECRET_PLACEHOLDER";
        String sign = Http.md5_encrypt(s);
        map.put("sign", sign);
        Http.post(this, CallUrls.PRODINFO, map, handler, ItemDetailsBean.class, 1);
    }


    /**
     * Set by setValue and sent to WebViewActivity on reply 2; they stay empty strings until
     * product info has arrived.
     */
    String title = "";
    String img_url = "";

    @Override
    protected void initListener() {

        qx_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initDialog();
            }
        });


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When logged out, only the login screen opens; no apply request is sent.
                if (!SystemParams.getInstance().isLoggedIn()) {

                    Intent it = new Intent(ItemDetailsActivity.this, LoginActivity.class);
                    startActivity(it);
                } else {


                    // The loader is hidden again when reply 2 arrives, null or not.
                    mk_image.setVisibility(View.VISIBLE);
                    Map<String, Object> map = new HashMap<>();
                    map.put("product_id", MyApplication.getAppPackageID());
                    map.put("channel_id", MyApplication.getChannelID());
                    // Same key order as requestData but with the clickApply suffix; id and
                    // member_id are put into the map after sign is computed, yet both are already
                    // part of the signed string.
                    String s = "channel_id" + MyApplication.getChannelID() + "id" + id + "member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + "serviceProd.clickApplySIGN_SECRET_PLACEHOLDER";
                    String sign = Http.md5_encrypt(s);
                    map.put("sign", sign);
                    map.put("id", id);
                    map.put("member_id", SystemParams.getInstance().getString("userID", "0"));

                    // The reply arrives as what 2 carrying a BaseData whose data is the url to
                    // open.
                    Http.post(ItemDetailsActivity.this, CallUrls.CLICKAPPLY, map, handler, BaseData.class, 2);
                }
            }
        });
    }


    private static class MyHandler extends Handler {
        //持有弱引用Activity,GC回收时会被回收掉.
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }


        /**
         * Dispatches on msg.what: 1 is product info, 2 is the apply url; any other code does
         * nothing.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ItemDetailsActivity activity = (ItemDetailsActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {

                case 1:
                    if (msg != null && msg.obj != null) {
                        ItemDetailsBean bean = (ItemDetailsBean) msg.obj;
                        if (bean != null) {
                            activity.setValue(bean);
                        }
                    }
                    // Runs even when the reply is null, so the loader does not stay on screen
                    // after a failed load.
                    activity.mk_image.setVisibility(View.GONE);
                    break;

                case 2:

                    activity.mk_image.setVisibility(View.GONE);
                    if (msg != null && msg.obj != null) {
                        BaseData data = (BaseData) msg.obj;
                        // Title and logo come from the last setValue; if reply 2 came before any
                        // product info, both are empty strings.
                        Intent it = new Intent(activity, WebViewActivity.class);
                        it.putExtra("url", data.getData());
                        it.putExtra("title", activity.title);
                        it.putExtra("img_url", activity.img_url);
                        activity.startActivity(it);
                    }
                    break;
            }
        }
    }

    /**
     * Fills every view from bean.getData(); it needs data and at least one deadline_select entry,
     * since the first entry is shown as the default term.
     */
    private void setValue(ItemDetailsBean bean) {

        img_url = bean.getData().getLogo();
        title = bean.getData().getName();
        Glide.with(this).load(bean.getData().getLogo()).into(image);
        text_title.setText(title);
        time.setText(bean.getData().getLending_time());
        llv.setText(bean.getData().getRate());
        text_rs.setText(bean.getData().getApp_amount() + "人放款成功");
        // je_text and zded both show the same input value.
        je_text.setText(String.valueOf(bean.getData().getInput()));
        zded.setText(String.valueOf(bean.getData().getInput()));
        je_text2.setText(bean.getData().getDeadline_select().get(0).getStr());
        yuan2.setText(bean.getData().getRate_type());

        // A new list is built, so a dialog opened before this call keeps showing the old list.
        jeList = new ArrayList<>();
        for (ItemDetailsBean.DataBean.DeadlineSelectBean deadline : bean.getData().getDeadline_select()) {
            jeList.add(deadline.getStr());
        }


        // Only these three document names show a row; any other entry is ignored, and sxcl stays
        // hidden if none match. Rows from an earlier load are hidden first.
        sxcl.setVisibility(View.GONE);
        sfz_layout.setVisibility(View.GONE);
        yhk_layout.setVisibility(View.GONE);
        sjh_layout.setVisibility(View.GONE);
        for (String document : bean.getData().getRequired()) {
            switch (document) {
                case "身份证":

                    sxcl.setVisibility(View.VISIBLE);
                    sfz_layout.setVisibility(View.VISIBLE);
                    sfzh.setText(document.trim());
                    break;

                case "银行卡":
                    sxcl.setVisibility(View.VISIBLE);
                    yhk_layout.setVisibility(View.VISIBLE);
                    yhkh.setText(document.trim());

                    break;

                case "手机号":
                    sxcl.setVisibility(View.VISIBLE);
                    sjh_layout.setVisibility(View.VISIBLE);
                    sjhm.setText(document.trim());

                    break;
            }
        }

        // Numbers each condition: for ["a","b"] dktj reads "1、a\n2、b\n"; the text is cleared first
        // so a reload does not add to the old list.
        int i = 1;
        dktj.setText("");
        for (String condition : bean.getData().getApplication()) {

            dktj.append(i++ + "、" + condition + "\n");
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
        Glide.with(getApplicationContext()).pauseRequests();

    }

    /**
     * Bottom sheet listing the terms from jeList; jeList is only filled by setValue, so opening
     * this before product info arrives lists no terms.
     */
    private void initDialog() {
        // A new dialog and adapter are built on every tap; the recyclerView and adapter fields
        // keep only the latest ones.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_item_details_popuwindow, null);
        recyclerView = (LRecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LRecyclerViewAdapter(new ItemDetilsDialogAdapter(this,
                jeList));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // The chosen term replaces the default term setValue put into je_text2.
                je_text2.setText(jeList.get(position));
                dialog.dismiss();

            }
        });

        //弹出框
        dialog.setContentView(view);

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        Window dialogWindow = dialog.getWindow();
        // Bottom gravity plus full width below make the dialog sit as a sheet along the screen's
        // bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度

        dialogWindow.setAttributes(lp);
        dialog.show();
    }


}
