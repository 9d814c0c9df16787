/*
 * Room queries over the user_streaks table, where rows are keyed by the day column. The DAO offers
 * a live Flow of every row, a one-shot read of every row, a lookup by day, a bulk insert that
 * replaces rows on conflict, and an update of a row's reward status.
 */
package com.example.safevpn.data.local.streaks

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.safevpn.data.model.streaks.UserStreak
import kotlinx.coroutines.flow.Flow

@Dao
interface StreaksDao {

    @Query("SELECT * FROM user_streaks")
    fun getAllStreaks(): Flow<List<UserStreak>>

    /**
     * One-shot snapshot, unlike getAllStreaks, whose Flow emits again after each change to the
     * table.
     */
    @Query("SELECT * FROM user_streaks")
    suspend fun getStreaks(): List<UserStreak>

    /**
     * The parameter is matched against day, not a separate id column; null comes back when no row
     * has that day.
     */
    @Query("SELECT * FROM user_streaks WHERE day = :id")
    suspend fun getStreaksById(id: Int): UserStreak?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStreaks(streaks: List<UserStreak>)

    @Query("""    
        UPDATE user_streaks    
        SET rewardStatus = :status, lastClaimedTime = :timestamp     
        WHERE day = :id    
    """)
    /**
     * Nothing is written when no row has this day. The status is stored as text.
     */
    suspend fun updateRewardStatus(id: Int, status: String, timestamp: Long)
}
