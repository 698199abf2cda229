/*
 * Checks what start() leaves behind: the activity and application singletons, an initialised image
 * loader, a solid colour background, and the analytics events from the wx directory check under
 * permission, directory and install conditions.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;

import com.analytics.report.AnalyticsUtils;
import com.melnodex.child.story.wx.WxDirChecker;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppStartedTest {
    @Test
    public void startShowsTheGameAndReportsTheWxDirOnce() {
        AppActivity activity = start();
        assertSame(activity, AppActivity.Instance);
        assertSame(App.getInstance(), activity.getApplication());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(content(activity).getBackground() instanceof ColorDrawable);
        List<String> events = Arrays.asList("event_check_wx_dir_has_permission=false", "event_check_wx_dir_new=not installed");
        // The check logs two events, and a second reportWxDirCheck call adds none.
        assertEquals(events, logged(AnalyticsUtils.class));
        WxDirChecker.reportWxDirCheck(activity);
        assertEquals(events, logged(AnalyticsUtils.class));
    }

    @Test
    public void wxDirReportWithThePermissionSendsOnlyThat() {
        // With write permission granted before start, the only event logged is
        // has_permission=true.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        assertEquals(Arrays.asList("event_check_wx_dir_has_permission=true"), logged(AnalyticsUtils.class));
    }

    @Test
    public void wxDirReportFindsTheDirectory() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // mkdirs must return true, which needs the storage state set to mounted first.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mm/cache").mkdirs());
        start();
        // Index 1 follows the permission event at index 0.
        assertEquals("event_check_wx_dir_new=true", logged(AnalyticsUtils.class).get(1));
    }

    @Test
    public void wxDirReportTellsAnInstalledAppWhoseDirIsNotSeen() {
        install("com.tencent.mm");
        start();
        List<String> events = logged(AnalyticsUtils.class);
        // Three events are logged: permission first, then a "cant" event whose value is not
        // checked, then installed.
        assertEquals(3, events.size());
        assertTrue(events.get(1).startsWith("event_check_wx_dir_cant="));
        assertEquals("event_check_wx_dir_new=installed", events.get(2));
    }
}
