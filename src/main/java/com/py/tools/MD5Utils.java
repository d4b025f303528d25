/*
 * Computes a file's MD5 as a 32-digit lowercase hex string with two readers, FileInputStream and
 * RandomAccessFile. Both readers share the same digest, padding and error handling, and return an
 * empty string for a null, missing or unreadable file. testGetMD5 hashes md5.apk in the public
 * Downloads folder with both readers on a new thread and logs each hash with its elapsed
 * milliseconds.
 */
package com.py.tools;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static final String TAG = "MD5Utils";

    // 在后台线程中分别用两种方式计算下载目录中 md5.apk 的MD5并记录耗时
    public static void testGetMD5(){
        Log.e(TAG,"=================== testGetMD5 start ===========================");


        // Hashing runs on a new thread, so testGetMD5 returns at once and the results appear only
        // in the log.
        testGetMD5Runnable run=new testGetMD5Runnable();
        new Thread(run).start();

    }

    public static class testGetMD5Runnable implements Runnable{
        @Override
        public void run() {
            try {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/md5.apk";
                Log.e(TAG, "=================== testGetMD5Runnable start ===========================");
                long t1 = System.currentTimeMillis();
                File fi = new File(path);
                String md5 = getFileMd5(fi);
                long useTime =System.currentTimeMillis() - t1;
                Log.e(TAG, "=================== FileInputStream:"+md5+"_"+useTime+" ===========================");

                long t2 = System.currentTimeMillis();
                String md5ByRandomAccess = getFileMd5ByRandomAccessFile(fi);
                long useTime2 =System.currentTimeMillis() - t2;
                Log.e(TAG, "=================== RandomAccessFile:"+md5ByRandomAccess+"_"+useTime2+" ===========================");

                Log.e(TAG, "=================== testGetMD5Runnable end =========================== ");
            } catch (Exception e) {
                // Exceptions are logged here instead of escaping run.
                Log.e(TAG, "=================== testGetMD5Runnable Exception begin ===========================");
                Log.e(TAG, e.toString());
                Log.e(TAG, "=================== testGetMD5Runnable Exception end   ===========================");
            }
        }
    }

    // 用 FileInputStream 计算文件MD5，失败时返回空串
    public static String getFileMd5(File file) {
        MessageDigest messageDigest = null;
        FileInputStream in = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // A null or missing file gives the same empty string as any caught failure, so callers
            // cannot tell these cases apart.
            if (file == null || !file.exists()) {
                return "";
            }

            in = new FileInputStream(file);

            // 10485760 bytes is 10 MiB (10 × 1024 × 1024), allocated on every call.
            byte[] buf = new byte[10485760];  //十兆
            int len;

            // Only the first len bytes go to the digest, since the last read rarely fills the
            // buffer.
            while ((len = in.read(buf)) > 0) {
                messageDigest.update(buf, 0, len);
            }

            // Signum 1 keeps the 16-byte digest non-negative, but toString(16) drops leading
            // zeros, so a digest starting with byte 0x0a yields 31 digits.
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            String hashCode = bigInt.toString(16);

            // 补全32位
            while (hashCode.length() < 32) {
                // Left-pads to 32 digits; in the 0x0a example one '0' is prepended.
                hashCode = "0" + hashCode;
            }

            return hashCode;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on success and failure alike; a close error is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after a caught exception.
        return "";
    }

    // 用 RandomAccessFile 计算文件MD5，失败时返回空串
    public static String getFileMd5ByRandomAccessFile(File file) {
        MessageDigest messageDigest = null;
        RandomAccessFile in = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            if (file == null || !file.exists()) {
                return "";
            }
            in = new RandomAccessFile(file, "r");
            byte[] buf = new byte[10485760];
            int len = 0;
            // Same loop, hex conversion and padding as getFileMd5, so both methods give the same
            // string for the same file.
            while ((len = in.read(buf)) != -1) {
                messageDigest.update(buf, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            String hashCode = bigInt.toString(16);

            //补全32位
            while (hashCode.length() < 32) {
                hashCode = "0" + hashCode;
            }
            return hashCode;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

}
