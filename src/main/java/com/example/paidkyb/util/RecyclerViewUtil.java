/*
 * Gives an LRecyclerView the shared LoadingStyle refresh header.
 */
package com.example.paidkyb.util;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class RecyclerViewUtil {

    public static void setStyle(LRecyclerView recyclerView) {
        recyclerView.setRefreshHeader(new LoadingStyle(recyclerView.getContext()));
    }
}
