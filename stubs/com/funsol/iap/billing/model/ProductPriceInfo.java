// Stand-in for the funsol IAP library's price model (com.funsol.iap): only the members the app reads.
package com.funsol.iap.billing.model;

public class ProductPriceInfo {
    public String productId = "";
    public String basePlanId = "";
    public String offerId;
    public String price = "";
    public long priceMicro;
    public String currencyCode = "";
}
