/*
 * Robolectric tests that walk the user flows against the loan server, each starting from the
 * launcher as a user would reach it. They cover the hot list, the detail screen, choosing a term,
 * applying while logged out, logging in, applying while logged in, and going back. A screen opened
 * by another is built from the intent its opener started, so extras travel as they would on a
 * device.
 */
package com.example.dessd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dessd.main.loan.activity.ItemDetailsActivity;
import com.example.dessd.main.loan.activity.WebViewActivity;
import com.example.dessd.main.my.activity.LoginActivity;
import com.example.dessd.net.CallUrls;
import com.example.dessd.util.config.SystemParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * One test for each thing a user does, started from the launcher screen as a user reaches it.
 */
public class UserFlowsTest extends Served {

    @Test
    public void startShowsTheHotProductsTwiceAndOpensOne() throws Exception {
        Activity main = launch();
        RecyclerView grid = main.findViewById(R.id.home_recycler);
        RecyclerView list = main.findViewById(R.id.detail_recycler);
        // The server's hot list has four products, and both the grid and the list show all four.
        until(() -> grid.getChildCount() == 4 && list.getChildCount() == 4);
        assertEquals("豆豆钱-信用贷", text(grid.getChildAt(3), R.id.text_title));
        // Only the fourth product is marked hot, so the jb badge shows there and not on the first.
        assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.jb).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.jb).getVisibility());
        assertEquals("向钱贷", text(list.getChildAt(1), R.id.text));
        assertEquals("100-3000元", text(list.getChildAt(1), R.id.zded));
        assertEquals("0.12%", text(list.getChildAt(1), R.id.llv));
        assertEquals("158", text(list.getChildAt(1), R.id.text_rs));

        // Tapping the second list row must start the detail screen with that product's id, 62.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("62", opened.getStringExtra("id"));
    }

    @Test
    public void detailShowsTheProductAsServed() throws Exception {
        // detail(1) taps the same second row and waits until that product's info has loaded.
        ItemDetailsActivity detail = detail(1);
        assertEquals("向钱贷", text(detail, R.id.text_title));
        assertEquals("1小时", text(detail, R.id.time));
        assertEquals("0.12%", text(detail, R.id.llv));
        assertEquals("158人放款成功", text(detail, R.id.text_rs));
        assertEquals("100", text(detail, R.id.je_text));
        assertEquals("100", text(detail, R.id.zded));
        assertEquals("7天", text(detail, R.id.je_text2));
        assertEquals("日", text(detail, R.id.yuan2));
        assertEquals("身份证", text(detail, R.id.sfzh));
        assertEquals(View.GONE, detail.findViewById(R.id.yhk_layout).getVisibility());
        assertEquals("手机号", text(detail, R.id.sjhm));
        // Each condition is numbered and ends with a newline, so the whole text ends with one too.
        assertEquals("1、年满22周岁\n2、芝麻分600以上\n3、无逾期记录\n", text(detail, R.id.dktj));
        // The logo loads asynchronously, so the test waits for the drawable instead of checking it
        // at once.
        until(() -> ((ImageView) detail.findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void aChosenTermGoesIntoJeText2() throws Exception {
        ItemDetailsActivity detail = detail(0);
        detail.findViewById(R.id.qx_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView terms = sheet.findViewById(R.id.recycler);
        // The first product offers three terms. Picking the second must write its text into
        // je_text2 and close the sheet.
        until(() -> terms.getChildCount() == 3);
        terms.getChildAt(1).performClick();
        assertEquals("14天", text(detail, R.id.je_text2));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void applyWhileLoggedOutOpensLogin() throws Exception {
        ItemDetailsActivity detail = detail(0);
        detail.findViewById(R.id.send).performClick();
        // With no userID stored, apply starts the login screen instead of sending a request.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginKeepsTheMemberIdAndCloses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.phone)).setText("13800000001");
        login.findViewById(R.id.login).performClick();
        // The screen finishes only once the login reply has been handled, so waiting for that also
        // waits for userID to be stored.
        until(login::isFinishing);
        assertTrue(SystemParams.getInstance().isLoggedIn());
        assertNotNull(SystemParams.getInstance().getString("userID", null));
    }

    @Test
    public void applyWhileLoggedInOpensTheApplicationPage() throws Exception {
        ItemDetailsActivity detail = detail(2);
        detail.findViewById(R.id.send).performClick();
        // Login is built from the intent the detail screen started. The second apply, now logged
        // in, goes to the server and opens the page it returns.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.phone)).setText("13800000002");
        login.findViewById(R.id.login).performClick();
        until(login::isFinishing);

        detail.findViewById(R.id.send).performClick();
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The loader is hidden again by the time the apply reply has started the page.
        assertEquals(View.GONE, detail.findViewById(R.id.mk_image).getVisibility());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("还卡超人", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        // The page's title is the product name, and its URL is the apply reply's data string for
        // product 61.
        assertEquals(CallUrls.SERVER + "/apply/61", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void backClosesTheDetail() throws Exception {
        ItemDetailsActivity detail = detail(0);
        ((Toolbar) detail.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        // Tapping the toolbar's first child must finish the detail screen.
        assertTrue(detail.isFinishing());
    }
}
