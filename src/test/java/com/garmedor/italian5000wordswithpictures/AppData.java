/*
 * Test helper for the app's data folder, the same path that myTool and ReminderDbHelper build from
 * Environment.getDataDirectory(). A test clears the folder, may unpack the words from
 * data_root.zip into the layout the app reads, and then uses waitFor to drive the main looper
 * until the app's work shows.
 */
package com.garmedor.italian5000wordswithpictures;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The app's data folder under the test data directory: cleared, or given the words of the
 * stand-in bucket.
 */
public final class AppData {

    private AppData() {
    }

    public static File dir() {
        return new File(Environment.getDataDirectory(), "data/com.garmedor.italian5000wordswithpictures");
    }

    /**
     * Empties the package's data folder, which Android makes at install.
     */
    public static void clear() {
        delete(dir());
        // The folder is made again right away, so it exists but is empty.
        dir().mkdirs();
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, because a folder must be empty before delete succeeds.
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Unpacks the bucket's data_root.zip into the data folder, as the data setup leaves it.
     */
    public static void unpackWords() throws IOException {
        // The zip's path is relative to the directory the tests run in.
        try (ZipFile zip = new ZipFile("stubs/storage/data/data_root.zip")) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir(), entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are made for each file, since a zip need not list a folder before the
                // files in it.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); FileOutputStream os = new FileOutputStream(out)) {
                    in.transferTo(os);
                }
            }
        }
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; fails after ten
     * seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // A condition that is already true returns at once, without running the looper.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper clock 100 ms and runs whatever fell due, then sleeps 10
            // ms of real time so background threads can progress. The deadline is measured in
            // wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
