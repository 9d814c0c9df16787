/*
 * Bundles the four local chat and session use cases into a single data class value, with generated
 * equality and copy.
 */
package chat.usecase

import localchat.GetLocalChatUseCase
import chatinsert.InsertLocalChatUseCase
import sessions.GetAllSessionsUseCase
import sessionmanage.ManageParticularSessionUseCase

data class LocalChatUseCases(
    val getLocalChatUseCase: GetLocalChatUseCase,
    val insertLocalChatUseCase: InsertLocalChatUseCase,
    val getAllSessionsUseCase: GetAllSessionsUseCase,
    val manageParticularSessionUseCase: ManageParticularSessionUseCase
)
