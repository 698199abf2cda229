package com.melnodex.child.story.wx;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad id of an app package. An unknown package gives an empty id.
 */
public class AdInfo {
    private static final Map<String, String> AD_IDS = new HashMap<>();

    static {
        // A placeholder id: the ad network issues the real ones.
        AD_IDS.put("com.melnodex.games.pirate", "standin-banner-pirate");
    }

    private final String adId;

    private AdInfo(String adId) {
        this.adId = adId;
    }

    /**
     * A null package name also gives an empty id, since the HashMap holds no null key.
     */
    public static AdInfo parse(String packageName) {
        String adId = AD_IDS.get(packageName);
        return new AdInfo(adId == null ? "" : adId);
    }

    public String getAdId() {
        return adId;
    }
}
