/*
 * Build-time ad switches: ads are on when any of four ad build flags is set, and the banner slot
 * starts with that value.
 */
package com.melnodex.video.config;

import soldaren.duovideolib.BuildConfig;

public class AdConfig {
    public static final boolean AD_ENABLE = BuildConfig.MI_AD || BuildConfig.OPPO_AD
            || BuildConfig.TT_AD || BuildConfig.VIVO_AD;
    public static final boolean PRAISE_ENABLE = true;
    public static final int INSTALL_TYPE = 0;
    /**
     * The banner slot's config.
     */
    public static final SlotConf V_BANNER_CONF = new SlotConf(AD_ENABLE);

    public static class SlotConf {
        /**
         * Public and non-final, so callers can switch the banner slot off or on at run time.
         */
        public boolean enabled;

        SlotConf(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
