// Stand-in for a barcode library's Reed-Solomon Galois field types: only the members this code calls.
package reedsolomon

/** GF(size) built from [primitive]; [generatorBase] is the first root of the generator polynomial. */
class GenericGF(primitive: Int, @JvmField val size: Int, @JvmField val generatorBase: Int) {
    @JvmField val expTable = IntArray(size)
    @JvmField val logTable = IntArray(size)
    @JvmField val zero: GenericGFPoly

    init {
        var x = 1
        for (i in 0 until size) {
            expTable[i] = x
            x = x shl 1
            if (x >= size) x = (x xor primitive) and (size - 1)
        }
        for (i in 0 until size - 1) logTable[expTable[i]] = i
        zero = GenericGFPoly(this, intArrayOf(0))
    }

    fun multiply(a: Int, b: Int): Int =
        if (a == 0 || b == 0) 0 else expTable[(logTable[a] + logTable[b]) % (size - 1)]
}

/** A polynomial over [field], coefficients highest degree first, leading zeros stripped. */
class GenericGFPoly(@JvmField val field: GenericGF, coefficients: IntArray) {
    @JvmField val coefficients: IntArray
    @JvmField val degree: Int

    init {
        require(coefficients.isNotEmpty())
        var first = 0
        while (first < coefficients.size - 1 && coefficients[first] == 0) first++
        this.coefficients = coefficients.copyOfRange(first, coefficients.size)
        degree = this.coefficients.size - 1
    }

    /** Sum (equal to the difference in GF(2^m)): coefficients XORed, aligned at the constant term. */
    fun addOrSubtract(other: GenericGFPoly): GenericGFPoly {
        require(field == other.field) { "GenericGFPolys do not have same GenericGF field" }
        if (coefficients.size == 1 && coefficients[0] == 0) return other
        if (other.coefficients.size == 1 && other.coefficients[0] == 0) return this
        val (small, large) = if (coefficients.size > other.coefficients.size) other.coefficients to coefficients
            else coefficients to other.coefficients
        val sum = large.copyOf()
        val diff = large.size - small.size
        for (i in small.indices) sum[diff + i] = small[i] xor large[diff + i]
        return GenericGFPoly(field, sum)
    }
}
