// Stand-in for an ad SDK's click-handled callback: only the members this code calls.
package app.clicks

/** Run once the click's URL has been handled. */
fun interface ClickCallback : Runnable
