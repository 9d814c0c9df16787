/*
 * Wraps a bottom sheet in a Kotlin no-argument callback that dismisses it. All kinds, listed or
 * not, run the same dismiss and return Unit, so kind only tells instances apart.
 */
package app.ui.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Returning Unit.INSTANCE satisfies Function0's object result, which Kotlin callers treat as no
 * value.
 */
public final class SheetDismissAction implements Function0 {
    /**
     * Any int is accepted, including negative ones, because the default branch matches every value
     * that the thirteen listed cases do not.
     */
    public final int kind;
    /**
     * Held for the instance's lifetime; each invocation calls dismiss on it again.
     */
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public SheetDismissAction(com.google.android.material.bottomsheet.BottomSheetDialog sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 1:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 2:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 3:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 4:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 5:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 6:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 7:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 8:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 9:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 10:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 11:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 12:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            default:
                this.sheet.dismiss();
                return Unit.INSTANCE;
        }
    }
}
