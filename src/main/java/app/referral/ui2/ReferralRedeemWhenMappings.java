/*
 * Builds a table indexed by ReferralRedeemStatus ordinal that gives SELECTED case 1 and NEXT case
 * 2, and leaves every other constant at 0.
 */
package app.referral.ui2;

import com.example.safevpn.data.model.ReferralRedeemStatus;

// Maps ReferralRedeemStatus constants to switch case indices.
public abstract class ReferralRedeemWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ReferralRedeemStatus.values().length];
        // If a constant is missing at runtime, its slot stays 0 instead of class initialisation
        // failing.
        try {
            mapping[ReferralRedeemStatus.SELECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ReferralRedeemStatus.NEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
