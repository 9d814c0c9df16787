/*
 * Gives the daily streaks screen typed access to its list and toolbar. inflate builds
 * fragment_user_streaks and adds it to a parent when asked. bind then finds both children by id
 * and stores them with the LinearLayout root.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import databinding.RequiredViews;

/** Binding of res/layout/fragment_user_streaks.xml: the daily streaks screen. */
public final class FragmentUserStreaksBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvStreaks;
    public final Toolbar toolbar;

    public FragmentUserStreaksBinding(LinearLayout rootView, RecyclerView rvStreaks, Toolbar toolbar) {
        this.rootView = rootView;
        this.rvStreaks = rvStreaks;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentUserStreaksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent here only supplies layout params; addView does the attaching, so attachToParent
     * true needs a non-null parent.
     */
    public static FragmentUserStreaksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_user_streaks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast holds only while the layout's root element is a LinearLayout.
     */
    public static FragmentUserStreaksBinding bind(View root) {
        return new FragmentUserStreaksBinding((LinearLayout) root,
                RequiredViews.find(root, R.id.rvStreaks),
                RequiredViews.find(root, R.id.toolbar));
    }
}
