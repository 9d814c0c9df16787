package app.ui.callbacks

import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// The new home's collectors in the form that the coroutine bodies NewUiHomeCoroutine and
// NewUiHomeStartCoroutine launch (a class over the fragment and a completion, which is always
// null), and those two bodies in the form the lifecycle collectors call (a suspending function
// that runs them in its own scope until it is cancelled).

class NewUiStateCollectorCoroutine(private val fragment: NewUiHomeFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.newUiStateCollectorCoroutine()
}

class NewUiFlowCollectorCoroutine(private val fragment: NewUiHomeFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.newUiFlowCollectorCoroutine()
}

class NewUiHomeStateCollector(private val fragment: NewUiHomeFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.collectHomeState()
}

class NewUiHomeFlowCollector(private val fragment: NewUiHomeFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.collectDataState()
}

class NewUiStateCollector(private val fragment: NewUiHomeFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = newUiStateCollector(fragment)
}

@Suppress("UNCHECKED_CAST")
internal suspend fun NewUiHomeFragment.newUiHomeCoroutine() {
    val fragment = this
    coroutineScope { launch(block = NewUiHomeCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit) }
}

@Suppress("UNCHECKED_CAST")
internal suspend fun newUiHomeStartCoroutine(fragment: NewUiHomeFragment) {
    coroutineScope { launch(block = NewUiHomeStartCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit) }
}
