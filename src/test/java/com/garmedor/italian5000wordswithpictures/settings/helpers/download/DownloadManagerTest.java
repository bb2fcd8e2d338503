/*
 * Tests two managers that copy one named file of a data type from the storage bucket to the same
 * relative path under the app data folder. Recorder implements both listener interfaces and logs
 * each callback as text in order, so a test can compare whole sequences. The callbacks arrive
 * later, so the tests poll with AppData.waitFor before reading the list.
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garmedor.italian5000wordswithpictures.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Records the callbacks in order.
     */
    static class Recorder implements MyDownloadListener, DownloadManagerFirebase.DownloadListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStartDownload() {
            calls.add("start");
        }

        @Override
        public void onProgress(int progress) {
            calls.add("progress " + progress);
        }

        @Override
        public void onFinishDownload() {
            calls.add("finish");
        }

        @Override
        public void onFail(String errorInfo) {
            calls.add("fail " + errorInfo);
        }
    }

    @Before
    public void setUp() {
        AppData.clear();
    }

    @Test
    public void missingObjectReachesOnFail() throws Exception {
        Recorder recorder = new Recorder();
        // SupportFiles maps to the support_files folder, which shows up in the failure text.
        new MyDownloadManager(recorder).download(DataDownloadType.SupportFiles, "missing.json");
        // The wait ends on the second callback, which must be the failure and not a progress
        // report.
        AppData.waitFor(() -> recorder.calls.size() == 2);

        assertEquals("start", recorder.calls.get(0));
        assertTrue(recorder.calls.get(1), recorder.calls.get(1).startsWith("fail ")
                && recorder.calls.get(1).contains("support_files/missing.json"));
        // A failed fetch leaves no file behind, not even an empty one.
        assertFalse(new File(AppData.dir(), "support_files/missing.json").exists());
    }

    @Test
    public void firebaseManagerCopiesToTheSameRelativePathOnce() throws Exception {
        Recorder recorder = new Recorder();
        // Companion is how Java reaches a Kotlin companion object. Both downloads use this one
        // shared manager.
        DownloadManagerFirebase.Companion.getSharedInstance()
                .download(DataDownloadType.AppTranslatorSupport, "cancel.json", recorder);
        AppData.waitFor(() -> recorder.calls.contains("finish"));

        File copy = new File(AppData.dir(), "app_translator_support/cancel.json");
        // The copy equals the bucket's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/storage/app_translator_support/cancel.json").toPath()),
                Files.readAllBytes(copy.toPath()));
        // The whole file is reported as a single progress step of 100.
        assertEquals(List.of("start", "progress 100", "finish"), recorder.calls);

        Recorder again = new Recorder();
        DownloadManagerFirebase.Companion.getSharedInstance()
                .download(DataDownloadType.AppTranslatorSupport, "cancel.json", again);
        AppData.waitFor(() -> true);
        // Asking again for a file that is already copied records start and nothing else: no
        // progress and no finish.
        assertEquals(List.of("start"), again.calls);
    }
}
