package config

/** Settings picked on the video preview screen, read by the export and its progress. */
object ConfigLimits {
    var maxCount = 0
    var title = ""
    var ratio = ""
    var ratioValue = 0
    var frameRate = 30
    var selectedValue = 0
    var outputSize = 0
    var videoDuration = 10
    var limit = 0
    var minLimit = 0
    var limitValue = 0
    var ratioLimit = 0
}
