/*
 * RecyclerView adapter that shows PackageModel rows, each with an icon, a name and a switch.
 * onCreateViewHolder inflates item_package, checks each required child view in turn and wraps them
 * in an IncludedLayoutBinding. onBindViewHolder fills a row from its model and attaches a
 * PackageSwitchListener, which changes the model and asks for the row to be rebound. packages must
 * be assigned before any list method or binding runs, because each one dereferences it with !!.
 * host is read only by the listener.
 */
package app.referral.ui

import com.example.safevpn.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.safevpn.data.model.PackageModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import androidx.core.content.ContextCompat
import layoutbinding.IncludedLayoutBinding
import app.util.ObjectWrapper
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

internal class PackageAdapter : RecyclerView.Adapter<PackageViewHolder>() {

    /**
     * Items are typed Any?. setAllVpnEnabled skips entries that are not PackageModel, but binding
     * casts every entry and throws on one that is not.
     */
    var packages: ArrayList<Any?>? = null
    /**
     * Wraps the hosting screen. PackageSwitchListener casts its target to TunnelFragment.
     */
    var host: ObjectWrapper? = null

    /**
     * Sets the same flag on every package and then redraws all rows, since any of them may have
     * changed.
     */
    fun setAllVpnEnabled(enabled: Boolean) {
        packages!!.forEach { item -> (item as? PackageModel)?.let { it.isVpnEnabled = enabled } }
        notifyDataSetChanged()
    }

    /**
     * Copies passedData into the existing list instead of replacing it, so the list object stays
     * the same and must already be non-null.
     */
    fun setPackages(passedData: List<Any?>) {
        packages!!.apply {
            clear()
            addAll(passedData)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = packages!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
        // missingId is moved forward before each lookup, so the exception names the first view
        // that was not found. For example, it holds R.id.appName when the icon exists but the name
        // does not.
        var missingId = R.id.appIcon
        val appIcon = ViewBindings.findChildViewById<View>(inflate, R.id.appIcon) as ImageFilterView?;
        if (appIcon != null) {
            missingId = R.id.appName
            val appName = ViewBindings.findChildViewById<View>(inflate, R.id.appName) as TextView?;
            if (appName != null) {
                missingId = R.id.appCard
                // appCard is only checked for presence and is not kept in the binding.
                if ((ViewBindings.findChildViewById<View>(inflate, R.id.appCard) as MaterialCardView?) != null) {
                    missingId = R.id.packageSwitch
                    val packageSwitch = ViewBindings.findChildViewById<View>(inflate, R.id.packageSwitch) as SwitchMaterial?;
                    if (packageSwitch != null) {
                        return PackageViewHolder(
                            IncludedLayoutBinding(
                                14,
                                (inflate as ConstraintLayout),
                                appIcon,
                                appName,
                                packageSwitch
                            )
                        )
                    }
                }
            }
        }

        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(missingId)));
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        holder.binding.apply {
            // position indexes packages directly, and the entry is cast to PackageModel.
            packages!![position].also { model ->
                (model as PackageModel).apply {
                    (holder.binding.packageName as TextView).setText(appName)
                    (packageSwitch as SwitchMaterial).setChecked(isVpnEnabled)
                    (packageSwitch as SwitchMaterial).setEnabled(holder.itemView.context.run { isVpnEnabled })
                    // With disk caching off, the icon is loaded from drawableIcon on each bind.
                    Glide.with(holder.itemView.context).load(drawableIcon).apply(
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                        ).into(packageIcon as ImageFilterView);
                    // The name colour follows the flag: package_enabled_text when enabled,
                    // package_disabled_text otherwise.
                    if (isVpnEnabled) {
                        (holder.binding.packageName as TextView).setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.package_enabled_text
                            )
                        );
                    } else {
                        (holder.binding.packageName as TextView).setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.package_disabled_text
                            )
                        );
                    };
                }
                // A new listener is attached on each bind and captures this binding, model and
                // position. Clicking anywhere on the row triggers it.
                holder.itemView.setOnClickListener(
                    PackageSwitchListener(
                        this@apply,
                        this@PackageAdapter,
                        model as PackageModel,
                        position
                    )
                )
            }
        }
    }
}
