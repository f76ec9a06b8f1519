package options

/** The theme an ad is drawn in, as resolved from the ad's options. */
typealias ResolvedTheme = ad.mediation.ThemeMode
