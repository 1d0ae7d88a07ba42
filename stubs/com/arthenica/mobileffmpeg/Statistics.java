// Stand-in for mobile-ffmpeg (not served): statistics of a running execution.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    /** Encoded time so far, in milliseconds. */
    public int getTime() { return time; }
}
