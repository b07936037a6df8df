/*
 * Base for fragments built from a layout id. onCreateView inflates getLayoutID() without attaching
 * it to the container, then calls initView with the new view and then initListener, in that order,
 * so listeners can use views found in initView.
 */
package com.example.paidkyb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutID();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        initView(view);
        initListener();
        return view;
    }

    protected void initView(View view) {
    }

    protected void initListener() {
    }
}
