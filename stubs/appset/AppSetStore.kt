// Stand-in for an ads SDK's store of the app set id: only the members this code calls.
package appset

class AppSetStore {
    @Volatile
    @JvmField
    var appSetId: String? = null
}
