package app.ads2

/** The SDK start-up steps of the splash, in the order they run. */
enum class ErrorCategory {
    WEBVIEW_SETUP,
    FIREBASE_APP,
    AD_ANALYTICS_LOGGER,
    FIREBASE_MESSAGING,
    REMOTE_CONFIG,
    CONSENT,
    BILLING,
    FORCE_UPDATE_CHECK,
    ADS_SDK,
    APP_OPEN_AD_MANAGER,
    APPSFLYER,
}
