package app.model

/** Tensor shape helpers used by TensorBuffer. */
object ComponentHolder {
    /** The number of elements a tensor of [shape] holds: the product of its dimensions (1 for no dimensions). */
    @JvmStatic
    fun elementCount(shape: IntArray): Int = shape.fold(1) { acc, d -> acc * d }
}
