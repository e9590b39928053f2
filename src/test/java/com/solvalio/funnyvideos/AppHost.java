package com.solvalio.funnyvideos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvalio.funnyvideos.stub.StubServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the launcher under Robolectric against the local stand-in server, as the start command
 * and the tests run the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected StubServer server;
    protected ActivityController<MainActivity> controller;
    protected VideosListActivity fragment;

    /**
     * Serves data from the stand-in, points the app at it and starts the launcher; the fragment's
     * ad address is set before its view is created.
     */
    protected MainActivity launch(JsonObject data) throws IOException {
        server = new StubServer(data);
        // Static, so it has to be set before the activity is created for the first requests to
        // come here.
        Config.API_URL = server.url() + "/";
        controller = Robolectric.buildActivity(MainActivity.class).create();
        // Commits the fragment MainActivity added, so findFragmentById finds it.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        fragment = (VideosListActivity) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        fragment.ads_url = server.url();
        controller.start().resume().visible();
        return controller.get();
    }

    /**
     * The launcher's playlist of n public, processed videos v0 .. v(n-1), titled "Video i".
     */
    protected static JsonObject data(int n) {
        JsonArray ids = new JsonArray();
        JsonArray videos = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject video = new JsonObject();
            // For i = 3: duration "PT1M3S" shows as "1m3s" and viewCount is "103".
            for (String[] field : new String[][]{{"id", "v" + i}, {"title", "Video " + i},
                    {"description", "Mô tả " + i}, {"channelTitle", "Kênh " + i}, {"duration", "PT1M" + i + "S"},
                    {"viewCount", "" + (100 + i)}, {"likeCount", "" + i},
                    {"privacyStatus", "public"}, {"uploadStatus", "processed"}}) {
                video.addProperty(field[0], field[1]);
            }
            ids.add("v" + i);
            videos.add(video);
        }
        JsonObject playlists = new JsonObject();
        // Keyed by playlist id; the launcher takes its id from R.string.playlist_id.
        playlists.add("PLfunnyvideos", ids);
        JsonObject data = new JsonObject();
        data.add("playlists", playlists);
        data.add("videos", videos);
        return data;
    }

    /**
     * Lets the network answers arrive on the paused main looper until cond holds, 10 s at the most.
     */
    protected static void await(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the answers Volley has posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // On timeout this returns without failing, and the asserts after it report the
            // failure.
            if (cond.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @After
    public void stopServer() {
        // Null when the test failed before launch built the server.
        if (server != null) {
            server.stop();
        }
    }
}
