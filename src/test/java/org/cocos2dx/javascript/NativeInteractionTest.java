/*
 * Exercises the static bridge methods that game scripts call on NativeInteraction, after start()
 * has launched App and AppActivity as on a device. Each test checks one answer or side effect
 * through Robolectric's shadows: started and broadcast intents, toasts, content-resolver inserts,
 * logs, dialogs and the image loader's disk cache. Screen tests pick the device with resource
 * qualifiers, so the expected sizes follow from dp times density.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;

import com.analytics.report.AnalyticsUtils;
import com.melnodex.child.story.wx.AdInfo;
import com.melnodex.core.file.FileUtils;
import com.melnodex.video.storage.StorageDirs;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static com.melnodex.child.story.thirdparty.cocos.NativeInteraction.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NativeInteractionTest extends AppStartedTest {
    @Before
    public void setUp() {
        // Launches App and AppActivity afresh for each test, so no test sees another's activity.
        start();
    }

    @Test
    public void openMarketOpensThePageInAnInstalledStore() {
        // Only this store is installed, so the page intent must target it.
        install("com.bbk.appstore");
        OpenMarket("com.example.app");
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals("com.bbk.appstore", intent.getPackage());
        assertEquals("market://details?id=com.example.app", intent.getDataString());
    }

    @Test
    public void praiseOpensTheOwnPageAndEndsOpenPraiseForThisVersion() {
        // OpenPraise is true until Praise has run for this version, and false afterwards.
        assertTrue(OpenPraise());
        Praise();
        // Praise opens the page of the host package, which App sets from the build's application
        // id.
        assertEquals("market://details?id=com.melnodex.games.pirate", shadowOf(App.getInstance()).getNextStartedActivity().getDataString());
        assertFalse(OpenPraise());
    }

    @Test
    public void configAnswersAdConfigAndTheAdIdIsThisPackages() {
        // These answers mirror AdConfig: INSTALL_TYPE 0, AD_ENABLE true in this build, and the ad
        // id for the host package.
        assertEquals(0, installType());
        assertTrue(adEnable());
        assertEquals(AdInfo.parse("com.melnodex.games.pirate").getAdId(), getAdId());
        // The host package is in AdInfo's table, so its id is non-empty; a package outside the
        // table gets an empty string.
        assertFalse(getAdId().isEmpty());
        assertEquals("", AdInfo.parse("com.example.other").getAdId());
    }

    @Test
    public void savedTextReplacesTheOldAndReadsBackAndAMissingFileReadsNull() {
        // The second text is shorter than the first, so reading back exactly the short one shows
        // the file is replaced, with no tail of the old text left.
        saveToFile("note.txt", "很长很长的一段文字");
        saveToFile("note.txt", "你好");
        assertEquals("你好", readFile("note.txt"));
        // A file never saved reads as null, not as an empty string.
        assertNull(readFile("missing.txt"));
    }

    @Test
    public void chgJsogWritesEditsThatAddUpAndRefusesBadInput() throws Exception {
        // The call returns the output file's name; the second argument is the key path and the
        // third a key:value spec applied there.
        assertEquals("spineboy.json.out", chgJsog("spineboy.json", "skeleton", "width:200"));
        assertEquals("spineboy.json.out", chgJsog("spineboy.json", "skins|default", "color:red:x|skipped"));
        // The output is written to the image loader's disk cache directory.
        File out = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "spineboy.json.out");
        JSONObject json = new JSONObject(FileUtils.readText(out.getPath()));
        // Values are stored as strings, and the width from the first call survives the second
        // call, so edits accumulate in one output.
        assertEquals("200", json.getJSONObject("skeleton").getString("width"));
        // The default skin ends up with exactly one key: a third field after key:value and a piece
        // with no colon add nothing.
        assertEquals("{\"color\":\"red\"}", json.getJSONObject("skins").getJSONObject("default").toString());
        // An empty spec, an empty path or a path through a missing key each return null.
        assertNull(chgJsog("spineboy.json", "skeleton", ""));
        assertNull(chgJsog("spineboy.json", "", "width:1"));
        assertNull(chgJsog("spineboy.json", "skeleton|missing", "width:1"));
    }

    @Test
    public void cachedImageIsNullWhileFetchedThenItsFileName() throws Exception {
        // saveToFile puts files under StorageDirs.getDir(11), so the URL below points at this
        // file.
        saveToFile("star.png", "image");
        String url = "file://" + StorageDirs.getDir(11) + "/star.png";
        // The first query starts the fetch and answers null while it runs.
        assertNull(getImgLocalPath(url));
        String name = null;
        // Polls up to 200 × 50 ms = 10 s, idling the main looper so the loader's callbacks run,
        // until a name comes back.
        for (int i = 0; i < 200 && name == null; i++) {
            Thread.sleep(50);
            idle();
            name = getImgLocalPath(url);
        }
        // The answer is the cached file's name, not its full path.
        assertEquals(ImageLoader.getInstance().getDiskCache().get(url).getName(), name);
    }

    @Test
    public void isAppInstalledOnlyForAnInstalledPackage() {
        // Installing through the shadow package manager flips the answer, so it follows the
        // package manager.
        assertFalse(IsAppInstalled("com.tencent.mm"));
        install("com.tencent.mm");
        assertTrue(IsAppInstalled("com.tencent.mm"));
    }

    @Test
    public void umengEventsReachAnalytics() {
        // An id alone is logged bare; with a value it is logged as id=value.
        UmengEvent("event_start");
        UmengEvent("event_level", "3");
        List<String> events = logged(AnalyticsUtils.class);
        // Only the last two entries are compared, since other entries may come before them.
        assertEquals(Arrays.asList("event_start", "event_level=3"), events.subList(events.size() - 2, events.size()));
    }

    /**
     * Native graphics mode makes bitmap work real, so the 2×2 PNG written by ImageIO can be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageOffersTheImageAndBroadcastsAScan() throws Exception {
        String path = StorageDirs.getDir(11) + "/photo.png";
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", new File(path));
        saveImage(path);
        // The first insert is the offer to the media store's external images.
        ShadowContentResolver.InsertStatement offer = shadowOf(App.getInstance().getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, offer.getUri());
        // The display name keeps the path's leading slash.
        assertEquals("/photo.png", offer.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        List<Intent> broadcasts = shadowOf(App.getInstance()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + path, scan.getDataString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPhoneIsNeitherFullScreenNorAPad() {
        // w360dp-h640dp at xxhdpi (3×) gives 360 × 3 = 1080 by 640 × 3 = 1920 pixels.
        assertEquals("{\"width\":1080,\"height\":1920}", getScreenSize());
        // A 640/360 ≈ 1.78 screen counts as neither full screen nor pad.
        assertFalse(isFullScreenDevice());
        assertFalse(isPad());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void aLongPhoneIsFullScreen() {
        // A 780/360 ≈ 2.17 screen is long enough to count as full screen.
        assertTrue(isFullScreenDevice());
    }

    @Test
    @Config(qualifiers = "w768dp-h1024dp-xlarge-xhdpi")
    public void aTabletIsAPad() {
        // An xlarge 768 × 1024 dp screen, aspect 1.33, is a pad but not full screen.
        assertTrue(isPad());
        assertFalse(isFullScreenDevice());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-mdpi")
    public void anElongatedLargeScreenIsNoPad() {
        // xlarge alone doesn't make a pad: 1280/800 = 1.6 is too elongated.
        assertFalse(isPad());
    }

    @Test
    public void versionCodeComesFromTheManifest() {
        assertEquals(1008, getVersionCode());
    }

    @Test
    public void networkAnswersFollowConnectivityManager() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network info makes the answers true and TYPE_WIFI.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(isNetworkConnected());
        assertEquals(ConnectivityManager.TYPE_WIFI, getConnectedType());
        // With no active network the type answer falls back to -1.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(isNetworkConnected());
        assertEquals(-1, getConnectedType());
    }

    @Test
    public void dismissingTheAlertEvaluatesTheCallbackOnTheGLThread() {
        // The last argument is script text to run when the dialog closes.
        alertDialog("提示", "欢迎", "好的", "onClosed();");
        // Idling runs the posted work, so the dialog exists before it is fetched.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("欢迎", shadowOf(dialog).getMessage());
        // Pausing the GL loopers holds back work queued for the game thread.
        for (Looper gl : glLoopers())
            shadowOf(gl).pause();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Nothing reached the bridge yet: the click only queued the script on the paused GL
        // thread.
        assertTrue(logged(Cocos2dxJavascriptJavaBridge.class).isEmpty());
        // Running the GL loopers delivers the queued script, which the bridge logs once.
        for (Looper gl : glLoopers())
            shadowOf(gl).idle();
        assertEquals(Arrays.asList("onClosed();"), logged(Cocos2dxJavascriptJavaBridge.class));
    }

    @Test
    public void toastShowsTheMessage() {
        toast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
}
