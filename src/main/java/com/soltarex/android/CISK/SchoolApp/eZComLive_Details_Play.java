/*
 * Plays a single video from the URL passed as the Util.VIDEO_PLAY_URL extra, in a VideoView with
 * standard playback controls, starting as soon as the screen is created; the action-bar up arrow
 * closes it.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one eZComLive video, given as the Util.VIDEO_PLAY_URL extra.
 */
public class eZComLive_Details_Play extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezcomlive_play);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("eZComLive");

        VideoView videoView = (VideoView) findViewById(R.id.videoview);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the control bar over the video; handing the controller
        // to the view afterwards lets a touch on the video show it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(Util.VIDEO_PLAY_URL)));
        videoView.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
