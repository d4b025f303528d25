/*
 * Starts at most one background unpack job at a time, and interleaves a sorted set of pack files
 * across buckets. unpack creates a fixed pool, builds a GameUnpackTask on it and stores it in
 * currentTask. The task sends unzip jobs to that pool and move jobs to its own single-thread
 * executor, tracks the bytes of packs being unzipped, and notifies the callback for each
 * successful move. At the end it logs per-task statistics and runs exit, which deletes temporary
 * files, shuts both executors down and clears currentTask so the next unpack call can start a new
 * job.
 */
package com.rennovel.framework.data.unpack;

import android.app.Activity;
import android.util.Log;

import com.rennovel.framework.callbacklistener.IExtendCallBack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UnpackUtils {

    /**
     * Packs whose length is at least this value count as big in distributeFiles, and each big pack
     * can raise the bucket count by one.
     */
    private static final long BIG_LENGTH = 83232000L;
    /**
     * Non-null while a job exists. It is volatile so the unlocked check in unpack sees both the
     * value set under the lock and the null written by exit on another thread.
     */
    private static volatile GameUnpackTask currentTask = null;

    public static void unpack(int unzipTaskCount, Activity activity, IExtendCallBack extendCallBack, Collection<PackFile> packFiles, String destDir,
                              int maxTryTimes, int sleepTime) {
        // A call made while a job exists returns silently; it is ignored, not queued. This first
        // check skips the lock in the common case, and the second check, under the class lock,
        // stops two callers that both saw null from each starting a job.
        if (currentTask != null) {
            return;
        }
        synchronized (UnpackUtils.class) {
            if (currentTask != null) {
                return;
            }
            // unzipTaskCount fixes the pool's thread count. The GameUnpackTask itself is submitted
            // to this same pool, which later also receives its UnzipFileTasks.
            ExecutorService unpackThreadPool = Executors.newFixedThreadPool(unzipTaskCount);
            currentTask = new GameUnpackTask(activity, extendCallBack, packFiles, destDir, unpackThreadPool, maxTryTimes, sleepTime);
            unpackThreadPool.submit(currentTask);
        }
    }

    /**
     * Splits the set into size buckets and then concatenates them. Each bucket first gets one file
     * from the front of the set's order, and the remaining files are dealt round-robin from the
     * back. Example with unzipCount 2 and five small files A to E: the buckets start as [A] and
     * [B], then E, D and C go to buckets 0, 1 and 0, giving A, E, C, B, D.
     */
    public static List<PackFile> distributeFiles(int unzipCount, SortedSet<PackFile> packFiles) {
        Deque<PackFile> deque = new LinkedList<>(packFiles);
        int bigZipSize = 0;
        for (PackFile file : deque) {
            if (file.getLength() >= BIG_LENGTH) {
                bigZipSize++;
            }
        }
        // There is at least one bucket per big file, so the bucket count grows when big files
        // outnumber unzipCount. If size exceeds the number of files, the extra buckets stay empty
        // and add nothing to the result.
        int size = Math.max(bigZipSize, unzipCount);
        List<List<PackFile>> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            List<PackFile> tempList = new ArrayList<>();
            list.add(tempList);
            PackFile file = deque.poll();
            if (file != null) {
                tempList.add(file);
            }
        }

        int index = 0;
        while (!deque.isEmpty()) {
            PackFile file = deque.pollLast();
            if (file == null) {
                continue;
            }
            List<PackFile> tempList = list.get(index % size);
            tempList.add(file);
            index++;
        }

        // The returned list carries no bucket markers; the buckets only shape the order.
        List<PackFile> files = new ArrayList<>();
        for (List<PackFile> packFileList : list) {
            files.addAll(packFileList);
        }
        return files;
    }

    /**
     * UnpackTask subclass that supplies the executors, asset access and logging hooks. Its
     * overridden hooks receive the start and finish events of unzip and move tasks.
     */
    private static class GameUnpackTask extends UnpackTask {

        /**
         * Keyed by task name, so a later task with the same name replaces the earlier entry, and
         * the logs come out in name order.
         */
        private Map<String, TaskStatistic> unzipTaskStatistics = new TreeMap<>();
        private Map<String, TaskStatistic> moveTaskStatistics = new TreeMap<>();
        /**
         * currentUnpackSize is the summed length of packs whose unzip has started but not
         * finished; maxUnpackSize is its peak, which the final log reports.
         */
        private long currentUnpackSize, maxUnpackSize;
        private long unzipSleepTime, moveSleepTime;
        private Activity activity;
        private IExtendCallBack extendCallBack;
        private ExecutorService unpackExecutorService, moveExecutorService;
        /**
         * Written in onStart and read in onAllFinish to compute costTime, possibly on different
         * threads.
         */
        private volatile long startAt;

        public GameUnpackTask(Activity unityActivity, IExtendCallBack unityCallback, Collection<PackFile> allFiles, String saveDir, ExecutorService executorService, int maxTryTimes, int sleepTime) {
            super(saveDir, maxTryTimes, sleepTime);
            this.activity = unityActivity;
            this.extendCallBack = unityCallback;
            this.unpackExecutorService = executorService;
            // A single thread means move tasks run one after another, in submission order.
            moveExecutorService = Executors.newSingleThreadExecutor();
            initFiles(allFiles);
        }

        @Override
        protected void submit(Runnable runnable) {
            // Routes by runtime type; a Runnable that is neither type is not submitted anywhere.
            if (runnable instanceof UnzipFileTask) {
                unpackExecutorService.submit(runnable);
            }
            if (runnable instanceof MoveFileTask) {
                moveExecutorService.submit(runnable);
            }
        }

        @Override
        protected void onStart() {
            startAt = System.currentTimeMillis();
        }

        @Override
        protected void onStartTask(UnzipFileTask task) {
            changeUnpackSize(task.getPackFile().getLength());
        }

        @Override
        protected InputStream openInputStream(String path) throws Exception {
            // Pack paths are opened from the activity's APK assets. UnzipFileTask falls back to
            // this only when its PackFile supplies no stream.
            return activity.getAssets().open(path);
        }

        @Override
        protected void onStartTask(MoveFileTask task) {
        }

        @Override
        protected void onFinishTask(UnzipFileTask task, List<UnzipFileTask> remaining, Throwable exception) {
            unzipSleepTime += task.getSleepTime();
            // Subtracting the length added in onStartTask keeps currentUnpackSize counting only
            // packs still in progress.
            changeUnpackSize(-task.getPackFile().getLength());
            TaskStatistic taskStatistic = new TaskStatistic(task);
            unzipTaskStatistics.put(taskStatistic.getName(), taskStatistic);
        }

        @Override
        protected void onFinishTask(MoveFileTask task, List<MoveFileTask> remaining, Throwable exception) {
            moveSleepTime += task.getSleepTime();
            // The callback fires once for each move that finished without an exception; failed
            // moves show up only in the statistics.
            if (exception == null) {
                extendCallBack.onResponse("解压回调成功通知!", "1");
            }
            TaskStatistic taskStatistic = new TaskStatistic(task);
            moveTaskStatistics.put(taskStatistic.getName(), taskStatistic);
        }

        @Override
        protected void onAllFinish(boolean isSuccess) {
            long costTime = System.currentTimeMillis() - startAt;
            if (isSuccess) {
                Log.e("unpak", " | Unpack all success | costTime : " + costTime + " | unzipSleepTime : "
                        + unzipSleepTime + " | moveSleepTime : " + moveSleepTime
                        + " | maxUnpackSize : " + maxUnpackSize);
            } else {
                int failUnzipSize = getFailUnzipTasks().size();
                int failMoveSize = getFailMoveTasks().size();
                Log.e("unpak", " | Unpack failed | costTime : " + costTime + " | unzipSleepTime : "
                        + unzipSleepTime + " | moveSleepTime : " + moveSleepTime
                        + " | failUnzipSize : " + failUnzipSize + " | failMoveSize : " + failMoveSize
                        + " | maxUnpackSize : " + maxUnpackSize);
            }
            logTaskStatistics("Unzip Task", unzipTaskStatistics.values());
            logTaskStatistics("Move Task", moveTaskStatistics.values());
            // A delay of zero means cleanup runs right away, on the calling thread.
            exit(0);
        }

        /**
         * Example: packs of 100 and 50 bytes start, giving current 150 and max 150. When the first
         * finishes, current drops to 50 while max stays 150.
         */
        private void changeUnpackSize(long changedLength) {
            currentUnpackSize += changedLength;
            if (currentUnpackSize > maxUnpackSize) {
                maxUnpackSize = currentUnpackSize;
            }
            Log.e("unpak", " | Unpack change size | currentUnpackSize : " + currentUnpackSize
                    + " | maxUnpackSize : " + maxUnpackSize);
        }

        private void exit(final long delay) {
            try {
                Log.e("unpak", " | CleanTask start, delay " + delay);
                if (delay > 0) {
                    Thread.sleep(delay);
                }
                Log.e("unpak", " | CleanTask start");
                deleteTempFiles();
                Log.e("unpak", " | CleanTask finish");
            } catch (Throwable e) {
                Log.e("unpak", " | CleanTask Exception", e);
            } finally {
                // shutdown lets already submitted tasks finish but accepts no new ones. Doing this
                // in finally also clears currentTask when cleanup throws, so a later unpack call
                // can start a new job.
                unpackExecutorService.shutdown();
                unpackExecutorService = null;
                moveExecutorService.shutdown();
                moveExecutorService = null;
                currentTask = null;
            }
        }

        private void logTaskStatistics(String taskName, Collection<TaskStatistic> values) {
            for (TaskStatistic statistic : values) {
                // Skips tasks that succeeded with a times count of zero or less (for unzip tasks,
                // success on the first attempt), so only retried or failed tasks are logged.
                if (statistic.isSuccess() && statistic.getTimes() <= 0) {
                    continue;
                }
                Log.e("unpak", " | " + taskName + " statistics"
                        + " | " + statistic.getName()
                        + " | costTime : " + statistic.getCostTime()
                        + " | success : " + statistic.isSuccess()
                        + " | unzipSleepTime : " + statistic.getSleepTime()
                        + " | moveSleepTime : " + statistic.getSleepTime()
                        + " | times : " + statistic.getTimes()
                        + " | message : " + statistic.getMessage());
            }
        }

        /**
         * Runnable form of exit with a stored delay, so the cleanup can be handed to an executor.
         */
        private class CleanTask implements Runnable {
            private long delay;

            private CleanTask(long delay) {
                this.delay = delay;
            }

            @Override
            public void run() {
                exit(delay);
            }
        }

    }

}
