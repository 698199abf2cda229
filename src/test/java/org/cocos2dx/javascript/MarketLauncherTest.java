/*
 * Checks MarketLauncher's choice of store: the device maker's own store wins over other installed
 * stores, and with none installed a market page intent naming no store is started. It also checks
 * that a null callback starts nothing.
 */
package org.cocos2dx.javascript;

import android.content.Intent;

import com.melnodex.market.MarketLauncher;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketLauncherTest extends AppStartedTest {
    @Test
    public void theMakersStoreWinsOverOtherInstalledStores() {
        // The maker is set and two stores are installed, so only the maker can decide between
        // them.
        ShadowBuild.setManufacturer("Xiaomi");
        install("com.oppo.market");
        install("com.xiaomi.market");
        assertTrue(MarketLauncher.openMarket("com.example.app"));
        assertEquals("com.xiaomi.market", shadowOf(App.getInstance()).getNextStartedActivity().getPackage());
    }

    @Test
    public void withNoStoreTheFallbackOpensThePageAndANullCallbackDoesNothing() {
        assertTrue(MarketLauncher.openMarket("com.example.app"));
        Intent page = shadowOf(App.getInstance()).getNextStartedActivity();
        assertNull(page.getPackage());
        assertEquals("market://details?id=com.example.app", page.getDataString());
        // The flag is masked so other flags don't affect the check; NEW_TASK is needed because the
        // page starts from the application context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(MarketLauncher.openMarketWithCallback("com.example.app", null));
        // getNextStartedActivity took the first intent off the queue, so null means the callback
        // call started nothing.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }
}
