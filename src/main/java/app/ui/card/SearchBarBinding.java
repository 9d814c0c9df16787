/*
 * Resolves the search screen's row, its icon and close images, the text field, the empty
 * placeholder and the result RecyclerView in one pass. inflate loads search_bar and passes the
 * root to bind, whose seven lookups go straight into the constructor in parameter order. The text
 * field is stored twice, as searchField and as searchEditText, both found under R.id.searchField.
 */
package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import databinding.RequiredViews;

/** Binding of res/layout/search_bar.xml: the full-screen server search: search row, empty placeholder and the result list. */
public final class SearchBarBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final LinearLayout searchContainer;
    public final ImageView searchIcon;
    public final EditText searchField;
    public final ImageView closeSearch;
    public final TextView textinputPlaceholder;
    public final RecyclerView recyclerView;
    /**
     * The same EditText as searchField, so calling addTextChangedListener through both names
     * registers two watchers on one field, and each edit reaches both.
     */
    public final EditText searchEditText;

    /**
     * The constructor accepts any views, so a caller that bypasses bind may pass two different
     * EditTexts. Only bind makes the two text fields the same object.
     */
    public SearchBarBinding(ConstraintLayout rootView, LinearLayout searchContainer, ImageView searchIcon, EditText searchField, ImageView closeSearch, TextView textinputPlaceholder, RecyclerView recyclerView, EditText searchEditText) {
        this.rootView = rootView;
        this.searchContainer = searchContainer;
        this.searchIcon = searchIcon;
        this.searchField = searchField;
        this.closeSearch = closeSearch;
        this.textinputPlaceholder = textinputPlaceholder;
        this.recyclerView = recyclerView;
        this.searchEditText = searchEditText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SearchBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, and the inflater uses parent for the root's
     * layout params either way.
     */
    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchBarBinding bind(View root) {
        // The last argument repeats the searchField lookup rather than using a separate id, which
        // is why searchEditText and searchField match.
        return new SearchBarBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.searchContainer),
                RequiredViews.find(root, R.id.searchIcon),
                RequiredViews.find(root, R.id.searchField),
                RequiredViews.find(root, R.id.closeSearch),
                RequiredViews.find(root, R.id.textinputPlaceholder),
                RequiredViews.find(root, R.id.recyclerView),
                RequiredViews.find(root, R.id.searchField));
    }
}
