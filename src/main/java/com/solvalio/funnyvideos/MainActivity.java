/*
 * Sets the playlist id from a string resource, then adds the list fragment as the whole content
 * area.
 */
package com.solvalio.funnyvideos;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher: shows the video list of the configured playlist.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideosListActivity.playListID = getString(R.string.playlist_id);
        // On recreation the fragment manager restores the existing fragment itself, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VideosListActivity())
                    .commit();
        }
    }
}
