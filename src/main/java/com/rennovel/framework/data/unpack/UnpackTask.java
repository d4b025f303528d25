/*
 * Runs a whole unpack job: each pack is extracted into its own directory under output/temp by an
 * UnzipFileTask, and each successful extraction spawns a MoveFileTask that moves the results into
 * the output directory. Subclasses decide how tasks are scheduled through submit and receive
 * start, per-task finish and final callbacks. The four task lists are shared with worker threads
 * and changed under this object's monitor; once no unzip or move task is pending, onAllFinish gets
 * the overall result and the lists are cleared. initFiles must be called before run, which
 * iterates the pack list.
 */
package com.rennovel.framework.data.unpack;

import android.util.Log;

import com.rennovel.framework.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class UnpackTask implements Runnable {
    public static final String LOG_TAG = "unpak";
    private List<PackFile> zipFilePaths;
    private List<UnzipFileTask> unzipTasks = new ArrayList<>();
    private List<MoveFileTask> moveTasks = new ArrayList<>();
    private List<UnzipFileTask> failUnzipTasks = new ArrayList<>();
    private List<MoveFileTask> failMoveTasks = new ArrayList<>();
    private File tempDir;
    private File outputDir;
    /**
     * Serves both as the attempt count for creating the output directory and as each unzip task's
     * retry limit.
     */
    private int maxUnzipTime;
    private int maxMoveTime;

    public UnpackTask(String outputDir, int maxUnzipTime, int maxMoveTime) {
        String sp = "/";
        if (!outputDir.endsWith(sp)) {
            outputDir = outputDir + sp;
        }

        this.outputDir = new File(outputDir);
        this.maxUnzipTime = maxUnzipTime;
        this.maxMoveTime = maxMoveTime;
        // Temporary extraction goes under output/temp, which run asks FileUtil to delete at its
        // start.
        this.tempDir = new File(this.outputDir, "temp");
    }

    protected abstract void submit(Runnable task);

    protected abstract InputStream openInputStream(String path) throws Exception;

    protected abstract void onStart();

    protected abstract void onAllFinish(boolean success);

    protected abstract void onStartTask(UnzipFileTask task);

    protected abstract void onFinishTask(UnzipFileTask task, List<UnzipFileTask> remaining, Throwable cause);

    protected abstract void onStartTask(MoveFileTask task);

    protected abstract void onFinishTask(MoveFileTask task, List<MoveFileTask> remaining, Throwable cause);

    protected void initFiles(Collection<PackFile> files) {
        this.zipFilePaths = new ArrayList<>(files);
    }

    /**
     * The directory is named from FileUtil.getFileNameWithoutExtension of the pack path, directly
     * under tempDir.
     */
    private File getTempFile(PackFile entry) {
        String name = FileUtil.getFileNameWithoutExtension(entry.getPath());
        return new File(this.tempDir, name);
    }

    protected void deleteTempFiles() {
        String tempFilePath = this.tempDir.getAbsolutePath();
        FileUtil.deleteFile(tempFilePath);
    }

    public void run() {
        this.onStart();
        this.deleteTempFiles();

        // Up to maxUnzipTime tries, 100 ms apart; if all fail, the job carries on anyway.
        for (int i = 0; i < this.maxUnzipTime; ++i) {
            if (mkdirs(this.outputDir)) {
                break;
            }

            this.sleep(100L);
        }

        Log.e("unpak", " [Unpack Task] | create unzip task start ");
        List<UnzipFileTask> tasks = new ArrayList<>();

        for (PackFile zipFilePath : this.zipFilePaths) {
            File tempFile = this.getTempFile(zipFilePath);
            mkdirs(tempFile);
            tasks.add(new UnzipFileTask(this, zipFilePath, tempFile, this.maxUnzipTime));
        }

        // The full list is in place before any task is submitted, so an early finishTask never
        // sees an empty list and ends the job too soon. Submitting walks a copy, since tasks that
        // finish meanwhile leave the list.
        this.unzipTasks = tasks;

        for (UnzipFileTask task : new ArrayList<UnzipFileTask>(this.unzipTasks)) {
            Log.e("unpak", " [Unpack Task] | create unzip task : " + task + " | ");
            this.submit(task);
        }

        Log.e("unpak", " [Unpack Task] | create unzip task finish | size : " + tasks.size());
        // With no packs no task will call back, so the job ends here.
        if (this.zipFilePaths.isEmpty()) {
            // Taken under the monitor like the other finish paths, so onAllFinish and the clearing
            // run under the same lock.
            synchronized (this) {
                this.doAllFinish(true);
            }
        }
    }

    private void doAllFinish(boolean success) {
        this.onAllFinish(success);
        this.failMoveTasks.clear();
        this.moveTasks.clear();
        this.failUnzipTasks.clear();
        this.unzipTasks.clear();
    }

    void startTask(UnzipFileTask task) {
        synchronized (this) {
            this.onStartTask(task);
        }
    }

    void startTask(MoveFileTask task) {
        synchronized (this) {
            this.onStartTask(task);
        }
    }

    void finishTask(UnzipFileTask task, Throwable cause) {
        synchronized (this) {
            if (null == cause) {
                // Every successful unzip adds a move task, so in a job with any success the last
                // event is a move finishing, and that call ends the job.
                MoveFileTask moveTask = new MoveFileTask(this, task, this.outputDir, this.maxMoveTime);
                this.moveTasks.add(moveTask);
                this.unzipTasks.remove(task);
                // remaining is the live list, not a copy, so it changes as later tasks finish.
                this.onFinishTask(task, this.unzipTasks, null);
                Log.e("unpak", " [Unpack Task] | create & submit move task " + moveTask);
                this.submit(moveTask);
            } else {
                this.unzipTasks.remove(task);
                this.failUnzipTasks.add(task);
                this.onFinishTask(task, this.unzipTasks, cause);
            }

            if (!this.unzipTasks.isEmpty()) {
                return;
            }

            // Any unzip failure ends the job with false once all unzip tasks are done and no move
            // task is left. Otherwise the last move task reports completion.
            if (!this.failUnzipTasks.isEmpty() && this.moveTasks.isEmpty()) {
                // Example: of three packs, two fail to unzip; if the third's move is still pending
                // when the last failure arrives, this returns and that move's finish ends the job
                // with false through isSuccess, otherwise the job ends false here.
                this.doAllFinish(false);
            }
        }
    }

    void finishTask(MoveFileTask task, Throwable cause) {
        synchronized (this) {
            this.moveTasks.remove(task);
            if (null == cause) {
                this.onFinishTask(task, this.moveTasks, null);
            } else {
                this.failMoveTasks.add(task);
                this.onFinishTask(task, this.moveTasks, cause);
            }

            if (this.unzipTasks.isEmpty() && this.moveTasks.isEmpty()) {
                // isSuccess is read before doAllFinish clears the failure lists, so it still
                // reflects every failed unzip and move.
                this.doAllFinish(this.isSuccess());
            }
        }
    }

    /**
     * Returns true at once for any existing path; otherwise returns what File.mkdirs reports after
     * creating missing parents.
     */
    public static boolean mkdirs(File dir) {
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                Log.d("unpak", " | [UnpackTask] create dir " + dir + " success");
                return true;
            } else {
                Log.w("unpak", " | [UnpackTask] create dir " + dir + " failed");
                return false;
            }
        } else {
            return true;
        }
    }

    private void sleep(long time) {
        try {
            // An interrupt is logged and the wait cut short; the thread's interrupt flag stays
            // cleared.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            Log.w("unpak", "", e);
        }

    }

    public boolean isFinish() {
        return this.unzipTasks.isEmpty() && this.moveTasks.isEmpty();
    }

    public boolean isSuccess() {
        // False while any task is pending, and false after any recorded unzip or move failure.
        return this.isFinish() && this.failMoveTasks.isEmpty() && this.failUnzipTasks.isEmpty();
    }

    /**
     * These are read-only views, not copies, so they follow later changes to the lists, including
     * the clearing when the job ends.
     */
    public List<UnzipFileTask> getUnzipTasks() {
        return Collections.unmodifiableList(this.unzipTasks);
    }

    public List<MoveFileTask> getMoveTasks() {
        return Collections.unmodifiableList(this.moveTasks);
    }

    public List<UnzipFileTask> getFailUnzipTasks() {
        return Collections.unmodifiableList(this.failUnzipTasks);
    }

    public List<MoveFileTask> getFailMoveTasks() {
        return Collections.unmodifiableList(this.failMoveTasks);
    }
}
