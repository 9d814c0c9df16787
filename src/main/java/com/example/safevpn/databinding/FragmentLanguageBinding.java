/*
 * Holds the views of the language screen layout, each resolved once by id in the constructor
 * through RequiredViews.find. inflate builds the layout without a parent and wraps it. The three
 * AppLovin views are grouped in a nested holder, built in the same constructor pass. All
 * references are final, so a binding stays tied to the view tree it was made from.
 */
package com.example.safevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import databinding.RequiredViews;

/** Binding of res/layout/fragment_language.xml: the language list, its progress bar and the ad containers. */
public final class FragmentLanguageBinding implements ViewBinding {
    /**
     * The constructor casts the root, so the layout's top element must be a ConstraintLayout or
     * construction fails with ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final ImageView back;
    public final ProgressBar progressBar;
    public final TextView selecteLanguage;
    public final RecyclerView recyclerView;
    public final ConstraintLayout parentNativeContainer;
    public final TextView loadingAd;
    public final FrameLayout admobNativeContainer;
    /**
     * Groups the AppLovin views so callers reach them as appLovin.appLovinContainer and so on.
     */
    public final AppLovin appLovin;

    /** The AppLovin fallback block at the bottom of the screen. */
    public static final class AppLovin {
        public final ConstraintLayout appLovinContainer;
        public final TextView loadingAdTvAppLovin;
        public final FrameLayout appLovingNativeContainer;

        public AppLovin(ConstraintLayout appLovinContainer, TextView loadingAdTvAppLovin, FrameLayout appLovingNativeContainer) {
            this.appLovinContainer = appLovinContainer;
            this.loadingAdTvAppLovin = loadingAdTvAppLovin;
            this.appLovingNativeContainer = appLovingNativeContainer;
        }
    }

    public FragmentLanguageBinding(View root) {
        this.rootView = (ConstraintLayout) root;
        // Field names differ from layout ids (back comes from languageBack), so renaming an id
        // means changing the matching line here.
        this.back = RequiredViews.find(root, R.id.languageBack);
        this.progressBar = RequiredViews.find(root, R.id.languageProgressBar);
        this.selecteLanguage = RequiredViews.find(root, R.id.selecteLanguage);
        this.recyclerView = RequiredViews.find(root, R.id.languageRecycler);
        this.parentNativeContainer = RequiredViews.find(root, R.id.languageNativeContainer);
        this.loadingAd = RequiredViews.find(root, R.id.languageLoadingAd);
        this.admobNativeContainer = RequiredViews.find(root, R.id.languageAdmobContainer);
        // The arguments follow the AppLovin constructor order: container, loading text, then
        // native frame.
        this.appLovin = new AppLovin(RequiredViews.find(root, R.id.languageAppLovinContainer),
                RequiredViews.find(root, R.id.languageLoadingAdAppLovin),
                RequiredViews.find(root, R.id.languageAppLovinNative));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentLanguageBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes from the XML are not applied until
        // the caller adds getRoot() to a container.
        return new FragmentLanguageBinding(inflater.inflate(R.layout.fragment_language, null, false));
    }
}
