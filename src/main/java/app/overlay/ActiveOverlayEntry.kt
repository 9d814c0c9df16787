/*
 * The same kind-and-id pair, used by RewardTimerViewModel; toString prints it under the
 * ActiveOverlay name.
 */
package app.overlay

import kind.OverlayKind

data class ActiveOverlayEntry(
    val requestId: Long,
    val kind: OverlayKind,
) {
    override fun toString(): String = "ActiveOverlay(requestId=$requestId, kind=$kind)"
}
