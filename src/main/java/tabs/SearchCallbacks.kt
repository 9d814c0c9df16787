package tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SearchResultAdapter
import com.example.safevpn.R
import viewmodel.SearchViewModel

/**
 * The browser's tabs dialog: the visited pages from the history. Tapping one opens it from the
 * start page; its delete button, or "clear all", removes visits.
 */
class SearchCallbacks : DialogFragment() {
    private val viewModel by viewModels<SearchViewModel>()
    private val adapter = SearchResultAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tabs_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.tabsRv)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        var visits = emptyList<com.example.safevpn.data.model.search.SafeSearch>()
        viewModel.searchHistoryLiveData.observe(viewLifecycleOwner) {
            visits = it
            adapter.setItems(it)
        }
        adapter.onDelete = { item -> item.timeStamp?.let { viewModel.deleteSearch(it) } }
        adapter.listener = { item -> item.query?.let { open(it) } }
        view.findViewById<View>(R.id.clearAllTv).setOnClickListener {
            visits.forEach { viewModel.deleteSearch(it.timeStamp) }
        }
    }

    private fun open(url: String) {
        // Shown as a destination of the browser graph, the dialog leaves by popping itself, so
        // the page under it is current again before the entry is opened; shown on its own, it
        // is dismissed.
        val fromHome = try {
            val nav = findNavController()
            val under = nav.previousBackStackEntry?.destination?.id
            nav.popBackStack()
            under == R.id.searchHomeFragment
        } catch (e: IllegalStateException) {
            dismiss()
            false
        }
        if (fromHome) {
            browser.SearchCallbacks.homeSearchListener?.invoke(url)
        } else {
            browser.SearchCallbacks.viewSearchListener?.invoke(url)
        }
    }
}
