/*
 * Reads the videoid and videoname extras sent from the list and shows the name. It then loads
 * YouTube's embed page for that id into a WebView, with autoplay requested.
 */
package com.solvalio.funnyvideos;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the name of the video tapped in the list and plays it in YouTube's embed page.
 */
public class PlayVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        String videoID = getIntent().getStringExtra("videoid");
        ((TextView) findViewById(R.id.tvVideoName)).setText(getIntent().getStringExtra("videoname"));
        WebView wvVideo = (WebView) findViewById(R.id.wvVideo);
        // The embed player runs on JavaScript, which WebView turns off by default.
        wvVideo.getSettings().setJavaScriptEnabled(true);
        wvVideo.setWebChromeClient(new WebChromeClient());
        // The id goes unescaped between the embed path and the autoplay query.
        wvVideo.loadUrl("https://www.youtube.com/embed/" + videoID + "?autoplay=1");
    }
}
