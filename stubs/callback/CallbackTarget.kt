// Stand-in for a callback library's target type: only the members this code calls.
package callback

/** What a function callback is attached to. */
interface CallbackTarget
