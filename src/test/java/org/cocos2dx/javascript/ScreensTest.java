/*
 * Drives the screens that the bridge methods start: each test calls a bridge method on the
 * launched game, then open() checks that the started intent names the expected screen and builds
 * that activity from it. The catalogue holds three videos, and the expectations rest on its second
 * entry having id 2.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.analytics.report.AnalyticsUtils;
import com.melnodex.video.config.AdConfig;
import com.melnodex.video.ui.activity.ShortVideoActivity;
import com.melnodex.video.ui.activity.VideoListActivity;
import com.melnodex.video.ui.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static com.melnodex.child.story.thirdparty.cocos.NativeInteraction.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppStartedTest {
    /**
     * The launched AppActivity, whose content view the banner test reads.
     */
    private AppActivity game;

    @Before
    public void setUp() {
        game = start();
    }

    /** Opens, as Android would, the screen that the last call started. */
    private static <T extends Activity> T open(Class<T> screen) {
        // Takes the oldest started intent off the queue, so each open() uses up one start.
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        // Fails early if the call started a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes its extras, such as cid, to the new activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void videoListShowsTheCatalogueAndATapPlaysThatVideo() {
        PlayVideo();
        ListView list = (ListView) content(open(VideoListActivity.class));
        // Three entries give three rows; position 1 is the second entry.
        assertEquals(3, list.getCount());
        assertEquals("寻找宝藏", list.getItemAtPosition(1));
        // The tap starts the player with that entry's id, 2.
        shadowOf(list).performItemClick(1);
        assertEquals(2, open(VideoPlayActivity.class).getIntent().getIntExtra("cid", 0));
    }

    @Test
    public void videoPlayPlaysAKnownIdAndClosesOnAnUnknownOne() {
        PlayVideoById(2);
        VideoPlayActivity player = open(VideoPlayActivity.class);
        assertEquals("寻找宝藏", player.getTitle());
        // Id 2 resolves to the second entry's URL.
        assertEquals("http://cdn.example/video/2.mp4", shadowOf((VideoView) content(player)).getVideoURIString());
        PlayVideoById(99);
        // Id 99 is not in the catalogue, so the player toasts and finishes during create.
        assertTrue(open(VideoPlayActivity.class).isFinishing());
        assertEquals("未找到该视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortVideosPlayInOrderAndTheScreenClosesAfterTheLast() {
        startShortVideoActivity();
        ShortVideoActivity screen = open(ShortVideoActivity.class);
        ShadowVideoView video = shadowOf((VideoView) content(screen));
        // The first entry plays as soon as the screen is created.
        assertEquals("http://cdn.example/video/1.mp4", video.getVideoURIString());
        // Completion is fired by hand; the listener ignores its player argument, so null does.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("http://cdn.example/video/2.mp4", video.getVideoURIString());
        video.getOnCompletionListener().onCompletion(null);
        // After the second completion the third video plays and the screen stays open.
        assertFalse(screen.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        // The third completion passes the end of the three-entry catalogue and closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void policyPageLoadsTheUrlUnderItsTitle() {
        starPolicyActivity();
        WebViewActivity page = open(WebViewActivity.class);
        // The title and URL come from the extras that the bridge put on the intent.
        assertEquals("隐私政策和用户协议", page.getTitle());
        assertEquals("http://cdn.example/copyright/policy.html", shadowOf((WebView) content(page)).getLastLoadedUrl());
    }

    @Test
    public void feedbackRefusesEmptyTextAndReportsText() {
        startFeedbackActivity();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        ViewGroup form = (ViewGroup) content(feedback);
        // Child 1 is the send button and child 0 the input, matching the layout's add order.
        form.getChildAt(1).performClick();
        assertFalse(feedback.isFinishing());
        // Empty input leaves the screen open and shows the prompt toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0)).setText("很好玩");
        form.getChildAt(1).performClick();
        assertTrue(feedback.isFinishing());
        // The report is logged as event_feedback=text.
        assertTrue(logged(AnalyticsUtils.class).contains("event_feedback=很好玩"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerShowsAtTheFractionMovesToPixelsAndHides() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // With the slot disabled the call adds nothing, so content holds only the game's own view.
        AdConfig.V_BANNER_CONF.enabled = false;
        showADBanner(true, 10, 20);
        // Re-enabled before the next show and left on for the rest of the test.
        AdConfig.V_BANNER_CONF.enabled = true;
        assertEquals(1, content.getChildCount());
        // Float arguments are fractions of the screen: 0.5 × 1080 = 540 and 0.25 × 1920 = 480
        // pixels.
        showADBanner(true, 0.5f, 0.25f);
        // The banner sits inside the layer at content index 1; in this build it is a TextView
        // reading AD.
        TextView banner = (TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals("AD", banner.getText());
        // The banner's tag carries the ad id it was made with.
        assertEquals(getAdId(), banner.getTag());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(540, place.leftMargin);
        assertEquals(480, place.topMargin);
        // Int arguments are taken as pixels, and the existing banner is moved instead of a new one
        // made.
        showADBanner(true, 10, 20);
        // assertSame shows no second banner was created.
        assertSame(banner, ((ViewGroup) content.getChildAt(1)).getChildAt(0));
        // place is the same params object, so it reflects the new margins.
        assertEquals(10, place.leftMargin);
        assertEquals(20, place.topMargin);
        assertEquals(View.VISIBLE, banner.getVisibility());
        showADBanner(false, 0, 0);
        // Hiding keeps the view but sets it GONE.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
