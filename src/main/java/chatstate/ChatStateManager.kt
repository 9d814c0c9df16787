package chatstate

/** Singleton (ServiceProvider id 14) handed to VpnConnectionViewModel; it holds no state of its own. */
class ChatStateManager
