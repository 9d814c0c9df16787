package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

import databinding.RequiredViews;

/**
 * Binding shared by two promo dialogs whose views differ in type, so the fields are plain Views:
 * res/layout/promo_remaining_time.xml (mainView a TextView, MaterialButton primary and secondary
 * buttons, ImageButton close) and promo_speed_test.xml (mainView a MaterialButton, ImageButton
 * secondaryButton, MaterialButton closeButton, no primaryButton).
 */
public final class PromoDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final View mainView;
    /** Null for the speed-test layout, which has no primary button. */
    public final View primaryButton;
    public final View secondaryButton;
    public final View closeButton;
    /** The speed-test layout's "don't show again" box; null for the remaining-time layout. */
    public View dontShowAgain;

    public PromoDialogBinding(ConstraintLayout rootView, View mainView, View primaryButton, View secondaryButton, View closeButton) {
        this.rootView = rootView;
        this.mainView = mainView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.closeButton = closeButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PromoDialogBinding inflateRemainingTime(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.promo_remaining_time, null, false);
        return new PromoDialogBinding((ConstraintLayout) root, RequiredViews.find(root, R.id.mainView),
                RequiredViews.find(root, R.id.primaryButton), RequiredViews.find(root, R.id.secondaryButton),
                RequiredViews.find(root, R.id.closeButton));
    }

    public static PromoDialogBinding inflateSpeedTest(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.promo_speed_test, null, false);
        PromoDialogBinding binding = new PromoDialogBinding((ConstraintLayout) root, RequiredViews.find(root, R.id.mainView), null,
                RequiredViews.find(root, R.id.secondaryButton), RequiredViews.find(root, R.id.closeButton));
        binding.dontShowAgain = RequiredViews.find(root, R.id.dontShowAgain);
        return binding;
    }
}
