/*
 * Runs the app once on the sample data file and waits until both the video list and the ad header
 * are ready. It then prints the ad text, one line per video row, and whether a load-more footer is
 * present. Finally it draws the window into a PNG. Native graphics mode is needed so drawing
 * yields real pixels. File paths are relative to the working directory.
 */
package com.solvalio.funnyvideos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app against the stand-in with the sample data, prints what the
 * screen shows and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch(JsonParser.parseString(
                Files.readString(Path.of("stubs/server/sample.json"))).getAsJsonObject());
        // Waits for both the adapter and the header. After the ten-second limit in await it
        // carries on anyway, and the prints then show whichever part is missing.
        await(() -> fragment.lvVideos.getAdapter() != null && fragment.header != null);

        // With no header it prints the fixed placeholder instead of reading tvTitle and tvDes.
        System.out.println("== Quảng cáo: " + (fragment.header == null ? "(không có)"
                : fragment.tvTitle.getText() + " | " + fragment.tvDes.getText()));
        ListAdapter adapter = fragment.lvVideos.getAdapter();
        // Stops early if no adapter arrived in time, leaving just the ad and footer lines.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The ListView's adapter also wraps header and footer entries, which are not
            // ArrayItems and are skipped.
            if (adapter.getItem(i) instanceof ArrayItems) {
                // Passing no recycled view makes getView inflate a fresh row for each video.
                View row = adapter.getView(i, null, fragment.lvVideos);
                System.out.println("== " + text(row, R.id.tvTitle) + " | " + text(row, R.id.tvChannel)
                        + " | " + text(row, R.id.tvViews) + " | " + text(row, R.id.tvDuration));
            }
        }
        System.out.println("== Xem thêm: " + (fragment.lvVideos.getFooterViewsCount() > 0 ? "có" : "không"));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which exists only because launch made
        // the activity visible.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create
        // missing directories.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Ảnh màn hình: " + png.getAbsolutePath());
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
