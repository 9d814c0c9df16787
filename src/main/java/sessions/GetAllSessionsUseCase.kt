package sessions

import com.example.safevpn.data.repository.LocalChatRepositoryImpl

/**
 * Gives the chat history the repository its sessions are listed from.
 */
class GetAllSessionsUseCase(val repository: LocalChatRepositoryImpl)
