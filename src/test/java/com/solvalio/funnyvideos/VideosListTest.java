/*
 * Drives the video list screen end to end under Robolectric. Each test builds its own playlist
 * data, launches through AppHost and idles the main looper until the network answers land. The
 * tests cover which videos show and in what order, paging with a load-more footer, recovery after
 * failed requests, and taps that open PlayVideoActivity. They also cover the rotating ad header
 * and its links, the offline retry button and the pull-down gesture. Failures are made by changing
 * the served JSON in place or by blanking Config.API_KEY, and the key is restored afterwards so
 * later requests use it.
 */
package com.solvalio.funnyvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class VideosListTest extends AppHost {

    /**
     * Reads through the ListView's own adapter, which wraps headers and footers around the videos.
     * Entries that are not ArrayItems are skipped, so only video ids remain, in display order.
     */
    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = fragment.lvVideos.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ArrayItems) {
                ids.add(((ArrayItems) adapter.getItem(i)).get_id());
            }
        }
        return ids;
    }

    /**
     * Adds the ad list under the "ads" key. The caller passes the comma-separated entries, and
     * they are wrapped in the adslist array that GetAdsJSON reads.
     */
    private static JsonObject withAds(JsonObject data, String ads) {
        data.add("ads", JsonParser.parseString("{\"adslist\": [" + ads + "]}"));
        return data;
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void firstPageShowsPublicProcessedVideosInOrder() throws Exception {
        JsonObject data = data(4);
        JsonArray videos = data.getAsJsonArray("videos");
        // Of v0 to v3, v1 is made private and v2 is left unprocessed, so only v0 and v3 should
        // appear, in playlist order.
        videos.get(1).getAsJsonObject().addProperty("privacyStatus", "private");
        videos.get(2).getAsJsonObject().addProperty("uploadStatus", "uploaded");
        launch(data);
        await(() -> fragment.lvVideos.getAdapter() != null);

        assertTrue(fragment.getView().isShown());
        assertEquals(List.of("v0", "v3"), shownIds());
        // Adapter position 1 is v3 because this test has no ad header; with one, positions would
        // shift by one.
        View row = fragment.lvVideos.getAdapter().getView(1, null, fragment.lvVideos);
        assertEquals("Video 3", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Kênh 3", ((TextView) row.findViewById(R.id.tvChannel)).getText().toString());
        // Only two videos qualify, far fewer than one page, so no load-more footer is added.
        assertEquals(0, fragment.lvVideos.getFooterViewsCount());
        assertEquals(View.GONE, visibility(fragment.getView(), R.id.progressDialog));
    }

    @Test
    public void loadMoreReachesEveryVideoOfALongPlaylist() throws Exception {
        // 100 videos load 48 at a time, so the first page shows 48 rows plus the footer.
        launch(data(100));
        await(() -> shownIds().size() == 48);
        assertEquals(1, fragment.lvVideos.getFooterViewsCount());
        Button more = (Button) fragment.footer.findViewById(R.id.btnXemThem);
        assertEquals("Xem thêm", more.getText().toString());

        more.performClick();
        // The second page brings the total to 96; the footer stays because 4 videos remain.
        await(() -> shownIds().size() == 96);
        assertEquals(1, fragment.lvVideos.getFooterViewsCount());
        more.performClick();
        // The last page adds the remaining 4, giving 100 in all, and the footer is then removed.
        await(() -> shownIds().size() == 100);

        assertEquals("v99", shownIds().get(99));
        assertEquals(0, fragment.lvVideos.getFooterViewsCount());
    }

    @Test
    public void failedLoadMoreOffersTheSamePageAgain() throws Exception {
        JsonObject data = data(100);
        launch(data);
        await(() -> shownIds().size() == 48);
        Button more = (Button) fragment.footer.findViewById(R.id.btnXemThem);
        View spinner = fragment.footer.findViewById(R.id.progressBar);
        // Selecting the last loaded row brings the end of the list, with the footer, into view.
        // The short idle lets layout settle so the touch below lands on the footer.
        fragment.lvVideos.setSelection(47);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The page request fails; meanwhile a tap on the footer, beside the spinner, opens nothing.
        JsonObject playlists = data.remove("playlists").getAsJsonObject();
        // The removed playlists object is kept so it can be put back for the retries below.
        data.add("playlists", new JsonObject());
        more.performClick();
        long t = SystemClock.uptimeMillis();
        // y sits 5 px inside the footer's top edge, in list coordinates, and x is 5 px from the
        // left.
        float y = fragment.footer.getTop() + 5;
        fragment.lvVideos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        fragment.lvVideos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        // One second of looper time lets any click handling run, after which no activity may have
        // been started by the footer tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Once the failure is handled, the button is back and the spinner is hidden, so the same
        // page can be asked for again.
        await(() -> more.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());

        // The page arrives but its details request is refused.
        data.add("playlists", playlists);
        String key = Config.API_KEY;
        more.performClick();
        // The key is blanked only after the click, so the page request already queued carries the
        // real key. The details request that follows the page answer uses the empty key. The real
        // key is restored before the next click.
        Config.API_KEY = "";
        await(() -> more.getVisibility() == View.VISIBLE);
        Config.API_KEY = key;
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());

        more.performClick();
        await(() -> shownIds().size() == 96);
        // A third try with everything restored loads the page that failed, so v48 directly follows
        // v47, with nothing skipped or repeated.
        assertEquals("v48", shownIds().get(48));
    }

    @Test
    public void tapOpensTheTappedVideoBelowTheAdHeader() throws Exception {
        launch(withAds(data(3), "{\"title\": \"A\", \"description\": \"a\", \"image_url\": \"x\","
                + " \"status\": \"1\", \"link\": \"https://example.com/a\"}"));
        await(() -> fragment.lvVideos.getAdapter() != null && fragment.header != null);
        // The single active ad arrives as exactly one list header.
        assertEquals(1, fragment.lvVideos.getHeaderViewsCount());

        // ListView position 2 is the second video, under the header.
        fragment.lvVideos.performItemClick(null, 2, 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("v1", intent.getStringExtra("videoid"));
        assertEquals("Video 1", intent.getStringExtra("videoname"));
        // The position extra is the video's index among the videos, as a string, not the ListView
        // position 2 that was tapped.
        assertEquals("1", intent.getStringExtra("position"));

        // setup runs the player through create, start and resume, so its views exist and the
        // WebView has been told what to load.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        assertEquals("Video 1", ((TextView) player.findViewById(R.id.tvVideoName)).getText().toString());
        assertEquals("https://www.youtube.com/embed/v1?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.wvVideo)).getLastLoadedUrl());
    }

    @Test
    public void adHeaderRotatesActiveAdsAndOpensTheirLinks() throws Exception {
        // Two ads have status "1"; one has "0" and one has no status at all, so only the first two
        // count as active.
        launch(withAds(data(2),
                "{\"title\": \"YouTube\", \"description\": \"y\", \"image_url\": \"x\", \"status\": \"1\","
                        + " \"link\": \"https://www.youtube.com/watch?v=abc\"},"
                        + "{\"title\": \"Web\", \"description\": \"w\", \"image_url\": \"x\", \"status\": \"1\","
                        + " \"link\": \"https://example.com/web\"},"
                        + "{\"title\": \"Off\", \"description\": \"o\", \"image_url\": \"x\", \"status\": \"0\","
                        + " \"link\": \"https://example.com/off\"},"
                        + "{\"title\": \"None\", \"description\": \"n\", \"image_url\": \"x\","
                        + " \"link\": \"https://example.com/none\"}"));
        await(() -> fragment.header != null);

        // A new pick every 30 s shows both active ads, and never the others.
        Set<String> seen = new HashSet<>();
        // Picks are random, so the loop allows at most 40 ticks of requestTimeAds each and stops
        // early once both active titles have been seen.
        for (int i = 0; i < 40 && seen.size() < 2; i++) {
            seen.add(fragment.tvTitle.getText().toString());
            // Checked on every tick, so an inactive ad showing even once fails the test.
            assertFalse(seen.contains("Off") || seen.contains("None"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fragment.requestTimeAds));
        }
        assertEquals(Set.of("YouTube", "Web"), seen);

        // A YouTube link goes to the YouTube app, and to any handler when that app is missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // At this point only a browser handles https views; the YouTube app is not installed.
        addViewHandler(packages, new ComponentName("org.example.browser", "org.example.browser.Browser"));
        fragment.openLink("https://www.youtube.com/watch?v=abc");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Without the YouTube app, the intent names no package and any matching handler may open
        // it.
        assertNull(opened.getPackage());
        assertEquals("https://www.youtube.com/watch?v=abc", opened.getDataString());

        addViewHandler(packages, new ComponentName("com.google.android.youtube", "com.google.android.youtube.Watch"));
        // Advances tick by tick until the YouTube ad is the one showing, so the header tap below
        // opens its link.
        for (int i = 0; i < 40 && !"YouTube".equals(fragment.tvTitle.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fragment.requestTimeAds));
        }
        fragment.ads_layout.performClick();
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With the YouTube app present, the same kind of link is aimed at its package.
        assertEquals("com.google.android.youtube", opened.getPackage());

        // Rotation stops while the screen is away and goes on once it is back.
        CountDownTimer shown = fragment.countDownTimerAds;
        controller.pause();
        // Three full periods pass while paused, yet the timer object is unchanged, so no new pick
        // was scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * fragment.requestTimeAds));
        assertSame(shown, fragment.countDownTimerAds);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fragment.requestTimeAds));
        // One period after resuming, a new timer has taken its place.
        assertNotSame(shown, fragment.countDownTimerAds);
    }

    /**
     * Registers an activity that accepts ACTION_VIEW with the DEFAULT category for https data, so
     * an https view intent can resolve to it.
     */
    private static void addViewHandler(ShadowPackageManager packages, ComponentName activity) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addActivityIfNotPresent(activity);
        packages.addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void offlineShowsRetryWhichLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is saved, then cleared so the app sees no connection at launch.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch(data(2));
        View root = fragment.getView();
        // Checked right after launch with no waiting: the list is hidden, and the error text and
        // retry button are shown instead.
        assertEquals(View.GONE, visibility(root, R.id.lvVideos));
        assertEquals(View.VISIBLE, visibility(root, R.id.tvError));
        assertEquals(View.VISIBLE, visibility(root, R.id.fabReset));

        // The network is restored before tapping retry, so the retry can load both videos.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        root.findViewById(R.id.fabReset).performClick();
        await(() -> shownIds().size() == 2);
        assertEquals(View.VISIBLE, visibility(root, R.id.lvVideos));
        assertEquals(View.GONE, visibility(root, R.id.tvError));
    }

    @Test
    public void failedLoadShowsErrorAndRetryLeavesOneAdHeader() throws Exception {
        JsonObject data = withAds(data(3), "{\"title\": \"A\", \"description\": \"a\", \"image_url\": \"x\","
                + " \"status\": \"1\", \"link\": \"https://example.com/a\"}");
        JsonObject playlists = data.remove("playlists").getAsJsonObject();
        // An empty playlists object makes the first video load fail while the ad list is still
        // served.
        data.add("playlists", new JsonObject());
        launch(data);
        View root = fragment.getView();
        TextView error = (TextView) root.findViewById(R.id.tvError);
        // Waits for both the error and the ad header, since they come from separate requests.
        await(() -> error.getVisibility() == View.VISIBLE && fragment.header != null);
        assertEquals("Sự cố kết nối mạng!", error.getText().toString());
        assertEquals(View.VISIBLE, visibility(root, R.id.fabReset));
        assertEquals(View.GONE, visibility(root, R.id.progressDialog));

        // The playlist arrives but its details request is refused.
        data.add("playlists", playlists);
        // Each retry is expected to build a new ad header, so the current one is remembered in
        // order to detect the next.
        View firstHeader = fragment.header;
        String key = Config.API_KEY;
        root.findViewById(R.id.fabReset).performClick();
        // Same timing as in the paging test: the playlist request goes out with the real key, and
        // only the details request sees the blank one.
        Config.API_KEY = "";
        await(() -> error.getVisibility() == View.VISIBLE && fragment.header != firstHeader);
        Config.API_KEY = key;
        assertEquals(View.VISIBLE, visibility(root, R.id.fabReset));

        View secondHeader = fragment.header;
        root.findViewById(R.id.fabReset).performClick();
        await(() -> shownIds().size() == 3 && fragment.header != secondHeader);
        assertEquals(1, fragment.lvVideos.getHeaderViewsCount());
        // One header plus three videos gives an adapter count of 4, showing that headers from
        // earlier tries were not left stacked.
        assertEquals(4, fragment.lvVideos.getAdapter().getCount());

        // ListView position 3, under the header, is the third video, v2.
        fragment.lvVideos.performItemClick(null, 3, 3);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("v2", intent.getStringExtra("videoid"));
    }

    @Test
    public void pullDownOnlyStopsTheSpinner() throws Exception {
        launch(data(2));
        await(() -> shownIds().size() == 2);
        ListAdapter before = fragment.lvVideos.getAdapter();
        View swipe = fragment.getView().findViewById(R.id.swipe_refresh_layout);

        long t = SystemClock.uptimeMillis();
        // A drag from y 50 to y 300 at x 100, with every event stamped with the same time.
        for (float[] move : new float[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) move[0], 100, move[1], 0));
        }

        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) swipe).isRefreshing());
        // The adapter is the very same object and still holds two videos, so the gesture caused no
        // reload.
        assertTrue(before == fragment.lvVideos.getAdapter());
        assertEquals(2, shownIds().size());
    }
}
