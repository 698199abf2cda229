package com.ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner (the ad network is not rebuilt): the banner view for an
 * ad id is a plain solid placeholder with the word AD.
 */
public class BannerAd {
    public static View createView(Context context, String adId) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTag(adId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFC107);
        view.setMinimumWidth(320);
        view.setMinimumHeight(50);
        return view;
    }
}
