/*
 * Two view helpers: dip2Px scales by the system density with no Context and rounds like PxUtils,
 * and hideInput closes the soft keyboard attached to the view's window.
 */
package com.example.paidkyb.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UIUtils {

    public static int dip2Px(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
