/*
 * Checks AssetFileCopier.copyAssetIfChanged against a temporary file, using an asset that the
 * app's AssetManager can read. A file holding other bytes is overwritten with the asset's bytes. A
 * file that already holds them is left untouched, which shows as an unchanged modification time.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetFileCopierTest {

    // an asset of the Android framework, which every app's AssetManager reads
    private static final String ASSET = "images/android-logo-mask.png";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole asset for comparison, and the try-with-resources closes the stream.
     */
    private byte[] asset() throws Exception {
        try (InputStream in = context.getAssets().open(ASSET)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void copiesChangedAsset() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), new byte[]{1, 2, 3});

        AssetFileCopier.copyAssetIfChanged(context, ASSET, file.getPath());

        assertArrayEquals(asset(), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void leavesIdenticalFileAlone() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), asset());
        // A fixed modification time of 1000 ms lets the test detect any rewrite, since a write
        // would move it.
        file.setLastModified(1000L);

        AssetFileCopier.copyAssetIfChanged(context, ASSET, file.getPath());

        assertEquals(1000L, file.lastModified());
    }
}
