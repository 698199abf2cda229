package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.banner.BannerAd;
import com.melnodex.child.story.wx.AdInfo;
import com.melnodex.child.story.wx.WxDirChecker;
import com.melnodex.video.DuoVideoLib;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: it records itself in the static Instance, runs WxDirChecker's report
 * on create, and overlays a banner on the game view. The banner is made on its first show inside
 * its own full-screen FrameLayout layer added over the content; later calls only move it and
 * toggle its visibility.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate so static callers reach the most recently created activity.
     */
    public static AppActivity Instance;

    private View mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        WxDirChecker.reportWxDirCheck(this);
    }

    /**
     * Shows the banner over the game at left, top pixels, or hides it. Scripts call this from the
     * game's thread, so the work runs on the UI thread.
     */
    public void showBanner(final boolean show, final int left, final int top) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A hide request before any show creates nothing and returns.
                if (mBanner == null) {
                    if (!show)
                        return;
                    // The ad id comes from the host package name, so a package missing from
                    // AdInfo's table gets an empty id.
                    mBanner = BannerAd.createView(AppActivity.this, AdInfo.parse(DuoVideoLib.PACKAGE_NAME).getAdId());
                    // A full-screen layer lets the banner be placed anywhere over the game by its
                    // margins.
                    FrameLayout layer = new FrameLayout(AppActivity.this);
                    layer.addView(mBanner, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    addContentView(layer, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (show) {
                    // These are the FrameLayout params given when the banner was added, so the
                    // cast holds; setLayoutParams applies the new margins.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBanner.getLayoutParams();
                    params.leftMargin = left;
                    params.topMargin = top;
                    mBanner.setLayoutParams(params);
                }
                // Visibility is set last so a shown banner appears at its new place; GONE also
                // frees its layout space.
                mBanner.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
