/*
 * Shows country groups and their servers in a RecyclerView, using one flat items list in which a
 * group's server rows sit directly after their parent row once it is expanded. submitItems
 * replaces the list and resets expansion and scroll state. Tapping a parent row calls expandGroup,
 * which splices that group's servers in, records the position in expandedPositions and notifies an
 * insert. Server rows compare themselves with selectedServer by IP, port and city to draw the
 * highlight, and a parent row holding that server posts a scroll runnable while pendingScroll is
 * false. Both row kinds load their flag through loadFlag.
 */
package app.referral.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.vpn.servers.setSlowClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.safevpn.R
import com.example.safevpn.data.model.CountryServers
import com.example.safevpn.data.model.serverResponse.ServerData
import groupbinding.ArrowViews
import io.bidmachine.A0_2
import serverbinding.ItemBinding

@SuppressLint("NotifyDataSetChanged")
class ServersAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<CountryServers> = mutableListOf()
    private val logTag = "ServersAdapter"

    /**
     * The selection matched against each row; rows compare its ipaddress, port and city_name with
     * the row's ipAddress, port and cityName, and a null value leaves every row unhighlighted.
     */
    var selectedServer: ServerData? = null


    /**
     * Positions of expanded parent rows, shifted when rows are inserted before them. submitItems
     * is what clears them.
     */
    private val expandedPositions = mutableSetOf<Int>()
    /**
     * Only read by parent rows here; while it is true they post no scroll runnable, and
     * submitItems sets it back to false.
     */
    var pendingScroll = false
    var adController: A0_2? = null

    /**
     * Replaces the contents instead of keeping the caller's list, so later expansions edit only
     * this adapter's copy.
     */
    fun submitItems(newItems: ArrayList<CountryServers>) {
        items.clear()
        items.addAll(newItems)
        expandedPositions.clear()
        pendingScroll = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any item that is not a ParentItem becomes a child row, and onBindViewHolder casts it to
     * ServerItem, so the list may hold only those two kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CountryServers.ParentItem -> VIEW_TYPE_PARENT
            else -> VIEW_TYPE_CHILD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PARENT -> {
                val binding = ArrowViews.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemBindingViewHolder(this, binding)
            }

            else -> {
                val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemViewHolder(this, binding)
            }
        }
    }

    /**
     * The holder type, chosen in onCreateViewHolder from the view type, decides which cast and
     * bind run for the item at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is ItemBindingViewHolder -> holder.bind(items[position] as CountryServers.ParentItem, holder)
            is ItemViewHolder -> holder.bind(items[position] as CountryServers.ServerItem)
        }
    }

    /**
     * Binds one server row: labels, flag, last-child styling, the selection highlight and the
     * click that selects or connects.
     */
    class ItemViewHolder(val adapter: ServersAdapter, val binding: ItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n", "ResourceAsColor")
        fun bind(serverItem: CountryServers.ServerItem) {


            // The margin is changed on the card's existing layout params object, which is not
            // reassigned.
            val params = binding.materialCardView.layoutParams as MarginLayoutParams
            binding.cityName.text = serverItem.cityName
            binding.premiumLabel.text = if (serverItem.isPremium) "Premium" else "Free"
            binding.premiumIcon.visibility = if (serverItem.isPremium) View.VISIBLE else View.GONE

            // Showing flags using serverAdapter function
            loadFlag(binding.root.context, serverItem.countryName, binding.countryFlag)


            Log.d(adapter.logTag, "bind: ${serverItem.cityName} ${serverItem.isLastChild}")
            if (serverItem.isLastChild) {

                binding.root.setBackgroundResource(R.drawable.group_last_child_bg) // Last child background
                // The margin scales 7 by screen density, so a density of 2.0 gives 14 pixels; rows
                // that are not last get 0, which keeps recycled views from holding an old margin.
                params.bottomMargin =
                    (7 * binding.root.resources.displayMetrics.density).toInt() // Add 7dp bottom margin
            } else {
                binding.root.setBackgroundResource(R.color.white) // Common background for children
                params.bottomMargin = 0 // Default margin
            }

            // A row counts as selected only when IP, port and city all match; IP alone is not
            // enough because several rows can share an address.
            val isSameServer = adapter.selectedServer?.ipaddress == serverItem.ipAddress
            if (isSameServer && adapter.selectedServer?.port == serverItem.port && adapter.selectedServer?.city_name == serverItem.cityName) {
                binding.materialCardView.strokeWidth = 5 // Highlight the selected item
                binding.selectButton.isSelected = true
            } else {
                binding.materialCardView.strokeWidth = 0 // Default stroke
                binding.selectButton.isSelected = false
            }


            // isSameServer is taken when the row is bound, while port and city are read from the
            // adapter again at click time.
            binding.materialCardView.setSlowClickListener {
                removeUlterForListClick()
                if (isSameServer && adapter.selectedServer?.port == serverItem.port && adapter.selectedServer?.city_name == serverItem.cityName) {
                    onInternetConnected()
                    toastM("connecting to: ${serverItem.cityName} ...")
                } else {
                    // A different server is chosen only when isNetworkAvailable returns true;
                    // otherwise only the toast is shown.
                    if (isNetworkAvailable()) {
                        val loaderView = AdSlotWorker(binding.root.context)
                        loaderView.loader(
                            "Fetching Best Server..",
                            {

                            },
                            {
                                adselectServer()
                                // This local value shadows the adapter's selectedServer, so the
                                // check below compares the newly built ServerData with the
                                // adapter's current one, and onInternetConnected runs only when
                                // they are equal.
                                val selectedServer = serverItem.toServerData()
                                setServerInPreference(selectedServer)
                                if (selectedServer == adapter.selectedServer) onInternetConnected()
                            },
                            binding.root.context
                        )
                    } else {
                        toastM("No Internet Connection")
                    }
                }

            }

        }
    }

    /**
     * Binds a country parent row and handles the tap that expands it.
     */
    class ItemBindingViewHolder(val adapter: ServersAdapter, val binding: ArrowViews) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Arrow, divider and background all follow parentItem.isExpanded, which expandGroup sets
         * to true.
         */
        fun bind(parentItem: CountryServers.ParentItem, holder: RecyclerView.ViewHolder) {
            binding.name.text = parentItem.countryName
            binding.countText.text = "Available Servers: ${parentItem.countriesCount}"

            // Set the initial state based on isExpanded state
            if (parentItem.isExpanded) {
                binding.arrow.setImageResource(R.drawable.arrow_up)
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.arrow.setImageResource(R.drawable.arrow_down)
                binding.divider.visibility = View.GONE
            }

            // Set background based on isExpanded state
            if (parentItem.isExpanded) {
                binding.root.setBackgroundResource(R.drawable.group_first_child_bg)
            } else {
                binding.root.setBackgroundResource(R.drawable.group_parent_bg)
            }

            loadFlag(binding.root.context, parentItem.countryName, binding.countryFlag)

            // Post once if this group contains the selected server
            if (adapter.selectedServer != null && parentItem.servers.any { it.ipAddress == adapter.selectedServer?.ipaddress && it.port == adapter.selectedServer?.port && it.cityName == adapter.selectedServer?.city_name }) {
                // A group qualifies when any of its servers matches the selection on IP, port and
                // city, the same rule server rows use.
                if (!adapter.pendingScroll) {
                    // Posting delays the runnable until after the current layout pass.
                    holder.itemView.post(
                        ScrollToSelectedRunnable(
                            adapter,
                            this,
                            holder
                        )
                    )
                }
            }

            // layoutPosition is read when the tap happens, not at bind time, so it follows rows
            // that expandGroup has shifted.
            binding.root.setOnClickListener {
                expandGroup(adapter, holder.layoutPosition, holder) // Use layoutPosition instead of bindingAdapterPosition
            }

        }
    }


    /**
     * The two view type values only have to differ from each other.
     */
    companion object {
        const val VIEW_TYPE_CHILD = 654321
        const val VIEW_TYPE_PARENT = 123456

        /**
         * Inserts a parent's servers after it and updates that parent's views directly, because
         * notifyItemRangeInserted rebinds only the new rows.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun expandGroup(
            adapter: ServersAdapter,
            position: Int,
            holder: RecyclerView.ViewHolder

        ) {
            val TAG = adapter.logTag
            // -1 is RecyclerView's NO_POSITION, which layoutPosition returns for a holder with no
            // current position.
            if (position == -1 || position >= adapter.items.size) {
                Log.e(TAG, "Invalid position")
                return
            }
            // A second tap on an expanded group is only logged, so groups never collapse here.
            if (position !in adapter.expandedPositions) {
                val parentItem = adapter.items[position] as? CountryServers.ParentItem ?: return
                // Expand the group by adding its children
                adapter.items.addAll(position + 1, parentItem.servers)
                parentItem.isExpanded = true
                // Expanded positions after this one move down by the number of inserted servers;
                // with {1, 5} expanded and 2 servers inserted at 3, the set becomes {1, 3, 7}.
                val shiftedPositions = adapter.expandedPositions.map { if (it > position) it + parentItem.servers.size else it }
                adapter.expandedPositions.clear()
                adapter.expandedPositions.addAll(shiftedPositions)
                adapter.expandedPositions.add(position)

                // The range starts one past the parent, matching where addAll placed the servers.
                adapter.notifyItemRangeInserted(position + 1, parentItem.servers.size)


                // Update arrow image and divider visibility
                val arrow = holder.itemView.findViewById<ImageView>(R.id.arrow)
                val divider = holder.itemView.findViewById<View>(R.id.divider)

                // The position was added to expandedPositions a few lines above, so this check
                // takes the expanded branch.
                if (position in adapter.expandedPositions) {
                    arrow.setImageResource(R.drawable.arrow_up) // Set to your expanded arrow
                    divider.visibility = View.VISIBLE
                } else {
                    arrow.setImageResource(R.drawable.arrow_down) // Set to your collapsed arrow
                    divider.visibility = View.GONE
                }

                // Update the parent background after notifying change
                holder.itemView.setBackgroundResource(R.drawable.group_first_child_bg)
                // indexOfLast finds the last ParentItem in the whole list; with parents at 0, 1
                // and 2, tapping the one at 2 makes it equal position.
                val groupStartedAt = adapter.items.indexOfLast { it is CountryServers.ParentItem }
                Log.d(TAG, "expandGroup: $groupStartedAt")
                val groupEndsAt = adapter.items.indexOfLast { it is CountryServers.ParentItem }
                // ExpandPostRunnable is posted only when the tapped parent is the final parent row
                // in the list.
                if (groupEndsAt == position) {
                    holder.itemView.post(
                        ExpandPostRunnable(
                            adapter,
                            holder,
                            position,
                            parentItem
                        )
                    )
                }

            } else {
                Log.e(TAG, "Skipping duplicate expansion at position: $position")
            }

        }

        /**
         * Builds a flag image address from the country name and loads it into imageView with
         * Glide.
         */
        fun loadFlag(context: Context, countryName: String, imageView: ImageView) {
            // An empty name returns without calling Glide, so the ImageView keeps whatever
            // drawable it already had.
            if (countryName.isEmpty()) return
            // The name is lowercased and spaces become hyphens, so "United States" becomes
            // "united-states", which the second replace turns into "united-states-of-america".
            val flagUrl =
                "https://cdn.countryflags.com/thumbs/${
                    countryName.lowercase().replace(" ", "-")
                        .replace("united-states", "united-states-of-america")
                }/flag-square-250.png"
            // The image is center-cropped first and then given corners rounded with a radius of 50
            // pixels.
            val options = RequestOptions().transforms(
                CenterCrop(),
                RoundedCorners(50)
            )
            // With no disk cache, each load fetches the image again, showing the default flag
            // placeholder until it arrives and no fade animation.
            Glide.with(context)
                .load(flagUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_default_flag)
                .dontAnimate()
                .into(imageView)
        }

    }



}
