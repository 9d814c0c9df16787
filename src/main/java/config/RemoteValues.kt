package config

/**
 * Values that a remote config may set for the lucky wheel. 0 means "not set": the wheel screen then
 * starts with its own default number of spins.
 */
object RemoteValues {
    @JvmField
    var spinnerCount: Int = 0
}
