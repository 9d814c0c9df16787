// Told when the home screen is resumed or shown again; both may move on from a stale destination.
package homenav

interface HomeNavigationListener {
    fun onHomeResumed()

    fun onHomeVisible()
}
