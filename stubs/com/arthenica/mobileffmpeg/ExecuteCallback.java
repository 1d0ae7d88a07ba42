// Stand-in for mobile-ffmpeg (not served): end-of-execution listener.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
