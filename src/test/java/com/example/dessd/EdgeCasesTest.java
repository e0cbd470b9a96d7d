/*
 * Robolectric tests, run against the loan server, for six refusal and reload cases: a wrong sign,
 * an unknown product, a product reloaded by a new intent, a refused apply, an empty phone, and a
 * recycled term row. Each test waits with until, which drives the main looper until the replies
 * arrive.
 */
package com.example.dessd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.example.dessd.main.loan.activity.ItemDetailsActivity;
import com.example.dessd.main.loan.adapter.ItemDetilsDialogAdapter;
import com.example.dessd.main.loan.bean.ItemDetailsBean;
import com.example.dessd.main.my.activity.LoginActivity;
import com.example.dessd.net.CallUrls;
import com.example.dessd.net.Http;
import com.example.dessd.util.config.SystemParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The refusals and reloads that the user flows rest on.
 */
public class EdgeCasesTest extends Served {

    @Test
    public void aWrongSignIsRefused() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        map.put("id", "63");
        map.put("member_id", "0");
        // Keys are in alphabetical order, as in the app's own requests, but the suffix is wrong,
        // so the server must refuse the request and Http.post must deliver a null obj.
        map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID() + "id63member_id0product_id"
                + MyApplication.getAppPackageID() + "serviceProd.getProdInfoWRONG_SECRET"));
        final Message[] reply = new Message[1];
        Http.post(RuntimeEnvironment.getApplication(), CallUrls.PRODINFO, map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                reply[0] = Message.obtain(msg);
            }
        }, ItemDetailsBean.class, 1);
        until(() -> reply[0] != null);
        assertEquals(1, reply[0].what);
        // what still comes back on a refusal, so a caller can tell which request failed.
        assertNull(reply[0].obj);
    }

    @Test
    public void anUnknownProductHidesTheLoaderAndListsNoTerms() throws Exception {
        // Id 0 names no product. The loader must still hide, the title stays empty, and the term
        // sheet opens with no rows.
        ItemDetailsActivity detail = open(new Intent().putExtra("id", "0"));
        assertEquals("", text(detail, R.id.text_title));
        detail.findViewById(R.id.qx_layout).performClick();
        RecyclerView terms = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        assertEquals(0, terms.getAdapter().getItemCount());
    }

    @Test
    public void aReloadReplacesTheConditionsAndDocuments() throws Exception {
        ActivityController<ItemDetailsActivity> controller =
                Robolectric.buildActivity(ItemDetailsActivity.class, new Intent().putExtra("id", "63")).setup();
        ItemDetailsActivity detail = controller.get();
        until(() -> text(detail, R.id.text_title).equals("玖富万卡"));
        // newIntent hands a second id to the same activity. Waiting for the new title shows that
        // it reloads, and the checks below show that conditions and documents are replaced rather
        // than added to.
        controller.newIntent(new Intent().putExtra("id", "61"));
        until(() -> text(detail, R.id.text_title).equals("还卡超人"));
        assertEquals("1、持有信用卡\n2、信用卡使用半年以上\n", text(detail, R.id.dktj));
        assertEquals(View.GONE, detail.findViewById(R.id.sfz_layout).getVisibility());
    }

    @Test
    public void aRefusedApplyHidesTheLoaderAndOpensNothing() throws Exception {
        // With a member id that the apply request is refused for, the loader shows at once, then
        // hides again, and no page is started.
        SystemParams.getInstance().setString("userID", "999");
        ItemDetailsActivity detail = detail(0);
        detail.findViewById(R.id.send).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mk_image).getVisibility());
        until(() -> detail.findViewById(R.id.mk_image).getVisibility() == View.GONE);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void anEmptyPhoneIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Waits and drains the looper so that a reply, had any request gone out, would have had
        // time to finish the screen or store a userID.
        Thread.sleep(300);
        shadowOf(login.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(SystemParams.getInstance().isLoggedIn());
    }

    @Test
    public void aRecycledTermRowShowsItsDividerAgain() {
        // Binds the last row, whose divider is hidden, and then the first row into the same
        // holder, so a reused view must show its divider again.
        RecyclerView.Adapter adapter = new ItemDetilsDialogAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("3天", "24天"));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.line).getVisibility());
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.line).getVisibility());
    }
}
