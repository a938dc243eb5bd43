/*
 * Reads the path extra and asks BaseActivity.getMimeType for the file's type. A video is shown in
 * the VideoView, made visible with media controls and started; anything else is loaded into the
 * image view with Glide. The back button finishes the screen.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ralmerex.video.photo.recovery.R;

import app.ui.attrs.BaseActivity;

import java.io.File;

/**
 * Shows the file of the "path" extra full screen: a video plays, anything else is drawn as an
 * image that can be zoomed.
 */
public class ViewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        String path = getIntent().getStringExtra("path");
        String mimeType = BaseActivity.getMimeType(new File(path));
        // A null mime type falls to the image branch, so a file of unknown type is handed to
        // Glide.
        if (mimeType != null && mimeType.startsWith("video")) {
            VideoView videoView = findViewById(R.id.videoView);
            // The VideoView is made visible only here; the image view is not touched on this
            // branch.
            videoView.setVisibility(View.VISIBLE);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoPath(path);
            videoView.start();
        } else {
            Glide.with(this).load(path).into((ImageView) findViewById(R.id.iv_full));
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
