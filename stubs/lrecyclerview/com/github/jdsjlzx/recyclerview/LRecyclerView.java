/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry reached here
 * serves: only the members the app calls, written from its callers.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A plain RecyclerView: this stand-in has no refresh header and no load-more footer, so the two
 * switches the app turns off have nothing to switch.
 */
public class LRecyclerView extends RecyclerView {

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
    }
}
