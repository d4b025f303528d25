/*
 * Extracts one zip pack into an output directory, retrying the whole pack up to maxTryTimes times.
 * The first pass over the stream extracts every entry. After a pass completes, a later attempt
 * reopens the stream and extracts only the entries listed in failedFiles, removing each one that
 * now succeeds. Each entry gets up to three write attempts, and entries whose path resolves
 * outside the output directory are skipped. The owning UnpackTask is told when the task starts
 * and, with the final cause, when it finishes; a null cause means success.
 */
package com.rennovel.framework.data.unpack;

import android.util.Log;

import com.rennovel.framework.data.unpack.excpeiton.UnzipTaskException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipFileTask extends CostTimeTask implements Runnable {

    /**
     * The three sizes are 8192-byte read chunks, 65536 bytes of input buffering and a 131072-byte
     * write batch.
     */
    private static final int BYTE_SIZE = 8 * 1024;
    private static final int READ_BUFFER_SIZE = 8 * BYTE_SIZE;
    private static final int WRITE_BUFFER_SIZE = 2 * READ_BUFFER_SIZE;
    private PackFile packFile;
    private String zipFile;
    private File outputDir;
    /**
     * Sorted sets of the extracted entry names and of their parent directories. failedFiles holds
     * the names still to redo on a later pass.
     */
    private Set<String> successFiles = new TreeSet<>();
    private Set<String> paths = new TreeSet<>();
    private Set<String> failedFiles = new HashSet<>();
    /**
     * Reused for every entry of this task, and reset before each file so no bytes carry over.
     */
    private ByteArrayOutputStream bufferStream = new ByteArrayOutputStream(WRITE_BUFFER_SIZE);

    private final int maxTryTimes;
    private UnpackTask unpackTask;
    /**
     * Null until the task ends, and it stays null on success; isSuccess reads it.
     */
    private Throwable cause;

    public UnzipFileTask(UnpackTask unpackTask, PackFile packFile, File outputDir, int maxTryTimes) {
        this.maxTryTimes = maxTryTimes;
        this.packFile = packFile;
        this.zipFile = this.packFile.getPath();
        this.outputDir = outputDir;
        this.unpackTask = unpackTask;
    }

    @Override
    public String name() {
        return "[ UnzipFileTask : " + zipFile + " ] ";
    }

    private InputStream getInputStream() throws Exception {
        InputStream inputStream = packFile.getInputStream();
        // A stream from the PackFile takes precedence; otherwise the owning UnpackTask opens
        // zipFile by its path.
        return inputStream != null ? inputStream : unpackTask.openInputStream(zipFile);
    }

    private void unzip() {
        start();
        unpackTask.startTask(this);
        Log.e("unpak", name() + " | unzip [zipPack] start" + " | " + zipFile);
        byte[] buffer = new byte[BYTE_SIZE];
        // Counts completed passes. It only rises when unzipEntries returns normally, so after an
        // attempt that throws midway, the next attempt extracts every entry again.
        int passes = 0;
        // times is the attempt counter. With maxTryTimes of zero or less the loop never runs, and
        // because failedFiles is empty the task finishes with a null cause.
        times = 0;
        Throwable throwable = null;
        while (times < maxTryTimes) {
            // Thread.interrupted clears the flag as it tests it; the method then returns without
            // reaching either result branch.
            if (Thread.interrupted()) {
                return;
            }
            try {
                // A failed mkdirs uses up an attempt with no pause, and is the error reported if
                // no attempt gets further.
                if (!UnpackTask.mkdirs(outputDir)) {
                    Log.e("unpak", name() + " | unzip [zipPack] failed | create dir failed : " + outputDir + " | times ： " + times);
                    throwable = new UnzipTaskException(name() + " | create dir failed : " + outputDir);
                    times++;
                    continue;
                }
                try (InputStream is = getInputStream();
                     BufferedInputStream bis = new BufferedInputStream(is, READ_BUFFER_SIZE);
                     ZipInputStream zis = new ZipInputStream(bis)) {
                    unzipEntries(passes, zis, buffer);
                    passes++;
                }
                // A completed pass clears any error left by an earlier attempt, so success then
                // depends only on failedFiles.
                throwable = null;
            } catch (Throwable e) {
                throwable = e;
            }
            // Example with maxTryTimes 3: pass 0 fails entries a and b; the second attempt redoes
            // only those two and a succeeds; the third redoes b, which succeeds, ending with times
            // at 2.
            if (throwable == null && failedFiles.isEmpty()) {
                stop();
                Log.e("unpak", name() + " | unzip [zipPack] done success"
                        + " | " + zipFile
                        + " | times ： " + times
                        + " | costTime : " + getCostTime()
                        + " | sleepTime : " + getSleepTime());
                unpackTask.finishTask(this, cause);
                return;
            }
            Log.e("unpak", name() + " | unzip [zipPack] failed" + "|" + zipFile + "| times ： " + times, throwable);
            // Pauses 100 ms before the next attempt, including after the last failed one.
            sleep(100);
            times++;
        }
        // A clean final pass that still left failed entries becomes an error, so a pack with
        // entries left unextracted is reported with a non-null cause.
        if (throwable == null && !failedFiles.isEmpty()) {
            String message = name() + " | finish unzip " + zipFile + " | failed files size : " + failedFiles.size();
            throwable = new UnzipTaskException(message);
        }
        cause = throwable;
        stop();
        Log.e("unpak", name() + " | unzip [zipPack] done failed"
                        + " | " + zipFile
                        + " | failed files size : " + failedFiles.size()
                        + " | costTime : " + getCostTime()
                        + " | sleepTime : " + getSleepTime(), throwable);
        unpackTask.finishTask(this, cause);
    }

    private boolean isGoOn(int passes) {
        // Pass 0 always reads the whole archive. On later passes the loop can stop once
        // failedFiles is empty, since nothing else needs redoing.
        return passes == 0 || !failedFiles.isEmpty();
    }

    /**
     * On later passes only entries that failed before are extracted; getNextEntry reads past the
     * rest.
     */
    private boolean isNeedUnzip(int passes, ZipEntry entry) {
        if (passes == 0) {
            return true;
        }
        return failedFiles.contains(entry.getName());
    }

    private void unzipEntries(int passes, ZipInputStream zis, byte[] buffer) throws IOException {
        ZipEntry entry = null;
        try {
            while ((entry = zis.getNextEntry()) != null) {
                if (!isNeedUnzip(passes, entry)) {
                    continue;
                }
                // An error from one entry is caught here and marks only that entry failed, so the
                // pass moves on to the next entry.
                try {
                    switch (unzipEntry(buffer, zis, entry)) {
                        case OK:
                            successFiles.add(entry.getName());
                            failedFiles.remove(entry.getName());
                            String parent = new File(entry.getName()).getParent();
                            if (parent != null) {
                                paths.add(parent);
                            }
                            break;
                        // PASS records nothing, so skipped entries and directory entries count as
                        // neither succeeded nor failed.
                        case FAILED:
                            failedFiles.add(entry.getName());
                        default:
                            break;
                    }
                } catch (Throwable e) {
                    Log.w("unpak", name() + " | unzip [entry] failed | " + entry.getName(), e);
                    failedFiles.add(entry.getName());
                }
                if (!isGoOn(passes)) {
                    break;
                }
            }
        } catch (Throwable e) {
            // An error that escapes the per-entry catch, such as one from getNextEntry, first
            // closes the current entry and then goes to the retry handling in unzip.
            if (entry != null) {
                try {
                    zis.closeEntry();
                } catch (Throwable closeEntryThrowable) {
                    Log.w("unpak", name() + " | unzip [entry] failed | close entry failed : " + entry.getName(), closeEntryThrowable);
                }
            }
            throw e;
        }
        // Only reached with a live entry when the loop stopped early
        if (entry != null) {
            try {
                zis.closeEntry();
            } catch (Throwable closeEntryThrowable) {
                Log.w("unpak", name() + " | unzip [entry] failed | close entry failed : " + entry.getName(), closeEntryThrowable);
            }
        }
    }

    private UnzipResult unzipEntry(byte[] buffer, ZipInputStream zis, ZipEntry entry) throws IOException {
        if (entry == null) {
            return UnzipResult.PASS;
        }

        // The entry name is joined to outputDir and checked after canonical resolution, so a name
        // such as ../x that points outside the directory is skipped as PASS.
        String zipEntryName = outputDir + "/" + entry.getName();
        File file = new File(zipEntryName);
        if (!isInsideOutputDir(file)) {
            Log.w("unpak", name() + " | unzip [entry] skipped | outside output dir : " + entry.getName());
            return UnzipResult.PASS;
        }
        // A directory entry is itself the directory to create; a file entry needs its containing
        // directory.
        File parent = entry.isDirectory() ? file : file.getParentFile();

        // Up to three tries per entry, with 10 ms pauses between them and none after the third;
        // after three misses the entry is FAILED.
        for (int tryCount = 0; tryCount < 3; tryCount++) {
            boolean success = true;
            if (!UnpackTask.mkdirs(parent)) {
                success = false;
                Log.e("unpak", name() + " |  unzip [entry] failed | create dir failed : " + parent);
            }

            // Directory entries, and file entries whose path is already a directory, end here as
            // soon as the path is a directory.
            if (file.isDirectory()) {
                return UnzipResult.PASS;
            }

            // A file already at the path, from an earlier try or pass, is overwritten below.
            if (!file.exists() && !file.createNewFile()) {
                success = false;
                Log.w("unpak", name() + " | unzip [entry] failed | createNewFile failed : " + file + " | times " + tryCount);
            }

            if (success) {
                bufferStream.reset();
                int length;
                // Passing false truncates the file, so bytes left by an earlier attempt are
                // replaced.
                try (FileOutputStream fos = new FileOutputStream(file, false)) {
                    while ((length = zis.read(buffer, 0, buffer.length)) != -1) {
                        // Chunks collect in bufferStream and are written out once the next chunk
                        // would exceed WRITE_BUFFER_SIZE. With full 8192-byte reads, sixteen
                        // chunks fill 131072 bytes, and the seventeenth triggers the write before
                        // it is added.
                        if (bufferStream.size() + length > WRITE_BUFFER_SIZE) {
                            bufferStream.writeTo(fos);
                            bufferStream.reset();
                        }
                        bufferStream.write(buffer, 0, length);
                    }
                    // Writes whatever is left once the entry's data ends.
                    if (bufferStream.size() > 0) {
                        bufferStream.writeTo(fos);
                        bufferStream.reset();
                    }
                    return UnzipResult.OK;
                } catch (Throwable throwable) {
                    Log.w("unpak", name() + " | unzip [entry] failed | " + entry.getName() + " | times " + tryCount, throwable);
                }
            }
            if (tryCount < 2) {
                sleep(10);
            }
        }

        return UnzipResult.FAILED;
    }

    private boolean isInsideOutputDir(File file) throws IOException {
        // Canonical paths resolve .. and symbolic links, so the comparison sees where the file
        // actually lands.
        String base = outputDir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /out/ab2 from matching the base /out/ab,
        // and the equals case allows the output directory itself.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    public File getOutputDir() {
        return outputDir;
    }

    /**
     * Returns a read-only view, while getPaths returns its set directly.
     */
    public Set<String> getSuccessFiles() {
        return Collections.unmodifiableSet(successFiles);
    }

    public String getZipFile() {
        return zipFile;
    }

    public PackFile getPackFile() {
        return packFile;
    }

    public Set<String> getPaths() {
        return paths;
    }

    @Override
    public boolean isSuccess() {
        return cause == null;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    @Override
    public void run() {
        unzip();
    }

    @Override
    public String toString() {
        return name();
    }

    private enum UnzipResult {
        OK,
        FAILED,
        PASS;
    }
}
