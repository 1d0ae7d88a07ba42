// Stand-in for mobile-ffmpeg (not served): statistics listener.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
