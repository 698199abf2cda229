/*
 * Loads the catalogue once on create, then a completion listener calls playNext, which advances an
 * index through the array and finishes the activity once the index passes the end.
 */
package com.melnodex.video.ui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.melnodex.video.DuoVideoLib;

import org.json.JSONArray;

/**
 * Plays the catalogue's videos one after another, full screen, and closes after the last.
 */
public class ShortVideoActivity extends Activity {
    private JSONArray mVideos;
    /**
     * Index of the entry to play next; starts at 0 and moves on as each entry starts.
     */
    private int mNext;
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title-bar request must precede setContentView, so it comes before any content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mVideos = DuoVideoLib.loadVideos(this);
        mVideoView = new VideoView(this);
        // Each finished video starts the next, so playback is a chain driven by completion events.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
        setContentView(mVideoView);
        playNext();
    }

    private void playNext() {
        // With three entries, the third completion finds mNext at 3 and closes the screen; an
        // empty catalogue closes it at once.
        if (mNext >= mVideos.length()) {
            finish();
            return;
        }
        // Post-increment plays entry mNext and points at the following one; an entry without a url
        // gives an empty string URI.
        mVideoView.setVideoURI(Uri.parse(mVideos.optJSONObject(mNext++).optString("url")));
        mVideoView.start();
    }
}
