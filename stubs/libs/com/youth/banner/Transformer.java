// Stand-in for banner 1.4.x (com.youth.banner) Transformer: the page change effects.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** The plain slide: pages stay where ViewPager puts them. */
    public static final ViewPager.PageTransformer Default = (page, position) -> {
    };
}
