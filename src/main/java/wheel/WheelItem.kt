package wheel

/** One segment of the lucky wheel: its colour and the two lines of text drawn on it. */
data class WheelItem(val color: Int, val topText: String, val bottomText: String)
