package com.example.dessd;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

/**
 * The app's start under Robolectric, its host here (mvn -q test -Dtest=Start): with the loan
 * server stand-in running, launches the launcher activity and prints what its lists show.
 */
public class Start extends Served {

    @Test
    public void start() throws Exception {
        Activity main = launch();
        RecyclerView grid = main.findViewById(R.id.home_recycler);
        RecyclerView list = main.findViewById(R.id.detail_recycler);
        // The adapters are set only when the hot-list reply is handled.
        until(() -> grid.getAdapter() != null && list.getAdapter() != null);
        System.out.println("Hot products (grid):");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // jb is the marker that shows for a hot product.
            System.out.println("  " + text(row, R.id.text_title) + (row.findViewById(R.id.jb).getVisibility() == View.VISIBLE ? "  [hot]" : ""));
        }
        System.out.println("Hot products (list): name | amount | rate | applicants");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.text) + " | " + text(row, R.id.zded) + " | " + text(row, R.id.llv) + " | " + text(row, R.id.text_rs));
        }
    }
}
