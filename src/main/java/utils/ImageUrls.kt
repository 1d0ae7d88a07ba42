package utils

object ImageUrls {
    /** The backend keeps each image's small copy in a "50pc/" folder beside it. */
    fun getUrl(url: String, thumb: Boolean): String {
        if (!thumb) return url
        val cut = url.lastIndexOf('/') + 1
        return url.substring(0, cut) + "50pc/" + url.substring(cut)
    }
}
