package cropsize

/** Width and height typed in for a crop size. */
data class SizeInputData(val width: Float, val height: Float)
