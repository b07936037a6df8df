// Stand-in for LRecyclerView 1.x (com.github.jdsjlzx): told when the list is scrolled to its end.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
