/*
 * Feeds a ViewPager with a fixed list of fragments and their tab titles, both supplied by the
 * caller and read by position. Each fragment handed to the pager gets its own position in its
 * arguments under "fgPosition".
 */
package com.example.paidkyb.main.jk.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    private List<Fragment> mFragments;

    public TabFragmentPagerAdapter(@NonNull FragmentManager fm, List<String> mTitles, List<Fragment> mFragments) {
        super(fm);
        this.mTitles=mTitles;
        this.mFragments=mFragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position exists in the
        // manager yet, so the arguments are set once per page before it is added; a null entry is
        // returned without arguments.
        Fragment fragment = mFragments.get(position);
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("fgPosition", position);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so mFragments needs at least as many entries as
        // mTitles, or getItem fails for the extra positions.
        return mTitles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return super.instantiateItem(container, position);
    }
}
