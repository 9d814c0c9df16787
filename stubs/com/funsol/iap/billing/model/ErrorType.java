// Stand-in for the funsol IAP library's error kinds (com.funsol.iap): only the members the app calls.
package com.funsol.iap.billing.model;

public enum ErrorType { SERVICE_DISCONNECTED, PRODUCT_NOT_EXIST, OFFER_NOT_EXIST }
