package app.ui.card;

import adbinding.NativeAdContainerBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import app.ui.layout.IncludedLayoutBinding;
import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import databinding.RequiredViews;

/**
 * Binding of res/layout/servers_card.xml, the country servers screen. CountryServersFragment names
 * the filter buttons, the fastest-server check and the list by their layout ids (allLocation,
 * gaming, streaming, fastestServerCheck, serversRecyclerView); its click handlers name the same
 * views allServersButton, gamingButton, streamingButton, fastestButton.
 */
public final class ServersCardBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final NativeAdContainerBinding nativeAdLayout;
    public final MaterialButton allLocation;
    public final MaterialButton allServersButton;
    public final IncludedLayoutBinding appLovinLayout;
    public final ImageButton back;
    public final ConstraintLayout bannerAdParentContainer;
    public final FrameLayout bannerAdViewContainer;
    public final ImageButton closeSearch;
    public final TextView serversInfoText;
    public final Button done;
    public final MaterialCardView fastestServer;
    public final ImageButton fastestServerCheck;
    public final ImageButton fastestButton;
    public final MaterialButton gaming;
    public final MaterialButton gamingButton;
    public final TextView loadingAdBannerTv;
    public final ConstraintLayout normalScreen;
    public final ImageButton refresh;
    public final ConstraintLayout searchContainer;
    public final EditText searchInput;
    public final ImageButton searchIcon;
    public final RecyclerView serversRecyclerView;
    /** The list as the servers collector names it. */
    public final RecyclerView serversRv;
    /** The all-servers filter, which the servers collector clicks after a reload. */
    public final MaterialButton reloadButton;
    public final MaterialButton streaming;
    public final MaterialButton streamingButton;
    public final SwipeRefreshLayout swipeRefresh;
    public final ConstraintLayout serversTopBar;
    public final ConstraintLayout countryF;
    public final TextView textinputPlaceholder;

    public ServersCardBinding(ConstraintLayout rootView, NativeAdContainerBinding nativeAdLayout,
            MaterialButton allLocation, IncludedLayoutBinding appLovinLayout, ImageButton back,
            ConstraintLayout bannerAdParentContainer, FrameLayout bannerAdViewContainer, ImageButton closeSearch,
            TextView serversInfoText, Button done, MaterialCardView fastestServer, ImageButton fastestServerCheck,
            MaterialButton gaming, TextView loadingAdBannerTv, ConstraintLayout normalScreen, ImageButton refresh,
            ConstraintLayout searchContainer, EditText searchInput, ImageButton searchIcon,
            RecyclerView serversRecyclerView, MaterialButton streaming, SwipeRefreshLayout swipeRefresh,
            ConstraintLayout serversTopBar) {
        this.rootView = rootView;
        this.nativeAdLayout = nativeAdLayout;
        this.allLocation = allLocation;
        this.allServersButton = allLocation;
        this.appLovinLayout = appLovinLayout;
        this.back = back;
        this.bannerAdParentContainer = bannerAdParentContainer;
        this.bannerAdViewContainer = bannerAdViewContainer;
        this.closeSearch = closeSearch;
        this.serversInfoText = serversInfoText;
        this.done = done;
        this.fastestServer = fastestServer;
        this.fastestServerCheck = fastestServerCheck;
        this.fastestButton = fastestServerCheck;
        this.gaming = gaming;
        this.gamingButton = gaming;
        this.loadingAdBannerTv = loadingAdBannerTv;
        this.normalScreen = normalScreen;
        this.refresh = refresh;
        this.searchContainer = searchContainer;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.serversRecyclerView = serversRecyclerView;
        this.serversRv = serversRecyclerView;
        this.reloadButton = allLocation;
        this.streaming = streaming;
        this.streamingButton = streaming;
        this.swipeRefresh = swipeRefresh;
        this.serversTopBar = serversTopBar;
        this.countryF = RequiredViews.find(rootView, R.id.countryF);
        this.textinputPlaceholder = RequiredViews.find(rootView, R.id.textinputPlaceholder);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ServersCardBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.servers_card, null, false));
    }

    public static ServersCardBinding bind(View root) {
        return new ServersCardBinding((ConstraintLayout) root,
                NativeAdContainerBinding.bind(RequiredViews.find(root, R.id.nativeAdLayout)),
                RequiredViews.find(root, R.id.allLocation),
                IncludedLayoutBinding.bind(RequiredViews.find(root, R.id.appLovinLayout)),
                RequiredViews.find(root, R.id.back),
                RequiredViews.find(root, R.id.bannerAdParentContainer),
                RequiredViews.find(root, R.id.bannerAdViewContainer),
                RequiredViews.find(root, R.id.closeSearch),
                RequiredViews.find(root, R.id.serverName),
                RequiredViews.find(root, R.id.done),
                RequiredViews.find(root, R.id.fastestServer),
                RequiredViews.find(root, R.id.fastestServerCheck),
                RequiredViews.find(root, R.id.gaming),
                RequiredViews.find(root, R.id.loadingAdBannerTv),
                RequiredViews.find(root, R.id.normalScreen),
                RequiredViews.find(root, R.id.refresh),
                RequiredViews.find(root, R.id.searchContainer),
                RequiredViews.find(root, R.id.searchField),
                RequiredViews.find(root, R.id.searchIcon),
                RequiredViews.find(root, R.id.serversRecyclerView),
                RequiredViews.find(root, R.id.streaming),
                RequiredViews.find(root, R.id.swipeRefresh),
                RequiredViews.find(root, R.id.serversTopBar));
    }
}
