package sessionmanage

import com.example.safevpn.data.repository.LocalChatRepositoryImpl

/**
 * Gives the chat screen the repository one session is fetched, saved or deleted through.
 */
class ManageParticularSessionUseCase(val repository: LocalChatRepositoryImpl)
