/*
 * Wraps a dialog in a Kotlin no-argument callback whose invocation closes it. Every kind value,
 * including values outside 0 to 9, takes the same path: dismiss the dialog and return Unit.
 */
package app.ui.callbacks;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Usable anywhere a Function0 is expected; invoke returns Unit.INSTANCE because a Kotlin callback
 * must produce an object even when it has no result.
 */
public final class DismissDialogAction implements Function0 {
    /**
     * Selects a switch branch, but no branch differs, so the value never changes behavior.
     */
    public final int kind;
    public final Dialog dialog;

    public DismissDialogAction(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 1:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 2:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 3:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 4:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 5:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 6:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 7:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 8:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 9:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            default:
                this.dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
