// Stand-in for AndroidX core's OnApplyWindowInsetsListener: only the members this code calls.
package viewcompat;

import android.view.View;

public interface InsetsListener {
    WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets);
}
