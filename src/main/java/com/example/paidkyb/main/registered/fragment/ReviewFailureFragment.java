/*
 * Shows the review-failure layout. Its send view asks the hosting activity to swap fragments
 * through setfragment.
 */
package com.example.paidkyb.main.registered.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.paidkyb.BaseFragment;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;

public class ReviewFailureFragment extends BaseFragment {
    private TextView textView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_review_failure;
    }

    @Override
    protected void initView(View view) {
        textView = view.findViewById(R.id.send);
    }

    @Override
    protected void initListener() {
        // The cast requires the fragment to be attached to a MainActivity when clicked; otherwise
        // it throws.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).setfragment();
            }
        });
    }
}
