/*
 * Lists the catalogue's titles, and a tap starts VideoPlayActivity with that entry's id as the int
 * extra "cid". The tapped position indexes the same loaded array, so rows and entries stay
 * aligned.
 */
package com.melnodex.video.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.video.DuoVideoLib;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频");
        // Final so the click listener can read it; list positions map one-to-one onto this array.
        final JSONArray videos = DuoVideoLib.loadVideos(this);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) {
            // An entry without a title shows as an empty row instead of being skipped, which keeps
            // positions aligned.
            titles.add(videos.optJSONObject(i).optString("title"));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                // An entry with no id sends 0, optInt's default.
                intent.putExtra("cid", videos.optJSONObject(position).optInt("id"));
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
