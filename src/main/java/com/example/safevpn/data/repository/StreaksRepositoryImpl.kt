/*
 * Pass-through over StreaksDao where each method forwards to the DAO method of the same name. The
 * only conversion is in updateRewardStatus, which stores the RewardStatus enum as text.
 */
package com.example.safevpn.data.repository

import com.example.safevpn.data.local.streaks.StreaksDao
import com.example.safevpn.data.model.streaks.RewardStatus
import com.example.safevpn.data.model.streaks.UserStreak
import kotlinx.coroutines.flow.Flow

class StreaksRepositoryImpl(private val streaksDao: StreaksDao) {
    fun getAllStreaks(): Flow<List<UserStreak>> {
        return streaksDao.getAllStreaks()
    }

    suspend fun getStreaks(): List<UserStreak> {
        return streaksDao.getStreaks()
    }

    suspend fun getStreaksById(id: Int): UserStreak? {
        return streaksDao.getStreaksById(id)
    }

    suspend fun insertStreaks(streaks: List<UserStreak>) {
        return streaksDao.insertStreaks(streaks)
    }

    suspend fun updateRewardStatus(
        id: Int,
        status: RewardStatus,
        timestamp: Long,
    ) {
        // The enum is written by its constant name, so renaming a constant means rows stored under
        // the old name no longer match it.
        return streaksDao.updateRewardStatus(id, status.name, timestamp)
    }
}
