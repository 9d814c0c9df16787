package kind

/**
 * What an overlay on the home screen shows; OverlayViewModel and RewardTimerViewModel hold one at a
 * time.
 */
interface OverlayKind
