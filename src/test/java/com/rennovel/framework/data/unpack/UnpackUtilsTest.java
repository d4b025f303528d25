/*
 * Drives UnpackUtils.unpack end to end. Each test builds zip packs (an asset file, entries of an
 * expansion file, or in-memory bytes that are truncated or delayed), unpacks them into a target
 * folder, and then waits until the static currentTask field goes back to null. The callback gets
 * one JSON string per pack that unpacks; a pack that still fails after its retries gives none. The
 * target ends up without a temp folder. distributeFiles is also checked directly for the order in
 * which it deals packs sorted by size.
 */
package com.rennovel.framework.data.unpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnpackUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The callback may run on worker threads, so the list is synchronized.
     */
    private final List<String> callbacks = Collections.synchronizedList(new ArrayList<>());

    /** Waits until the running unpack has finished and freed its slot. */
    public static void awaitIdle() throws Exception {
        // currentTask is private and static, so reflection reads it; each test's next step relies
        // on the previous unpack having cleared it.
        Field current = UnpackUtils.class.getDeclaredField("currentTask");
        current.setAccessible(true);
        // Polls every 20 ms for up to 10 seconds; if the task is still set after that, the final
        // assertEquals fails the test instead of hanging it.
        long until = System.currentTimeMillis() + 10000;
        while (current.get(null) != null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals(null, current.get(null));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * entries alternates entry name and text content, so an odd count throws on entries[i + 1].
     */
    private File zip(String name, String... entries) throws Exception {
        File file = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void packsFromAssetsAndExpansionZipLandInTheTarget() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // zip creates main.obb through the temporary folder, and the block below then overwrites
        // it so its only entry, obb_pack.zip, holds the bytes of the inner zip.
        File obb = zip("main.obb", "obb_pack.zip", "");
        File inner = zip("obb_pack.zip", "root.txt", "from obb", "deep/x/y.txt", "y");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(obb))) {
            out.putNextEntry(new ZipEntry("obb_pack.zip"));
            out.write(Files.readAllBytes(inner.toPath()));
            out.closeEntry();
        }
        ZipResourceFile expansion = new ZipResourceFile(obb.getPath());
        List<PackFile> packs = new ArrayList<>();
        // readme.txt and data/level1.txt, asserted below, come from this asset pack.
        packs.add(new PackFile("packs/demo_pack.zip", 100, new AssetsInputStreamOpener(activity)));
        // getEntries maps each entry name in the expansion file to a length, and each entry
        // becomes one pack read through that file.
        for (Map.Entry<String, Long> entry : expansion.getEntries().entrySet()) {
            packs.add(new PackFile(entry.getKey(), entry.getValue(), new OBBInputStreamOpener(expansion)));
        }
        File dest = tmp.newFolder("dest");

        UnpackUtils.unpack(2, activity, (name, json) -> callbacks.add(json), packs, dest.getPath(), 3, 10);
        awaitIdle();

        // There is one "1" callback per pack that unpacked: here two packs, the asset pack and
        // obb_pack.zip.
        assertEquals(Arrays.asList("1", "1"), callbacks);
        assertEquals("pack readme\n", read(new File(dest, "readme.txt")));
        assertEquals("level one\n", read(new File(dest, "data/level1.txt")));
        assertEquals("from obb", read(new File(dest, "root.txt")));
        assertEquals("y", read(new File(dest, "deep/x/y.txt")));
        // The unpack leaves no temp folder in the target once it finishes.
        assertFalse(new File(dest, "temp").exists());
    }

    @Test
    public void aCorruptPackFailsWithoutCallbackAfterItsRetries() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] whole = Files.readAllBytes(zip("good.zip", "a.txt", "some text that is long enough").toPath());
        // Only the first 40 bytes are kept, which cuts the zip short, so every attempt fails.
        byte[] truncated = Arrays.copyOf(whole, 40);
        int[] opened = {0};
        PackFile corrupt = new PackFile("corrupt.zip", truncated.length, path -> {
            opened[0]++;
            return new ByteArrayInputStream(truncated);
        });
        File dest = tmp.newFolder("dest");

        UnpackUtils.unpack(1, activity, (name, json) -> callbacks.add(json),
                Collections.singletonList(corrupt), dest.getPath(), 3, 10);
        awaitIdle();

        assertTrue(callbacks.isEmpty());
        // The pack was opened three times, once per attempt; this matches the 3 passed to unpack.
        assertEquals(3, opened[0]);
        assertFalse(new File(dest, "a.txt").exists());
        assertFalse(new File(dest, "temp").exists());

        // a target that is a file leaves no folder to unzip into
        PackFile good = new PackFile("good.zip", whole.length, path -> new ByteArrayInputStream(whole));
        // The target path is an ordinary file here, so even a good pack produces no callback.
        UnpackUtils.unpack(1, activity, (name, json) -> callbacks.add(json),
                Collections.singletonList(good), tmp.newFile("blocked").getPath(), 3, 10);
        awaitIdle();
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void theJobEndsOnlyOnceEveryPackIsSettled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Even an empty pack list must clear currentTask; if it didn't, awaitIdle would time out
        // and fail.
        UnpackUtils.unpack(1, activity, (name, json) -> callbacks.add(json),
                Collections.<PackFile>emptyList(), tmp.newFolder("none").getPath(), 3, 10);
        awaitIdle();

        byte[] whole = Files.readAllBytes(zip("late.zip", "late.txt", "late").toPath());
        PackFile corrupt = new PackFile("corrupt.zip", 40, path -> new ByteArrayInputStream(Arrays.copyOf(whole, 40)));
        // corrupt fails at once, while late opens only after 600 ms, so the job must wait for late
        // even after corrupt has settled; one "1" means one success.
        PackFile late = new PackFile("late.zip", whole.length, path -> {
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new ByteArrayInputStream(whole);
        });
        File dest = tmp.newFolder("dest");
        UnpackUtils.unpack(2, activity, (name, json) -> callbacks.add(json), Arrays.asList(corrupt, late), dest.getPath(), 3, 10);
        awaitIdle();
        assertEquals(Arrays.asList("1"), callbacks);
        assertEquals("late", read(new File(dest, "late.txt")));
    }

    @Test
    public void aPassCutShortIsReadAgainOverWhatItWrote() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder digits = new StringBuilder();
        java.util.Random random = new java.util.Random(1);
        // The 20000 digits from a fixed seed make b.txt large enough that cutting 1000 bytes from
        // the zip breaks the first read.
        for (int i = 0; i < 20000; i++) {
            digits.append(random.nextInt(10));
        }
        byte[] whole = Files.readAllBytes(zip("two.zip", "a.txt", "first", "b.txt", digits.toString()).toPath());
        int[] opened = {0};
        PackFile pack = new PackFile("two.zip", whole.length, path ->
                new ByteArrayInputStream(opened[0]++ == 0 ? Arrays.copyOf(whole, whole.length - 1000) : whole));
        File dest = tmp.newFolder("dest");

        UnpackUtils.unpack(1, activity, (name, json) -> callbacks.add(json), Collections.singletonList(pack), dest.getPath(), 3, 10);
        awaitIdle();
        assertEquals(Arrays.asList("1"), callbacks);
        assertEquals("first", read(new File(dest, "a.txt")));
        assertEquals(digits.toString(), read(new File(dest, "b.txt")));
    }

    @Test
    public void manyPacksOnTwoThreadsAllFinish() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] pack = Files.readAllBytes(zip("p.zip", "a/b.txt", "x").toPath());
        // 40 rounds of 3 packs should give 40 × 3 = 120 callbacks; each round waits for idle
        // before starting the next.
        for (int round = 0; round < 40; round++) {
            List<PackFile> packs = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                packs.add(new PackFile("p" + i + ".zip", pack.length, path -> new ByteArrayInputStream(pack)));
            }
            UnpackUtils.unpack(2, activity, (name, json) -> callbacks.add(json), packs,
                    tmp.newFolder("round" + round).getPath(), 3, 10);
            awaitIdle();
        }
        assertEquals(120, callbacks.size());
    }

    private static PackFile pack(String path, long length) {
        // The opener is null because these packs are only sorted and dealt, never opened.
        return new PackFile(path, length, null);
    }

    private static List<String> paths(List<PackFile> files) {
        List<String> result = new ArrayList<>();
        for (PackFile file : files) {
            result.add(file.getPath());
        }
        return result;
    }

    @Test
    public void distributeFilesDealsFromTheHeadThenTheTail() {
        TreeSet<PackFile> set = new TreeSet<>(Arrays.asList(
                pack("A", 50), pack("B", 40), pack("C", 30), pack("D", 20), pack("E", 10)));
        // Sizes 50 down to 10 sort A to E, and the expected order puts the largest, A, straight
        // before the smallest, E, then C, B, D.
        assertEquals(Arrays.asList("A", "E", "C", "B", "D"), paths(UnpackUtils.distributeFiles(2, set)));

        // The sizes big, big + 1 and big + 2 differ, so the set orders them C, B, A by size, with
        // A largest.
        long big = 83232000L;
        TreeSet<PackFile> bigSet = new TreeSet<>(Arrays.asList(
                pack("A", big + 2), pack("B", big + 1), pack("C", big), pack("D", 5)));
        // three big packs take three slots although two were asked for
        assertEquals(Arrays.asList("A", "D", "B", "C"), paths(UnpackUtils.distributeFiles(2, bigSet)));
    }
}
