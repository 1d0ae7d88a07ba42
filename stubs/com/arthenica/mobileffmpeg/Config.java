// Stand-in for mobile-ffmpeg (not served): return codes, statistics callback and cancel.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
    static volatile StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** Cancels the execution with this id; 0 cancels every running one. */
    public static void nativeFFmpegCancel(long executionId) {
        FFmpeg.cancel(executionId);
    }
}
