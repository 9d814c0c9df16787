package app.model

// Represents a buffer tensor.
class TensorBuffer(var shape: IntArray) {
    var size: Int = ComponentHolder.elementCount(shape) // Total number of elements in the tensor
    /**
     * Sized from shape at construction; reassigning shape does not resize data.
     */
    var data: FloatArray = FloatArray(size) // Data stored in a flat float array
}
