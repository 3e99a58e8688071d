/*
 * Static file helpers for log sending: they build the send-log directory path under the app's
 * files directory, pack a list of files into one zip archive, delete a directory's plain files and
 * then the directory, and copy one file to another. Each helper logs its start and end through
 * Logger. makeZipFile reports I/O failures only through the log and a null result, and copyFile
 * reports them only through the log. No state is shared between calls.
 */
package com.android.alog;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilFile {

    private static final String TAG = "UtilFile";

    // 各種パス関連メソッド
    ///////////////////////////////////////////////////////////////////////////////////////

    public static String getSendLogPath(Context context) {
        // A null context throws here, while makeZipFile returns null for bad arguments.
        if (context == null) {
            throw new IllegalArgumentException("bad argument");
        }
        // Only the path string is built: the app-private files directory plus "/sendlog". The
        // directory itself is not created here.
        return context.getFilesDir().getPath() + "/" + "sendlog";
    }
    ///////////////////////////////////////////////////////////////////////////////////////

    // ZIP作成関連メソッド
    ///////////////////////////////////////////////////////////////////////////////////////
    public static String makeZipFile(Context context, String[] srcFilePaths, String[] entryFileName,
                                      String zipFileName, String outputDir) {
        Logger.logDebug(TAG, "start - makeZipFile(Context, String[], String[], String");
        // Null arrays or an empty zip name give null before any file is opened.
        if (context == null || srcFilePaths == null || entryFileName == null ||
                zipFileName == null || zipFileName.equals("")) {
            Logger.logError(TAG, "makeZipFile : bad argument1");
            return null;
        }
        // Paths and entry names pair by index, so the two arrays must have the same length.
        if (srcFilePaths.length != entryFileName.length) {
            Logger.logError(TAG, "makeZipFile : bad argument2");
            return null;
        }

        // The loop below reads these local copies, so the caller's arrays are not read again after
        // this point.
        String[] setSrcFilePath = new String[srcFilePaths.length];
        String[] setSrcFileName = new String[entryFileName.length];
        int srcLength = setSrcFilePath.length;
        for (int i = 0; i < srcLength; i++) {
            setSrcFilePath[i] = srcFilePaths[i];
            setSrcFileName[i] = entryFileName[i];
        }
        // One slot per source keeps every opened stream reachable, so the finally block can close
        // each one even when a later source fails.
        BufferedInputStream[] src = new BufferedInputStream[srcFilePaths.length];
        // For example, outputDir "out" and zipFileName "a.zip" give "out/a.zip". An existing file
        // at that path is overwritten.
        String zipPath = outputDir + "/" + zipFileName;
        final int BUFFER = 1024;
        byte[] buffer = new byte[BUFFER];
        ZipOutputStream zip;
        try {
            // If the output cannot be opened, for example because its directory is missing, null
            // is returned before any source is opened.
            zip = new ZipOutputStream(new FileOutputStream(zipPath));
        } catch (FileNotFoundException e) {
            Logger.logErrorWithThrowable(TAG, "FileNotFoundException1", e);
            Logger.logDebug(TAG, "end1 - makeZipFile(Context, String[], String[], String");
            return null;
        }
        String ret = null;
        try {
            for (int i = 0, lengh = setSrcFilePath.length; i < lengh; i++) {
                String srcName = setSrcFilePath[i];
                String destName = setSrcFileName[i];
                // A missing source throws FileNotFoundException, which is an IOException, so the
                // loop ends with ret still null.
                src[i] = new BufferedInputStream(new FileInputStream(srcName));
                // Entry names are stored as given. A repeated name makes putNextEntry throw
                // ZipException, and the whole call returns null.
                zip.putNextEntry(new ZipEntry(destName));
                int offset;
                // read returns up to 1024 bytes per call and -1 at the end, so a 2500-byte file is
                // written as 1024, 1024 and 452 bytes.
                while ((offset = src[i].read(buffer, 0, buffer.length)) != -1) {
                    if (offset != -1) {
                        zip.write(buffer, 0, offset);
                    }
                }
                zip.closeEntry();
            }
            // Set only after every entry has been written and closed, so a non-null return means
            // all sources were copied in.
            ret = zipPath;
        } catch (IOException e) {
            Logger.logErrorWithThrowable(TAG, "IOException2", e);
        } finally {
            // Sources are closed before the zip. An exception while closing one source ends this
            // loop, but the zip close below still runs.
            try {
                for (BufferedInputStream src1 : src) {
                    if (src1 != null) {
                        src1.close();
                    }
                }
            } catch (IOException e) {
                Logger.logErrorWithThrowable(TAG, "IOException3", e);
            }

            // Closing the zip writes its central directory. An error here is only logged.
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e) {
                Logger.logErrorWithThrowable(TAG, "IOException4", e);
            }
        }
        Logger.logDebug(TAG, "end - makeZipFile : " + ret);
        return ret;
    }

    /**
     * Deletes the plain files directly inside dir and then dir itself. A null, empty or missing
     * path returns with no change. Subdirectories are not entered, so a directory that holds one
     * keeps it, and the final delete then returns false.
     */
    public static void removeDirectoryAndFile(String dir) {
        Logger.logDebug(TAG, "start - removeDirectoryAndFile(String)");
        if (dir == null || dir.equals("")) {
            return;
        }
        File targetFile = new File(dir);
        if (!targetFile.exists()) {
            Logger.logDebug(TAG, "end1 - removeDirectoryAndFile(String)");
            return;
        }
        if (targetFile.isDirectory()) {
            // targetFile配下のディレクトリ、ファイルを参照する
            File[] files = targetFile.listFiles();
            if (files != null) {      // nullでないことの確認
                for (File file : files) {
                    // A failed file delete is only logged, and the loop goes on to the next entry.
                    if (file.isFile()) { // ファイルなら削除する
                        if (!file.delete()) {
                            Logger.logDebug(TAG, "end2 - removeDirectoryAndFile(String) file delete false");
                        }
                    }
                }
            }
            // File.delete removes a directory only when it is empty, so this succeeds only if
            // every entry was removed above.
            if (!targetFile.delete()) {
                Logger.logDebug(TAG, "end3 - removeDirectoryAndFile(String)");
                return;
            }
        }
        Logger.logDebug(TAG, "end - removeDirectoryAndFile(String)");
        return;

    }
    ///////////////////////////////////////////////////////////////////////////////////////

    // ファイルコピー関連メソッド
    ///////////////////////////////////////////////////////////////////////////////////////
    static void copyFile(String srcFilePath, String destFilePath) {
        // Errors are only logged and the method returns normally either way. Opening the
        // destination creates the file or truncates an existing one.
        Logger.logDebug(TAG, "start - copyFile");
        try {
            FileInputStream fis = new FileInputStream(srcFilePath);
            FileChannel srcCh = fis.getChannel();
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(destFilePath);
            } catch (FileNotFoundException e) {
                // The source stream is closed before rethrowing because the finally block below is
                // not yet in effect. The outer catch then logs the error.
                fis.close();
                throw e;
            }
            FileChannel destCh = fos.getChannel();
            try {
                // A single transferTo call, starting at position 0, for the source size as read at
                // the moment of the call.
                srcCh.transferTo(0, srcCh.size(), destCh);
            } finally {
                // Closing each stream also closes its channel, so the channel closes that follow
                // have no further effect.
                fis.close();
                srcCh.close();
                fos.close();
                destCh.close();
            }
        } catch (FileNotFoundException fnfe) {
            Logger.logErrorWithThrowable(TAG, "copyFile FileNotFoundException", fnfe);
        } catch (IOException ioe) {
            Logger.logErrorWithThrowable(TAG, "copyFile IOException", ioe);
        }
        Logger.logDebug(TAG, "end - copyFile");
    }
    ///////////////////////////////////////////////////////////////////////////////////////

}
