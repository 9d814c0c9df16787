/*
 * RecyclerView adapter for picking one server from servers. onCreateViewHolder inflates
 * server_item, checks each required child view in order and wraps them in ArrowViews.
 * onBindViewHolder shows the country and city, loads a flag image built from the country name,
 * shows the premium mark and highlights the row if it matches selectedServer. Clicking a row
 * stores that server as selectedServer, passes it to clickListener and rebinds every row, so the
 * old highlight moves to the new choice.
 */
package app.referral.ui

import com.example.safevpn.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.safevpn.data.model.serverResponse.ServerData
import app.ui.callbacks.ServerSelectHandler
import viewbinding.ArrowViews
import views.ViewLookup

internal class ServerAdapter : RecyclerView.Adapter<ServerViewHolder>() {

    var clickListener: ServerSelectHandler? = null

    /**
     * Nothing in this class changes servers, so whoever fills it must also call a notify method.
     */
    val servers = ArrayList<ServerData>()
    /**
     * Rows are matched to the selection by ipaddress, port and city_name, not by object identity.
     */
    var selectedServer: ServerData? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ServerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.server_item, parent, false)
        // missingId is moved forward before each lookup, so the exception names the first view
        // that was not found.
        var missingId = R.id.serverCountry
        val serverCountry = ViewLookup.findChildViewById(R.id.serverCountry, view) as TextView?
        if (serverCountry != null) {
            missingId = R.id.chatBarrier
            // chatBarrier is only checked for presence and is not kept in the binding.
            if ((ViewLookup.findChildViewById(R.id.chatBarrier, view) as Barrier?) != null) {
                missingId = R.id.serverName
                val serverName = ViewLookup.findChildViewById(R.id.serverName, view) as TextView?
                if (serverName != null) {
                    missingId = R.id.serverFlag
                    val countryFlag = ViewLookup.findChildViewById(R.id.serverFlag, view) as ImageFilterView?
                    if (countryFlag != null) {
                        missingId = R.id.serverPremium
                        val premium = ViewLookup.findChildViewById(R.id.serverPremium, view) as ImageView?
                        if (premium != null) {
                            missingId = R.id.radioButton
                            val radioButton = ViewLookup.findChildViewById(R.id.radioButton, view) as ImageButton?
                            if (radioButton != null) {
                                val binding = ArrowViews(
                                    view as ConstraintLayout,
                                    serverCountry,
                                    serverName,
                                    countryFlag,
                                    premium,
                                    radioButton,
                                    3
                                )
                                return ServerViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(missingId)
            )
        )
    }

    override fun onBindViewHolder(
        holder: ServerViewHolder,
        position: Int
    ) {
        val server = servers[position]

        with(holder.binding) {

            (serverCountry as TextView).text = server.country
            (serverName as TextView).text = server.city_name

            // Flag loading is skipped when the country is null or empty.
            if (!server.country.isNullOrEmpty()) {
                // Turns the country into a path slug: lowercase, spaces become hyphens, and
                // "united-states" is expanded. For example, "United States" gives
                // "united-states-of-america" and "South Korea" gives "south-korea".
                val fixFlag =
                    server.country.orEmpty()
                        .lowercase()
                        .replace(" ", "-")
                        .replace(
                            "united-states",
                            "united-states-of-america"
                        )

                // The slug fills the path of a remote square flag image.
                val flagUrl =
                    "https://cdn.countryflags.com/thumbs/$fixFlag/flag-square-250.png"

                // Disk caching is off, and the placeholder shows until the flag arrives.
                Glide.with(holder.itemView.context)
                    .load(flagUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.screens_flag_placeholder)
                    .into(countryFlag as ImageFilterView)
            }

            (premium as ImageView).visibility =
                if (server.premium == true)
                    // Only a premium value of exactly true shows the mark; false and null both
                    // hide it.
                    View.VISIBLE
                else
                    View.GONE

            (radioButton as ImageButton).isSelected =
                server.ipaddress ==
                        selectedServer?.ipaddress &&
                server.port ==
                        selectedServer?.port &&
                server.city_name ==
                        selectedServer?.city_name

            // isSelected was set just above and is true only when ipaddress, port and city_name
            // all equal those of selectedServer. The background follows it.
            val background =
                if ((radioButton as ImageButton).isSelected)
                    holder.selectedBackground
                else
                    holder.defaultBackground

            (root as ConstraintLayout).background = background

            (root as ConstraintLayout).setOnClickListener {

                // Assigned before the refresh, so the rebind highlights this row and clears the
                // highlight on the previous one.
                selectedServer = server

                // The handler receives the server before the rows are redrawn.
                clickListener?.invoke(
                    server
                )

                // A full refresh is used because the position of the previously selected row is
                // not stored.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = servers.size
}
