/*
 * Checks three helpers with fixed expected values. MD5Utils hashes a file in two different ways,
 * and both must give the same lowercase hex text, with an empty string for a missing file or a
 * null file. ResLoader reads framework string, color and dimension resources, and returns null for
 * resource id 0 or a null Context. PluginBase builds a login JSON string that leaves out null
 * arguments.
 */
package com.py.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.rennovel.forDemo.PluginBase;
import com.rennovel.framework.util.view.ResLoader;
import com.rennovel.framework.util.view.ResType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileMd5OfAFileAndEmptyForAMissingOne() throws Exception {
        File file = tmp.newFile("a.txt");
        Files.write(file.toPath(), "hello".getBytes("UTF-8"));
        // Both readers must produce the same 32-character lowercase hex MD5 of the five bytes
        // written above.
        assertEquals("5d41402abc4b2a76b9719d911017c592", MD5Utils.getFileMd5(file));
        assertEquals("5d41402abc4b2a76b9719d911017c592", MD5Utils.getFileMd5ByRandomAccessFile(file));
        File empty = tmp.newFile("empty");
        // A zero-length file still yields the standard MD5 of empty input rather than an empty
        // string.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.getFileMd5ByRandomAccessFile(empty));
        // A file that doesn't exist, and a null File, both return "" instead of throwing.
        assertEquals("", MD5Utils.getFileMd5(new File(tmp.getRoot(), "missing")));
        assertEquals("", MD5Utils.getFileMd5ByRandomAccessFile(null));
    }

    @Test
    public void resLoaderReadsFrameworkResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("OK", ResLoader.loadRes(ResType.String, context, android.R.string.ok));
        // The Color case returns the packed ARGB int, so opaque black compares equal to
        // 0xff000000.
        assertEquals(0xff000000, ResLoader.loadRes(ResType.Color, context, android.R.color.black));
        assertEquals(context.getResources().getDimension(android.R.dimen.app_icon_size),
                ResLoader.loadRes(ResType.Dimension, context, android.R.dimen.app_icon_size));
        // Resource id 0 and a null Context both give null rather than an exception.
        assertNull(ResLoader.loadRes(ResType.String, context, 0));
        assertNull(ResLoader.loadRes(ResType.String, null, android.R.string.ok));
    }

    @Test
    public void assembleLoginPlatformParamLeavesOutNullValues() throws Exception {
        // The key is spelled platfrom_user_id, token comes before it, and each null argument drops
        // its key, down to "{}" when both are null.
        assertEquals("{\"token\":\"t\",\"platfrom_user_id\":\"u\"}", PluginBase.assembleLoginPlatformParam("t", "u"));
        assertEquals("{\"platfrom_user_id\":\"u\"}", PluginBase.assembleLoginPlatformParam(null, "u"));
        assertEquals("{}", PluginBase.assembleLoginPlatformParam(null, null));
    }
}
