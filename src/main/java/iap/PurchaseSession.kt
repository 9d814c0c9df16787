package iap

/** Per-PurchaseManager state; the purchase in progress is kept in BillingState. */
class PurchaseSession
