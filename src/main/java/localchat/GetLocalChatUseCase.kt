package localchat

import com.example.safevpn.data.repository.LocalChatRepositoryImpl

/**
 * Gives the chat screen the repository it reads a session's messages from.
 */
class GetLocalChatUseCase(val repository: LocalChatRepositoryImpl)
