package manager

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.SizeF
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The app's language (a code of list_language), the activity on screen, and the size that the
 * board list's previews share.
 */
object LanguageManager {
    private var activity: WeakReference<Activity>? = null

    // A width of 1 means that no size has been saved yet.
    private var rootSize = SizeF(1f, 1f)

    fun currentActivity(): Activity? = activity?.get()

    fun setCurrentActivity(currentActivity: Activity) {
        activity = WeakReference(currentActivity)
    }

    fun savedSize(): SizeF = rootSize

    fun saveSize(size: SizeF) {
        rootSize = size
    }

    fun getDisplayMetrics(): DisplayMetrics? = Resources.getSystem().displayMetrics

    fun getLanguage(): String =
        AppCompatDelegate.getApplicationLocales()[0]?.language ?: Locale.getDefault().language

    /** Sets the app's locale, which appcompat keeps; the screens made after it come in it. */
    fun setLanguage(language: String) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language))
    }

    /** The context in the app's locale, for a screen's base, on every Android version and host. */
    fun wrap(context: Context): Context {
        val locale = AppCompatDelegate.getApplicationLocales()[0] ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
