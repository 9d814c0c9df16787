/*
 * Shows a searchable list of the servers in `ServerListHolder.serverGroups`, filtered by city or
 * country name. Each shown list is reordered so premium and free servers alternate. Typing is
 * debounced through a main-thread `Handler`: each change cancels pending posts and schedules a
 * filter 100 ms later. On view creation the full list loads, the keyboard opens after a delay, and
 * the adapter is told which server is selected. Taps on rows go to `ServerSelectHandler`, and
 * back, close or dismiss hides the keyboard and closes the dialog.
 */
package app.ui.callbacks

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.referral.ui.ServerAdapter
import app.ui.card.SearchBarBinding
import app.vpn.servers.ServerListHolder
import app.vpn.servers.setDebouncedClickListener
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import javax.inject.Inject

class ServerSearchDialogFragment : HiltFragmentBase() {

    /**
     * Inflated on first access from the activity's inflater, so it needs an attached activity
     * then. `onCreateView` returns this one root every time.
     */
    val binding by lazy {
        val root = requireActivity().layoutInflater
            .inflate(R.layout.search_bar, null, false)
        SearchBarBinding.bind(root)
    }

    @Inject lateinit var preference: SharedPreference

    internal val adapter by lazy { ServerAdapter() }

    /**
     * Shared by the focus task and the search debounce, so clearing it affects both.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Focuses the field and asks for the soft keyboard with an implicit request.
     */
    val focusRunnable: Runnable = Runnable {
        binding.searchField.requestFocus()
        val imm = requireContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.searchField, InputMethodManager.SHOW_IMPLICIT)
    }
    val debounceMillis = 100L

    fun applySearchQuery(query: String?) {
        // Blank input, such as "" or "   ", shows every server and hides the placeholder.
        if (query.isNullOrBlank()) {
            showAllServers()
        } else {
            // The match is case-insensitive on either city or country. A null city or country
            // counts as no match.
            val filtered = ServerListHolder.serverGroups.filter { server ->
                server.city_name?.contains(query, ignoreCase = true) == true ||
                        server.country?.contains(query, ignoreCase = true) == true
            }
            val filteredInterleaved = interleaveServers(filtered)
            adapter.servers.clear()
            adapter.servers.addAll(filteredInterleaved)
            adapter.notifyDataSetChanged()
            // The placeholder is shown only when the filter leaves nothing to list.
            binding.textinputPlaceholder.visibility =
                if (filteredInterleaved.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun showAllServers() {
        val interleaved = interleaveServers(ServerListHolder.serverGroups)
        adapter.servers.clear()
        adapter.servers.addAll(interleaved)
        adapter.notifyDataSetChanged()
        binding.textinputPlaceholder.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in `onCreate`, before the view is created.
        setStyle(
            STYLE_NORMAL,
            R.style.Theme_Material3_Dark_Dialog_MinWidth
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops a pending focus task from the handler so the keyboard is not reopened after
        // dismissal.
        handler.removeCallbacks(focusRunnable)
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            // For example, a 48 px navigation bar with an 800 px keyboard gives 800. With the
            // keyboard hidden the IME inset is 0, so padding falls back to 48.
            val bottom = maxOf(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom, ime.bottom)
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // ✅ Log once when screen is visible
        if (activity is MainActivity) {
            (activity as MainActivity).logAnalyticsEvent("vpn_search_list_screen_displayed")
        }

        binding.recyclerView.adapter = adapter

        // ✅ Setup layout
        binding.searchContainer.visibility = View.VISIBLE


        binding.searchField.requestFocus()
        // The focus task runs 350 ms after this post.
        binding.searchField.postDelayed({
            focusRunnable.run() // ✅ show keyboard after short delay
        }, 350)

        // An empty query takes the show-all path, filling the adapter before the selection is set
        // below.
        applySearchQuery("") // ✅ load default list

        // The stored server is looked up only when the last choice is neither smart location nor
        // empty. Otherwise nothing is marked selected.
        if (preference.lastServerSmartLocation != "smart_location" &&
            preference.lastServerSmartLocation != ""
        ) {
            val ip = preference.selectedServer?.ipaddress
            val port = preference.selectedServer?.port
            // Matches on both IP and port. If no server is stored, both are null, and only an
            // entry with null IP and port could match.
            val match = ServerListHolder.serverGroups.find {
                it.ipaddress == ip && it.port == port
            }
            Log.d("SERVER_CHECK_TAG", "servers adapter init: associated server is ${match?.city_name}")
            // With no match, the premium server is used, which may itself be null.
            adapter.selectedServer = match ?: ServerListHolder.premiumServer
            if (adapter.selectedServer == null) {
                adapter.selectedServer = null
            }
        } else {
            adapter.selectedServer = null
        }


        //debounce search
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()
                // Clears every pending post on the shared handler, so fast typing filters once.
                // Typing "par" quickly runs only the query "par", 100 ms after the last key.
                handler.removeCallbacksAndMessages(null)

                handler.postDelayed({ applySearchQuery(query) }, debounceMillis)
            }
        })

        (activity as? MainActivity)?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            // Leaving with nothing selected and no premium server resets the location row to the
            // fastest-location entry before dismissing.
            if (adapter.selectedServer == null) {
                if (ServerListHolder.premiumServer == null) {
                    (requireActivity() as MainActivity).updateLocation(
                        R.drawable.smart_logo,
                        "Fastest Location",
                        "Super Fast Connect"
                    )
                }
            }
            // The callback is tied to `viewLifecycleOwner`, so it stops handling back once the
            // view is destroyed.
            dismiss()
        }
        binding.searchIcon.setDebouncedClickListener {
            applySearchQuery(binding.searchField.text.toString())
        }

        // ✅ Close
        binding.closeSearch.setDebouncedClickListener { dismiss() }

        // ✅ Keyboard Search Action
        binding.searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard is closed before filtering, and returning true consumes the search
                // action.
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.searchField.windowToken, 0)
                applySearchQuery(binding.searchField.text.toString())
                true
            } else false
        }

        binding.recyclerView.setOnScrollChangeListener { _, _, _, _, _ ->
        }

        // The second argument selects the search-dialog behavior in `ServerSelectHandler`.
        adapter.clickListener = ServerSelectHandler(this, 1)
    }

    // Alternates two premium servers with three free ones; servers without a premium flag are left out
    fun interleaveServers(servers: List<ServerData>): List<ServerData> {
        // An empty input is returned as the same list instance, not a copy.
        if (servers.isEmpty()) return servers

        val premium = servers.filter { it.premium == true }
        val free = servers.filter { it.premium == false }

        val result = mutableListOf<ServerData>()
        var premiumIndex = 0
        var freeIndex = 0
        // Each pass takes up to two premium servers, then up to three free ones, until both lists
        // run out. For example, P1–P3 and F1–F4 give P1 P2 F1 F2 F3 P3 F4.
        while (premiumIndex < premium.size || freeIndex < free.size) {
            repeat(2) {
                if (premiumIndex < premium.size) result.add(premium[premiumIndex++])
            }
            repeat(3) {
                if (freeIndex < free.size) result.add(free[freeIndex++])
            }
        }
        return result
    }
}
