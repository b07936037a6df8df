// Stand-in for LRecyclerView 1.x (com.github.jdsjlzx): told when a pull-to-refresh starts.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
