package app.referral.ui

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
     * getItemCount and onBindViewHolder both read this list by position.
     */
    val servers = ArrayList<ServerData>()
    var selectedServer: ServerData? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ServerViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(2131558737, parent, false)
        // missingId follows each lookup, so the exception names the first view absent from the
        // layout.
        var missingId = 2131361799
        val serverCountry = ViewLookup.findChildViewById(2131361799, view) as TextView?
        if (serverCountry != null) {
            missingId = 2131362051
            // This view is only checked for presence and is not passed to the binding.
            if ((ViewLookup.findChildViewById(2131362051, view) as Barrier?) != null) {
                missingId = 2131362223
                val serverName = ViewLookup.findChildViewById(2131362223, view) as TextView?
                if (serverName != null) {
                    missingId = 2131362224
                    val countryFlag = ViewLookup.findChildViewById(2131362224, view) as ImageFilterView?
                    if (countryFlag != null) {
                        missingId = 2131362495
                        val premium = ViewLookup.findChildViewById(2131362495, view) as ImageView?
                        if (premium != null) {
                            missingId = 2131363091
                            val radioButton = ViewLookup.findChildViewById(2131363091, view) as ImageButton?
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
        // Reached only when one of the lookups returned null.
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

            // A null or empty country skips the flag load entirely.
            if (!server.country.isNullOrEmpty()) {
                // Lowercase, spaces become hyphens, then one name is lengthened: "United States"
                // becomes "united-states-of-america".
                val fixFlag =
                    server.country.orEmpty()
                        .lowercase()
                        .replace(" ", "-")
                        .replace(
                            "united-states",
                            "united-states-of-america"
                        )

                val flagUrl =
                    "https://cdn.countryflags.com/thumbs/$fixFlag/flag-square-250.png"

                Glide.with(holder.itemView.context)
                    .load(flagUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(2131231553)
                    .into(countryFlag as ImageFilterView)
            }

            (premium as ImageView).visibility =
                if (server.premium == true)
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

            // isSelected comes from matching ipaddress, port and city_name, not object identity.
            // With nothing selected, only a server whose three fields are all null matches.
            val background =
                if ((radioButton as ImageButton).isSelected)
                    holder.selectedBackground
                else
                    holder.defaultBackground

            (root as ConstraintLayout).background = background

            (root as ConstraintLayout).setOnClickListener {

                // The selection is updated before the callback runs, so the handler already sees
                // the new selectedServer.
                selectedServer = server

                clickListener?.invoke(
                    server
                )

                // A full rebind is used so that the previously selected row also loses its
                // selected background.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = servers.size
}
