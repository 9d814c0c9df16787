// Stand-in for the AppsFlyer purchase connector: only the members the app calls.
package com.appsflyer.api;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** No billing link here: observing starts, and no purchase is ever seen ("not paid"). */
public final class PurchaseClient {
    public interface SubscriptionPurchaseEventDataSource {
        Map<String, Object> onNewPurchases(List<Object> purchaseEvents);
    }

    public interface InAppPurchaseEventDataSource {
        Map<String, Object> onNewPurchases(List<Object> purchaseEvents);
    }

    private boolean observing;

    private PurchaseClient() {
    }

    public void startObservingTransactions() {
        observing = true;
    }

    public static final class Builder {
        public Builder(Context context, Store store) {
        }

        /**
         * Settings and sources are dropped here; the connector keeps them and calls the sources on
         * new purchases for extra event parameters.
         */
        public Builder logSubscriptions(boolean log) {
            return this;
        }

        public Builder autoLogInApps(boolean log) {
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            return this;
        }

        public Builder setSubscriptionPurchaseEventDataSource(SubscriptionPurchaseEventDataSource source) {
            return this;
        }

        public Builder setInAppPurchaseEventDataSource(InAppPurchaseEventDataSource source) {
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient();
        }
    }
}
