/*
 * Sends log messages to Logcat when isLog is set and, when IS_WRITE_LOG_TO_LOCAL is set, appends
 * them to one text file per day under external storage. i and e check the two flags separately, so
 * a message can go to both outputs, to one, or to neither. writeLogtoFile builds the file name
 * from today's date, and delFile rebuilds the same name to remove that file. Both are synchronized
 * on the class, so the shared date formats are used by one thread at a time.
 */
package com.syvano.delivery.ctoc.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log统一管理类
 * <p>
 */
public class MyLogUtils {

    /**
     * Goes in front of each caller tag for Logcat, so tag "Net" is logged as "IQDII#Net".
     */
    private static final String TAG = "IQDII#";//log的时候 log的tag
    /**
     * Starts false, so nothing reaches Logcat until a caller sets it.
     */
    public static boolean isLog;

    /**
     * 是否需要写入到本地.默认false
     */
    public static boolean IS_WRITE_LOG_TO_LOCAL = false;

    /**
     * Read once when the class loads, so the folder is fixed for the life of the process.
     */
    private static String MYLOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getPath() + "/tradebook/log";// 日志文件在sdcard中的路径
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized methods below.
     */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日志的输出格式
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式

    private static String MYLOGFILEName = "Log.txt";// 本类输出的日志文件名称

    private static File logDir;

    public static void i(String tag, String string) {
        if (isLog) {
            Log.i(TAG + tag, string);
        }
        if (IS_WRITE_LOG_TO_LOCAL)
            writeLogtoFile("III", "IQDII#", string);
    }

    public static void e(String tag, String string) {
        if (isLog) {
            Log.e(TAG + tag, string);
        }
        if (IS_WRITE_LOG_TO_LOCAL)
            writeLogtoFile("III", "IQDII#", string);
    }


    private static synchronized void writeLogtoFile(String mylogtype, String tag, String text) {
        Date nowtime = new Date();
        // The file name becomes "JYB__" + yyyy-MM-dd + "_Log.txt", so every message from one
        // calendar day goes into one file.
        String needWriteFiel = logfile.format(nowtime);
        String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype
                + "    " + tag + "    " + text;
        File dir = new File(MYLOG_PATH_SDCARD_DIR);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the folder can't be made, FileWriter throws
            // IOException below, and that is caught and printed.
            dir.mkdirs();
        }
        File file = new File(MYLOG_PATH_SDCARD_DIR, "JYB__" + needWriteFiel + "_" + MYLOGFILEName);
        // Append mode keeps the earlier lines of the same day. Both writers are closed even when
        // the write fails.
        try (FileWriter filerWriter = new FileWriter(file, true);// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
             BufferedWriter bufWriter = new BufferedWriter(filerWriter)) {
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is rebuilt from the current date, so only today's file is deleted and files from
     * earlier days stay.
     */
    public static synchronized void delFile() {// 删除日志文件
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        File file = new File(MYLOG_PATH_SDCARD_DIR, "JYB__" + needWriteFiel + "_"
                + MYLOGFILEName);
        if (file.exists()) {
            file.delete();
        }
    }
}
