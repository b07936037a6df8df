/*
 * Shows one guide page inside the splash pager. Its position arrives as the "pos" argument and
 * selects one of three background images when the view is built; resume and pause report the page
 * to analytics under one name.
 */
package com.example.paidkyb.addfunction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.paidkyb.R;
import com.umeng.analytics.MobclickAgent;

public class SplashFragment extends Fragment{
    private int pos;
    private View rootView;
    private ImageView image;

    /**
     * Reused by Toast so repeated calls update a single toast instead of stacking new ones.
     */
    Toast toast = null;




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach so pos is set before onCreateView; getArguments must be non-null, and a
        // missing "pos" key falls back to 0.
        pos = getArguments().getInt("pos", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();

    }

    private void initView(View rootView) {
        image = rootView.findViewById(R.id.image);

        // A pos outside 0 to 2 leaves the image with no background.
        switch (pos) {
            case 0:
                image.setBackgroundResource(R.mipmap.sp1);
                break;
            case 1:
                image.setBackgroundResource(R.mipmap.sp2);
                break;
            case 2:
                image.setBackgroundResource(R.mipmap.sp3);
                break;
        }



    }


    private void initListener() {


    }


    /**
     * The first call creates the toast against the host activity; later calls only change its text
     * and show it again.
     */
    protected void Toast(String s) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), s, Toast.LENGTH_LONG);
            toast.show();
        } else {
            toast.setText(s);
            toast.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name so each visible stretch is timed.
        MobclickAgent.onPageStart("fragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("fragment");
    }
}
