package com.almetia.app.activity;

import android.os.Bundle;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.almetia.app.R;

import app.callback.ClickDispatcher;

public class VideoActivity extends BaseActivity {

    public JzvdStd videoPlayer;
    public String videoUrl;

    @Override
    public void initViews() {
        View closeView = findViewById(R.id.img_close);
        closeView.setOnClickListener(new ClickDispatcher(this));

        videoPlayer = findViewById(R.id.videoView);
        videoPlayer.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL);
        // Playback starts as soon as the view is built, using the url set in readArguments.
        videoPlayer.startVideo();
    }

    @Override
    public void readArguments(Bundle bundle) {
        videoUrl = bundle.getString("url");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the player whenever this screen leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and its media player when the screen goes.
        Jzvd.releaseAllVideos();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }
}
