/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry reached here
 * serves: only the members the app calls, written from its callers.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
