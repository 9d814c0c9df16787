package listeners

import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment

/** The chat screen that ChatHistoryFragment resets when the last session is gone. */
class ChatResetListener(val fragment: ChatAIFragment)
