package viewbinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of res/layout/server_item.xml, one row of the server search list, as ServerAdapter finds
 * them; kind tells the row layout apart.
 */
public final class ArrowViews {
    public final ConstraintLayout root;
    public final View serverCountry;
    public final View serverName;
    public final View countryFlag;
    public final View premium;
    public final View radioButton;
    public final int kind;

    public ArrowViews(ConstraintLayout root, View serverCountry, View serverName, View countryFlag, View premium, View radioButton, int kind) {
        this.root = root;
        this.serverCountry = serverCountry;
        this.serverName = serverName;
        this.countryFlag = countryFlag;
        this.premium = premium;
        this.radioButton = radioButton;
        this.kind = kind;
    }
}
