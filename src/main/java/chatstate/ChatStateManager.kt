package chatstate

/**
 * The singleton the connection view model takes as its UI-config use case; it holds no state of
 * its own.
 */
class ChatStateManager
