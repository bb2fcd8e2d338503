/*
 * Checks the data setup that SetupDataViewModel starts as soon as it is made. The setup creates
 * folders, fetches support files, credentials and the word zip from the storage bucket, and
 * unpacks the zip into data_root. The second test points storage.bucket at an empty temporary
 * folder and plants its own zip before the view model is made.
 */
package com.garmedor.italian5000wordswithpictures.app_introductions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garmedor.italian5000wordswithpictures.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SetupDataViewModelTest {

    private File dir;

    @Before
    public void setUp() {
        AppData.clear();
        // Read once after clear; every expected path is relative to it.
        dir = AppData.dir();
    }

    @After
    public void tearDown() {
        // Drops the empty bucket the second test sets, so later tests fetch normally.
        System.clearProperty("storage.bucket");
    }

    @Test
    public void setupMakesFoldersFetchesFilesAndUnpacksTheWords() throws Exception {
        SetupDataViewModel viewModel = new SetupDataViewModel();
        // The wait ends only on a true result, so a failed setup never satisfies it.
        AppData.waitFor(() -> Boolean.TRUE.equals(viewModel.isDownloadFinished().getValue()));

        assertTrue(new File(dir, "game_data/background").isDirectory());
        assertTrue(new File(dir, "app_translator_support/confirm.json").isFile());
        assertTrue(new File(dir, "google_credentials/credential.json").isFile());
        assertTrue(new File(dir, "data/data_root.zip").isFile());
        assertTrue(new File(dir, "data_root/alljson.json").isFile());
        // Progress reaches 100 only once every step is done.
        assertEquals(100, (int) viewModel.getDownloadProgress().getValue());
    }

    /**
     * A zip that is there but not unpacked is unpacked as it is, with no fetch (the bucket is
     * empty); an entry that would land outside the package folder is skipped.
     */
    @Test
    public void plantedZipIsUnpackedWithoutFetchAndEscapingEntrySkipped() throws Exception {
        System.setProperty("storage.bucket", Files.createTempDirectory("bucket").toString());
        new File(dir, "data").mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "data/data_root.zip")))) {
            zip.putNextEntry(new ZipEntry("data_root/"));
            zip.putNextEntry(new ZipEntry("data_root/planted.json"));
            zip.write("[]".getBytes());
            // With ../ the name resolves into dir's parent, outside the folder the zip unpacks
            // into.
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write("x".getBytes());
        }

        SetupDataViewModel viewModel = new SetupDataViewModel();
        AppData.waitFor(() -> Boolean.TRUE.equals(viewModel.isDownloadFinished().getValue()));

        assertTrue(new File(dir, "data_root/planted.json").isFile());
        assertFalse(new File(dir.getParentFile(), "escaped.txt").exists());
        // Absent because only the planted zip was unpacked; nothing was fetched to replace it.
        assertFalse(new File(dir, "data_root/alljson.json").exists());
    }
}
