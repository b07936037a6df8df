/*
 * Base for dialog fragments that get their content from a subclass's layout id and setup hook.
 * onCreate picks the no-title BottomDialog style. onCreateView inflates the layout without
 * attaching it, caches the dialog and the host activity, and then calls initView with the new
 * view. onStart then makes the window full width and as tall as its content, centred, with the
 * AnimBottom animation.
 */
package com.example.paidkyb;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A full-width dialog in the BottomDialog style. initView runs once the dialog exists, so the
 * cancelable settings made there are not overwritten by DialogFragment.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateView from getDialog. onStart reads its window, so it must already be set
     * when the fragment starts.
     */
    protected Dialog dialog;
    protected Activity context;

    /**
     * Layout resource that onCreateView inflates as the dialog's content.
     */
    protected abstract int fragmentLayoutId();

    protected abstract void initView(View rootView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(fragmentLayoutId(), container, false);
        dialog = getDialog();
        context = getActivity();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, so they are set again every time the fragment
        // starts.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
