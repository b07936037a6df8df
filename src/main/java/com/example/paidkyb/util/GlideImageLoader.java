/*
 * Lets the banner library show each image by passing its path, of whatever type, to Glide to load
 * into the given ImageView.
 */
package com.example.paidkyb.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的 imageloader
 */

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
