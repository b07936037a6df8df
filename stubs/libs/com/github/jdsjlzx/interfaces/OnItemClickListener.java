// Stand-in for LRecyclerView 1.x (com.github.jdsjlzx): a tap on a row of an LRecyclerViewAdapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
