package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.safevpn.data.model.search.SafeSearch
import com.example.safevpn.data.repository.SafeSearchRepositoryImpl
import dagger.hilt.internal.GeneratedComponentManagerHolder
import di.SingletonComponentImpl
import kotlinx.coroutines.launch

/**
 * The browser's history: the visits stored in search_db, newest last. The history emits only once
 * it holds a visit, so the start page keeps its site list until then.
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: SafeSearchRepositoryImpl =
        ((application as GeneratedComponentManagerHolder).generatedComponent() as SingletonComponentImpl)
            .safeSearchRepositoryProvider.get() as SafeSearchRepositoryImpl

    private val history = MutableLiveData<List<SafeSearch>>()
    val searchHistoryLiveData: LiveData<List<SafeSearch>> = history

    /** The time stamp of the last visit deleted. */
    val deleteHistory = MutableLiveData<Long>()

    init {
        viewModelScope.launch {
            repository.getSafeSearches().collect { list ->
                if (list.isNotEmpty() || history.value != null) history.value = list
            }
        }
    }

    fun observe(block: (SearchViewModel) -> Unit) = block(this)

    fun saveSearch(search: SafeSearch) {
        viewModelScope.launch { repository.insertSafeSearch(search) }
    }

    /** Deletes the visits stored at [timeStamp]. */
    fun deleteSearch(timeStamp: Long) {
        viewModelScope.launch {
            repository.deleteSafeSearch(timeStamp)
            deleteHistory.value = timeStamp
        }
    }
}
