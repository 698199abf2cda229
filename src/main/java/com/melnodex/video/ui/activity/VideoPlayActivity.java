/*
 * Searches the catalogue in order for the first entry whose id equals the extra, then plays it
 * under its title with a media controller.
 */
package com.melnodex.video.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melnodex.market.ToastUtils;
import com.melnodex.video.DuoVideoLib;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays the catalogue's video whose id is the int extra "cid"; an unknown id is told and the
 * screen closes.
 */
public class VideoPlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is used when the extra is absent; since a missing id reads as 0, a missing extra
        // matches only an entry whose id is -1.
        int cid = getIntent().getIntExtra("cid", -1);
        JSONArray videos = DuoVideoLib.loadVideos(this);
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.optJSONObject(i);
            if (video.optInt("id") == cid) {
                setTitle(video.optString("title"));
                VideoView videoView = new VideoView(this);
                videoView.setMediaController(new MediaController(this));
                setContentView(videoView);
                videoView.setVideoURI(Uri.parse(video.optString("url")));
                videoView.start();
                // Returning skips the not-found toast and finish below; only the first matching
                // entry plays.
                return;
            }
        }
        // Reached when no entry matched, including when the catalogue is empty.
        ToastUtils.show("未找到该视频");
        finish();
    }
}
