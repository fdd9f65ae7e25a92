package app.environment

/** The push and analytics service's environment: its default, test or live data. */
enum class AppEnvironment { DEFAULT, TEST, LIVE }
