/*
 * Holds a three-part version number that is ordered field by field, equal only when all three
 * fields match, and printed as its parts joined by dots; for example, 1.2.3 sorts before 1.10.0.
 */
package app.model2

import util.BundleFactory

class Version(val minor: Int, val minor2: Int, val patch: Int) : Comparable<Version> {

    /**
     * Compares minor, then minor2, then patch, and returns the first nonzero result; 2.0.0 against
     * 1.9.9 is settled at the first step with a positive value.
     */
    fun compareWith(other: Version): Int {
        var result = this.minor.compareTo(other.minor)
        if (result != 0) {
            return result
        }

        result = this.minor2.compareTo(other.minor2)
        if (result != 0) {
            return result
        }

        return this.patch.compareTo(other.patch)
    }

    override fun compareTo(other: Version) = compareWith(other)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false

        if (minor != other.minor) return false
        if (minor2 != other.minor2) return false
        if (patch != other.patch) return false

        return true
    }

    override fun hashCode(): Int {
        var result = minor.hashCode() * 31
        result = BundleFactory.mixHash(minor2, result, 31)

        return patch.hashCode() + result
    }

    override fun toString() = "$minor.$minor2.$patch"
}
