/*
 * Wraps android.util.Log, deriving each tag from the calling file's name and appending a
 * "(File.java:line)" location, both found by walking the current thread's stack. All public
 * methods do nothing while isLogger is false. logContent pads short text to 50 characters and
 * splits text longer than 2048 characters into chunks logged one by one. tagLocation and
 * logLocation share lastLogMethod, and each blanks or replaces its output when it matches the
 * value last stored by either.
 */
package com.syvano.delivery.ctoc.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log日志打印工具类
 */

public class LogUtil {
    private static final int TYPE_LOG_D = 2;
    private static final int TYPE_LOG_E = 3;
    private static final int TYPE_LOG_I = 1;
    private static String TAG = "LogUtil";
    public static boolean isLogger = true;
    private static String jumpKeyWord = "  at. ";
    private static String lastLogMethod = "";

    public static void i(Object message) {

        if (isLogger) {
            // Tag and chunking are computed before logLocation, so lastLogMethod is updated in
            // that order on every call.
            Log.i(tagLocation(0), logContent("" + message, TYPE_LOG_I) + logLocation(0));
        }
    }

    /**
     * jumpStack skips that many extra frames, so a helper that wraps LogUtil can report its own
     * caller instead of itself.
     */
    public static void i(Object message, int jumpStack) {

        if (isLogger) {
            Log.i(tagLocation(jumpStack), logContent("" + message, TYPE_LOG_I) + logLocation(jumpStack));
        }
    }

    public static void d(Object message) {

        if (isLogger) {
            Log.d(tagLocation(0), logContent("" + message, TYPE_LOG_D) + logLocation(0));
        }
    }

    public static void d(Object message, int jumpStack) {

        if (isLogger) {
            Log.d(tagLocation(jumpStack), logContent("" + message, TYPE_LOG_D) + logLocation(jumpStack));
        }
    }

    public static void e(Object message) {

        if (isLogger) {
            Log.e(tagLocation(0), logContent("" + message, TYPE_LOG_E) + logLocation(0));
        }
    }

    /**
     * 打印错误抛出的异常
     */
    public static void e(String message,Exception e) {

        if (isLogger) {
            // The throwable is passed to Log.e so its stack trace is printed. This message is
            // neither padded nor split.
            Log.e(tagLocation(0), message + logLocation(0),e);
        }
    }

    public static void json(String json) {
        if (isLogger) {
            String message = formatJson(json);
            Log.i(tagLocation(0), logContent(message, TYPE_LOG_I) + logLocation(0));
        }
    }

    public static void json(String msg, String json) {
        if (isLogger) {
            String message = msg + formatJson(json);
            Log.i(tagLocation(0), logContent(message, TYPE_LOG_I) + logLocation(0));
        }
    }

    private static String formatJson(String json) {
        String message = json;
        try {
            // String.valueOf turns null into "null", which then falls into the format-error branch
            // instead of throwing.
            json = String.valueOf(json).trim();
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                // Pretty-prints with a two-space indent. Any other leading character, or a parse
                // failure, prefixes the text with the error label.
                message = jsonObject.toString(2);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                message = jsonArray.toString(2);
            } else {
                message = "Json格式有误: " + json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message = "Json格式有误: " + json;
        }
        return message;
    }

    /**
     * 打印的内容和一行标识的类名
     */
    private static String logContent(String message, final int log_type) {
        //保持标识线同等长度
        if (message.length() < 50) {
            // For example, a 12-character message gets 38 trailing spaces, so each location suffix
            // starts at the same column. Messages of 50 to 2048 characters are left as they are.
            int size = 50 - message.length();
            if (size > 0) {
                StringBuilder spacing = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    spacing.append(" ");
                }
                message += spacing.toString();
            }
        } else if (message.length() > LOG_MAX_LENGTH) {

            // For example, 5000 characters give 2 chunks, logged here as 0-2047 and 2048-4095, and
            // the remaining 904 are returned for the caller to log. Exactly 4096 characters
            // returns only the continuation prefix.
            int chunkCount = message.length() / LOG_MAX_LENGTH;     // integer division
            for (int i = 0; i < chunkCount; i++) {
                int max = LOG_MAX_LENGTH * (i + 1);
                String chunk = message.substring(LOG_MAX_LENGTH * i, max);
                if (i == 0) {
                    switch (log_type) {
                        case TYPE_LOG_I:
                            // tagLocation(1) adds a frame because this call comes through
                            // logContent rather than straight from a public method.
                            Log.i(tagLocation(1), "打印分" + chunkCount + "条显示 :" + chunk);
                            break;
                        case TYPE_LOG_D:
                            Log.d(tagLocation(1), "打印分" + chunkCount + "条显示 :" + chunk);
                            break;
                        case TYPE_LOG_E:
                            Log.e(tagLocation(1), "打印分" + chunkCount + "条显示 :" + chunk);
                            break;
                    }
                } else {
                    switch (log_type) {
                        case TYPE_LOG_I:
                            Log.i(tagLocation(1), "接上条↑" + chunk);
                            break;
                        case TYPE_LOG_D:
                            Log.d(tagLocation(1), "接上条↑" + chunk);
                            break;
                        case TYPE_LOG_E:
                            Log.e(tagLocation(1), "接上条↑" + chunk);
                            break;
                    }
                }
            }
            int index = LOG_MAX_LENGTH * chunkCount;
            message = "接上条↑" + message.substring(index, message.length());
        }
        return message;
    }

    /**
     * 获取点击跳转行数  (LogUtil.java:###)
     */
    private static StringBuilder logLocation(int jumpStack) {
        StackTraceElement stack = getLogStackTrace(jumpStack);
        StringBuilder sb = new StringBuilder();
        sb.append(jumpKeyWord);
        sb.append(" ");
        sb.append("(");
        sb.append(stack.getFileName());
        sb.append(":");
        sb.append(stack.getLineNumber() + ")");

        // A location identical to the last stored value is replaced by an empty suffix.
        if (sb.toString().equals(lastLogMethod)) {
            sb = new StringBuilder("");
        } else {
            lastLogMethod = sb.toString();
        }

        return sb;
    }

    /**
     * 获取 打印的 TAG
     */
    private static String tagLocation(int jumpStack) {
        StackTraceElement stack = getLogStackTrace(jumpStack);
        StringBuilder sb = new StringBuilder();
        // Keeps the part before the first dot, so "HttpUtil.java" becomes the tag "HttpUtil".
        sb.append(stack.getFileName().split("\\.")[0]);
        if (sb.toString().equals(lastLogMethod)) {
            sb = new StringBuilder("LogUtil");
        } else {
            lastLogMethod = sb.toString();
        }
        return sb.toString();
    }

    private static final int LOG_MAX_LENGTH = 2048;

    /**
     * 获取log所在的堆栈信息的方法
     */
    private static StackTraceElement getLogStackTrace(int jumpstack) {
        StackTraceElement caller = null;
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();

        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement e = stackTrace[i];
            if (e.getClassName().equals(LogUtil.class.getName())) {
                // The first LogUtil frame is getLogStackTrace itself, followed by tagLocation or
                // logLocation, then the public method, so +3 reaches the caller. logContent's
                // extra level is matched by its jumpStack of 1.
                caller = stackTrace[i + 3 + jumpstack];
                break;
            }
        }
        return caller;
    }

    public static void setLogTag(String tag) {
        // TAG is only stored here; tags come from the stack, not from this field.
        TAG = tag;
    }

    /**
     * 是否打印Log
     */
    public static void setIsLog(boolean logger) {
        isLogger = logger;
    }



}
