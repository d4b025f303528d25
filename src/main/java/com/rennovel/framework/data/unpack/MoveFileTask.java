/*
 * Moves the files one unzip task extracted from its output directory into the final target
 * directory, retrying the leftovers. It takes the directory list and the set of extracted files
 * from the unzip task at construction, first creates every directory, then renames files in rounds
 * up to maxTryTimes, keeping only those that failed for the next round. Start and finish are
 * reported back to the owning UnpackTask, whose finishTask receives null on success or the failure
 * cause.
 */
package com.rennovel.framework.data.unpack;

import android.util.Log;

import com.rennovel.framework.data.unpack.excpeiton.UnzipTaskException;

import java.io.File;
import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class MoveFileTask extends CostTimeTask implements Runnable {
    private UnpackTask unpackTask;
    private File sourceDir;
    private File targetDir;
    private final int maxTryTimes;
    /**
     * Files still to move; each round replaces it with the ones whose rename failed.
     */
    private Set<String> files;
    private Set<String> paths;
    private Throwable cause;

    public MoveFileTask(UnpackTask unpackTask, UnzipFileTask unzipTask, File targetDir, int maxTryTimes) {
        this.unpackTask = unpackTask;
        this.maxTryTimes = maxTryTimes;
        this.sourceDir = unzipTask.getOutputDir();
        this.targetDir = targetDir;
        this.files = unzipTask.getSuccessFiles();
        this.paths = unzipTask.getPaths();
    }

    public String name() {
        return "[ MoveFileTask : " + this.sourceDir.getName() + " ] ";
    }

    private void move() {
        this.start();
        this.unpackTask.startTask(this);

        for (String path : this.paths) {
            UnpackTask.mkdirs(new File(this.targetDir, path));
        }

        Throwable failure = null;
        Log.e("unpak", this.name() + " | move [dir] start | " + this.sourceDir + " => " + this.targetDir);

        // times ends at the attempt count and is zero-based in log lines. An interrupt flag, which
        // the sleep below sets again, ends the method with no stop and no finishTask call.
        for (this.times = 0; this.times < this.maxTryTimes; ++this.times) {
            if (Thread.interrupted()) {
                return;
            }

            try {

                // A failed mkdirs uses up an attempt with no sleep and leaves failure as it was. An
                // attempt that gets through clears it.
                if (!UnpackTask.mkdirs(this.targetDir)) {
                    Log.e("unpak", this.name() + " | move [dir] failed | create dir failed : " + this.targetDir + " | times ： " + this.times);
                    continue;
                }

                // Example: five files with two renames failing leave a two-entry set, and the next
                // round tries only those two.
                this.files = this.doMove(this.files);
                failure = null;
            } catch (Throwable t) {
                failure = t;
            }

            if (failure == null && this.files.isEmpty()) {
                this.stop();
                Log.e("unpak", this.name() + " | move [dir] done success | " + this.sourceDir + " => " + this.targetDir + " | times ： " + this.times + " | costTime : " + this.getCostTime() + " | sleepTime : " + this.getSleepTime());
                // cause is still null here, since it is only assigned after the loop.
                this.unpackTask.finishTask(this, this.cause);
                return;
            }

            Log.e("unpak", this.name() + " | move [dir] failed | " + this.sourceDir + " => " + this.targetDir + " | times ： " + this.times, failure);
            // Reached when a round threw or left files behind.
            this.sleep(300L);
        }

        // Rounds that never threw but never emptied the set still fail, with an UnzipTaskException
        // counting the leftovers; with maxTryTimes of zero only this check decides.
        if (null == failure && !this.files.isEmpty()) {
            String taskName = this.name();
            String msg = taskName + " | failed move " + this.sourceDir + " => " + this.targetDir + " | failed files size : " + this.files.size();
            failure = new UnzipTaskException(msg);
        }

        this.cause = failure;
        this.stop();
        Log.e("unpak", this.name() + " | move [dir] done failed | " + this.sourceDir + " => " + this.targetDir + " | failed files size : " + this.files.size() + " | costTime : " + this.getCostTime() + " | sleepTime : " + this.getSleepTime(), failure);
        this.unpackTask.finishTask(this, this.cause);
    }

    /**
     * Returns a sorted set of the files that could not be renamed; an empty result means the round
     * moved everything.
     */
    private SortedSet<String> doMove(Collection<String> files) {
        SortedSet<String> leftFiles = new TreeSet<>();

        for (String file : files) {
            boolean moved = this.renameTo(file);
            if (!moved) {
                leftFiles.add(file);
            }
        }

        return leftFiles;
    }

    private boolean renameTo(String file) {
        File sourceFile = new File(this.sourceDir, file);
        File targetFile = new File(this.targetDir, file);
        boolean moved = false;
        Throwable failure = null;

        try {
            // Each file's parent directory is created first, so nested folders not listed in paths
            // still work.
            File targetDir = targetFile.getParentFile();
            if (!UnpackTask.mkdirs(targetDir)) {
                Log.e("unpak", this.name() + " |  move [file] failed | create dir failed : " + targetDir);
                return false;
            }

            // File.renameTo reports failure as false rather than throwing; anything thrown is
            // still caught and logged with the warning.
            moved = sourceFile.renameTo(targetFile);
        } catch (Throwable t) {
            failure = t;
        }

        if (!moved) {
            Log.w("unpak", this.name() + " | move [file] failed | " + sourceFile + " => " + targetFile, failure);
        } else {
            Log.d("unpak", this.name() + " | move [file] success | " + sourceFile + " => " + targetFile);
        }

        return moved;
    }

    /**
     * A task that has not run yet also counts as successful, since cause starts null.
     */
    public boolean isSuccess() {
        return null == this.cause;
    }

    public Throwable getCause() {
        return this.cause;
    }

    public void run() {
        this.move();
    }

    public String toString() {
        return this.name();
    }
}
