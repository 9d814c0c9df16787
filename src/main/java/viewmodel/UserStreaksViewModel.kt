package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.example.safevpn.data.local.streaks.StreaksDBProvider
import com.example.safevpn.data.model.streaks.DailyRewards
import com.example.safevpn.data.model.streaks.RewardStatus
import com.example.safevpn.data.model.streaks.UiMappedStreaks
import com.example.safevpn.data.model.streaks.UserStreak
import com.example.safevpn.data.repository.StreaksRepositoryImpl
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The daily streaks screen: counts today's visit into the stored streak, then shows every daily
 * reward with the state of its streak day, re-mapped whenever the stored streak changes. Made by
 * the saved-state factory, which hands over the activity's application ([state] is not read).
 */
class UserStreaksViewModel(application: Application, state: SavedStateHandle) : AndroidViewModel(application) {
    private val repository: StreaksRepositoryImpl = StreaksDBProvider.repository(application)

    private val _userStreaks = MutableStateFlow<List<UiMappedStreaks>>(emptyList())
    val userStreaks: StateFlow<List<UiMappedStreaks>> = _userStreaks

    private var watchJob: Job? = null

    /** Counts today's visit, then (once) starts mapping the stored streak to the rewards list. */
    fun loadUserStreaks() {
        viewModelScope.launch {
            countVisit(repository, LocalDate.now())
            if (watchJob == null) {
                watchJob = launch {
                    repository.getAllStreaks().collect { streaks ->
                        _userStreaks.value = mapStreaks(streaks, DailyRewards.getStreakRewards(getApplication()))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A streak day is a row whose currentDate is the date it was visited (ISO, yyyy-MM-dd).
         * The first visit starts day 1; a visit on the day after the last visited day adds the
         * next day; a second visit on the same date adds nothing; a longer gap starts again at
         * day 1 and clears the older days. The visited day is READY to claim, the one after it
         * TOMORROW; an unclaimed day that is no longer today falls back to NONE.
         */
        suspend fun countVisit(repository: StreaksRepositoryImpl, today: LocalDate) {
            val date = today.toString()
            val streaks = repository.getStreaks()
            val last = streaks.filter { it.currentDate.isNotEmpty() }.maxByOrNull { it.day }
            when {
                last != null && last.currentDate == date -> return
                last != null && last.currentDate == today.minusDays(1).toString() -> {
                    val missed = streaks.filter { it.rewardStatus == RewardStatus.READY }
                        .map { it.copy(rewardStatus = RewardStatus.NONE) }
                    repository.insertStreaks(missed + newDay(last.day + 1, date))
                }
                else -> {
                    val cleared = streaks.map { UserStreak(it.day, 0L, "", RewardStatus.NONE) }
                    repository.insertStreaks(cleared + newDay(1, date))
                }
            }
        }

        private fun newDay(day: Int, date: String) = listOf(
            UserStreak(day, 0L, date, RewardStatus.READY),
            UserStreak(day + 1, 0L, "", RewardStatus.TOMORROW)
        )

        /**
         * One entry per daily reward, in the rewards' order, with the stored row of its day (or a
         * NONE row when the day has none) and the current streak day (the last visited one).
         */
        fun mapStreaks(streaks: List<UserStreak>, rewards: List<DailyRewards>): List<UiMappedStreaks> {
            val currentDay = streaks.filter { it.currentDate.isNotEmpty() }.maxOfOrNull { it.day } ?: 0
            return rewards.map { reward ->
                val streak = streaks.find { it.day == reward.day } ?: UserStreak(reward.day, 0L, "")
                UiMappedStreaks(streak, currentDay, reward)
            }
        }
    }
}
