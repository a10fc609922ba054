/*
 * Shows a list of videos built from three parallel string lists passed in the launching intent,
 * and opens the player screen for the tapped one. onCreate reads the URL, title and description
 * lists into fields, then the inner adapter reads them by row position, with the URL list setting
 * the row count. A tap passes only that row's URL on to eZComLive_Details_Play under
 * Util.VIDEO_PLAY_URL. The action-bar up arrow finishes the screen.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the videos of one eZComLive entry (URLs, titles and descriptions come as three parallel
 * extras); a tap plays the chosen video.
 */
public class eZComLiveVideoDetails extends AppCompatActivity {
    private ArrayList<String> urls, titles, descriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezcomlive_videos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("eZComLive");

        // The fields are filled before the adapter is set, because the list calls getCount and
        // getView on the adapter, which read these fields.
        urls = getIntent().getStringArrayListExtra(Util.VIDEO_PLAY_URL_ARRAY);
        titles = getIntent().getStringArrayListExtra(Util.VIDEO_PLAY_TITLE_ARRAY);
        descriptions = getIntent().getStringArrayListExtra(Util.VIDEO_PLAY_DES_ARRAY);

        ListView list = (ListView) findViewById(R.id.videolist);
        list.setAdapter(new VideoAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), eZComLive_Details_Play.class);
                // The row position equals the index in urls, because the adapter numbers its rows
                // straight from that list.
                i.putExtra(Util.VIDEO_PLAY_URL, urls.get(position));
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class VideoAdapter extends BaseAdapter {

        public int getCount() {
            return urls.size();
        }

        public Object getItem(int position) {
            return urls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given; titles and descriptions are rendered
         * as HTML and must hold an entry for every position below urls.size().
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(eZComLiveVideoDetails.this).inflate(R.layout.ezcomlive_video_row, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.videotitle)).setText(Html.fromHtml(titles.get(position)));
            ((TextView) convertView.findViewById(R.id.videodes)).setText(Html.fromHtml(descriptions.get(position)));
            return convertView;
        }
    }
}
