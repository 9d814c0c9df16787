package app.tasks

import android.app.AlertDialog
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.safevpn.ui.fragment.CountryServersFragment
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import dialog.PermissionDialogListener

import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import okhttp3.Call
import okhttp3.EventListener

// One class serving many callback interfaces; `kind` selects the behaviour for `target`.
class MultiTaskAdapter(
    val target: Any?,
    val kind: Int,
) : ActivityResultCallback<Any?>,
    Continuation<Any?, Any?>,
    EventListener.Factory,
    SwipeRefreshLayout.OnRefreshListener
{

    // The function-only constructor fixes kind 20, so get() invokes the function and requires it
    // to return a String.
    constructor(function: Function0<*>) : this(function, 20)

    // Every call gets the same listener.
    override fun create(call: Call): EventListener = target as EventListener

    fun get(): Any? {
        val target = this.target
        return when (kind) {
            // Throws if the function returns null or a non-String.
            20 -> (target as Function0<*>).invoke() as String
            // The other kinds (ads SDK enum messages, a player position message and a log
            // message builder) are not part of this build.
            else -> throw UnsupportedOperationException("MultiTaskAdapter.get kind $kind")
        }
    }

    // kind 1: pull-to-refresh on the country servers list loads the servers again. The collector
    // of the servers state stops the refresh indicator when the load succeeds or fails.
    override fun onRefresh() {
        val fragment = target as CountryServersFragment
        fragment.viewModel.connect(fragment.requireContext())
    }

    override fun onActivityResult(result: Any?) {
        val target = this.target
        // result must be a Boolean carrying the grant outcome, otherwise the cast throws.
        val isGranted = result as Boolean
        when (kind) {
            2 -> {
                val fragment = target as HomeFragment
                if (isGranted) {
                    fragment.logEvent("notification_permission_allowed")

                    fragment.refreshState()
                    fragment.connectionViewModel.connect()
                } else {
                    // The denial is logged only when a rationale may be shown, i.e. the user
                    // denied before without blocking further prompts.
                    if (fragment.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                        fragment.logEvent("notification_permission_denied")
                    }
                    // Connection proceeds even without notification permission; only the logged
                    // events differ from the granted branch.
                    fragment.refreshState()
                    fragment.connectionViewModel.connect()
                }
            }

            else -> {
                val fragment = target as ChatAIFragment
                if (isGranted) {
                    fragment.logEvent("chat_ai_mic_permission_granted")
                    fragment.startListening()
                } else {
                    fragment.logEvent("chat_ai_mic_permission_denied")
                    // With a rationale available, a dialog offers listener mode 0. Otherwise a
                    // toast plus a dialog with modes 1 and 2 is shown.
                    if (fragment.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                        fragment.logEvent("chat_ai_mic_permission_rationale")
                        AlertDialog.Builder(fragment.context).setTitle(fragment.getString(2132018214))
                            .setMessage(fragment.getString(2132018505))
                            .setPositiveButton(fragment.getString(2132017793), PermissionDialogListener(fragment, 0))
                            .setNegativeButton(fragment.getString(2132017350), null).show()
                    } else {
                        Toast.makeText(fragment.requireContext(), "Record audio permission denied", Toast.LENGTH_SHORT).show()
                        fragment.logEvent("chat_ai_mic_permission_settings_dialog")
                        AlertDialog.Builder(fragment.context).setTitle(fragment.getString(2132018214))
                            .setMessage(fragment.getString(2132018776))
                            .setPositiveButton(fragment.getString(2132018182), PermissionDialogListener(fragment, 1))
                            .setNegativeButton(fragment.getString(2132017350), PermissionDialogListener(fragment, 2)).show()
                    }
                }
            }
        }
    }

    override fun then(task: Task<Any?>): Any? = when (kind) {
        // Kind 4 (crash report enqueue result) is not part of this build.
        4 -> throw UnsupportedOperationException("MultiTaskAdapter.then kind 4")

        5 -> {
            (target as CountDownLatch).countDown()
            null
        }

        // Chains the producer's task, so the continuation yields a Task.
        6 -> (target as Callable<*>).call() as Task<*>
        else -> {
            (target as Runnable).run()
            // The Runnable runs synchronously, then an already completed task with a null result
            // is returned.
            Tasks.forResult(null)
        }
    }
}
