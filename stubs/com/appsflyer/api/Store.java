// Stand-in for the AppsFlyer purchase connector: only the members the app calls.
package com.appsflyer.api;

public enum Store {
    GOOGLE
}
