package W1

/** Defaults of the settings and the keys of the settings screen's results. */
object DefaultSettings {
    fun getDefaultPlayerCount(): Int = 2

    fun getDefaultPlayerSize(): Float = 0f

    fun getLanguageKey(): String = "LANGUAGE"

    fun getThemeColorKey(): String = "THEME_COLOR"
}
