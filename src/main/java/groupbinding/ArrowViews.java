/*
 * Wraps one country header row of the servers list: flag, name, count label, expand arrow and
 * divider, all found by id under a ConstraintLayout root. There is no bind method, so a binding
 * can only be made by inflating a fresh row here.
 */
package groupbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import databinding.RequiredViews;

/** Binding of res/layout/servers_group_item.xml: a country row of the servers list, with its expand arrow. */
public final class ArrowViews implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView countryFlag;
    public final TextView name;
    public final TextView countText;
    public final ImageView arrow;
    public final View divider;

    public ArrowViews(ConstraintLayout rootView, ImageView countryFlag, TextView name, TextView countText, ImageView arrow, View divider) {
        this.rootView = rootView;
        this.countryFlag = countryFlag;
        this.name = name;
        this.countText = countText;
        this.arrow = arrow;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A true attachToParent requires a non-null parent, since the view is added with
     * parent.addView.
     */
    public static ArrowViews inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.servers_group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The field names differ from the ids: countryFlag holds groupFlag, name holds groupName
        // and countText holds groupCount. Search by id when tracing a field into the layout.
        return new ArrowViews((ConstraintLayout) root,
                RequiredViews.find(root, R.id.groupFlag),
                RequiredViews.find(root, R.id.groupName),
                RequiredViews.find(root, R.id.groupCount),
                RequiredViews.find(root, R.id.arrow),
                RequiredViews.find(root, R.id.divider));
    }
}
