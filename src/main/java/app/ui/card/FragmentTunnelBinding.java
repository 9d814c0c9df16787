/*
 * Binds the split-tunnelling screen and gives several views a second field name. bind passes eight
 * views but looks up only five distinct ids, so three views each fill two fields. The constructor
 * then copies the list and the back button into appsRecyclerView and actionButton. It also finds
 * the progress bar itself, so every field is assigned once construction returns.
 */
package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import databinding.RequiredViews;

/** Binding of res/layout/fragment_tunnel.xml: split tunnelling: back, info, search, select-all switch and the app list. */
public final class FragmentTunnelBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView btnAddProtocol;
    public final ImageView infoIv;
    public final EditText searchField;
    public final SwitchMaterial switchAllApps;
    public final RecyclerView rvCountries;
    public final EditText etTunnelSearch;
    public final ImageView swipeRefreshLayout;
    public final SwitchMaterial btnSkipTrial;
    /** The app list and back button under the names the state collector uses, and the load progress. */
    public final RecyclerView appsRecyclerView;
    public final ImageView actionButton;
    public final ProgressBar progress;

    public FragmentTunnelBinding(ConstraintLayout rootView, ImageView btnAddProtocol, ImageView infoIv, EditText searchField, SwitchMaterial switchAllApps, RecyclerView rvCountries, EditText etTunnelSearch, ImageView swipeRefreshLayout, SwitchMaterial btnSkipTrial) {
        this.rootView = rootView;
        this.btnAddProtocol = btnAddProtocol;
        this.infoIv = infoIv;
        this.searchField = searchField;
        this.switchAllApps = switchAllApps;
        this.rvCountries = rvCountries;
        this.etTunnelSearch = etTunnelSearch;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.btnSkipTrial = btnSkipTrial;
        // These aliases add no views: appsRecyclerView is rvCountries and actionButton is
        // btnAddProtocol, so an adapter or click listener set through either name lands on the
        // same view.
        this.appsRecyclerView = rvCountries;
        this.actionButton = btnAddProtocol;
        // progress is the only field not passed in. It is found under tunnelProgress after the
        // other fields are assigned.
        this.progress = RequiredViews.find(rootView, R.id.tunnelProgress);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentTunnelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentTunnelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tunnel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTunnelBinding bind(View root) {
        // The last three lookups repeat searchField, infoIv and switchAllApps. As a result
        // etTunnelSearch is searchField, swipeRefreshLayout is infoIv, and btnSkipTrial is
        // switchAllApps. A single-listener setter called through one name replaces the listener
        // set through the other.
        return new FragmentTunnelBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.btnAddProtocol),
                RequiredViews.find(root, R.id.infoIv),
                RequiredViews.find(root, R.id.searchField),
                RequiredViews.find(root, R.id.switchAllApps),
                RequiredViews.find(root, R.id.rvCountries),
                RequiredViews.find(root, R.id.searchField),
                RequiredViews.find(root, R.id.infoIv),
                RequiredViews.find(root, R.id.switchAllApps));
    }
}
