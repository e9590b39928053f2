/*
 * Checks two library pieces outside the app. An AppAds list parsed by Gson drives AdapterAds rows
 * inside a ListView of a bare activity. ListRandom's shuffle must yield a true permutation. The
 * adapter part reads the package-private apps field directly, which works only because this test
 * shares the AppAds package.
 */
package net.privofen.mylibrary.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;

import net.privofen.mylibrary.R;
import net.privofen.mylibrary.util.ListRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void exitAdsRowsShowEachApp() {
        // setup gives a created, started and resumed activity to own the ListView and to inflate
        // rows from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // The JSON keys match the field names exactly, including the spelling decription, because
        // Gson maps keys by name.
        AppAds ads = new Gson().fromJson("{\"apps\": ["
                + "{\"appName\": \"Đố vui\", \"publisher\": \"Solvalio\", \"decription\": \"Trò chơi\","
                + " \"appIcon\": \"file:///icons/dovui.png\"},"
                + "{\"appName\": \"Nhạc\", \"publisher\": \"Privofen\", \"decription\": \"Nghe nhạc\","
                + " \"appIcon\": \"file:///icons/nhac.png\"}]}", AppAds.class);
        list.setAdapter(new AdapterAds(activity, ads.apps));

        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second app, built with no recycled view.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Nhạc", text(row, R.id.tvTenUngDung));
        assertEquals("Privofen", text(row, R.id.tvTacGia));
        assertEquals("Nghe nhạc", text(row, R.id.tvMoTa));
        // The icon is only checked to be an ImageView; its file address is not checked.
        assertTrue(row.findViewById(R.id.imIcon) instanceof ImageView);
        // A recycled row shows the other app.
        assertEquals("Đố vui", text(list.getAdapter().getView(0, row, list), R.id.tvTenUngDung));
    }

    @Test
    public void randomArrGivesEachIndexOnce() {
        // Twenty shuffled indexes, once sorted, must equal 0 to 19 exactly, so none is lost or
        // doubled. The random order itself is not checked.
        int[] k = new ListRandom().randomArr(20);
        Arrays.sort(k);
        int[] expected = new int[20];
        Arrays.setAll(expected, i -> i);
        assertArrayEquals(expected, k);
    }
}
