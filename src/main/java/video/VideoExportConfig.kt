package video

/** Frame-rate choice of the video preview screen. */
object VideoExportConfig {
    var frameRate = 30
    var selectedSource = 0
    var selectedValue = 0
}
