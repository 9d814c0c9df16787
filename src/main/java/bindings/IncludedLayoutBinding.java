/*
 * Wraps one inflated language row so callers reach its card, name text and selection icon as typed
 * fields instead of looking them up by id each time. inflate builds the row and hands it to bind,
 * which casts the root and finds the two children. The card is also the root, so getRoot returns
 * that same field.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import com.google.android.material.card.MaterialCardView;
import databinding.RequiredViews;

/** Binding of res/layout/language_item.xml: one language row: flag and name, selection mark. */
public final class IncludedLayoutBinding implements ViewBinding {
    public final MaterialCardView card;
    public final TextView languageName;
    public final ImageView selectButton;

    public IncludedLayoutBinding(MaterialCardView card, TextView languageName, ImageView selectButton) {
        this.card = card;
        this.languageName = languageName;
        this.selectButton = selectButton;
    }

    @Override
    public MaterialCardView getRoot() {
        return card;
    }

    /**
     * Inflates without attaching. The parent only supplies layout parameters, and the caller adds
     * the row itself.
     */
    public static IncludedLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.language_item, parent, false));
    }

    public static IncludedLayoutBinding bind(View root) {
        return new IncludedLayoutBinding((MaterialCardView) root,
                RequiredViews.find(root, R.id.languageName),
                RequiredViews.find(root, R.id.selectButton));
    }
}
