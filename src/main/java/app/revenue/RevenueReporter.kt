package app.revenue

/** The ad revenue's analytics event (ad_impression with value and currency) is AnalyticsLogger's. */
typealias RevenueReporter = app.analytics.AnalyticsLogger
