/*
 * Wraps one private preferences file with typed getters and setters, and adds small device
 * helpers. Each getter returns the given default when the key is absent. Each setter writes
 * through apply, which updates the in-memory values at once and stores them to disk in the
 * background.
 */
package common.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.TypedValue
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import com.google.android.gms.ads.AdSize

/** The settings, kept in one preferences file, and the small device helpers that go with them. */
object PreferenceUtils {
    private const val PREFERENCES_NAME = "settings"

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getInt(context: Context, key: String, defaultValue: Int): Int =
        preferences(context).getInt(key, defaultValue)

    fun putInt(context: Context, key: String, value: Int) =
        preferences(context).edit().putInt(key, value).apply()

    fun getFloat(context: Context, key: String, defaultValue: Float): Float =
        preferences(context).getFloat(key, defaultValue)

    fun putFloat(context: Context, key: String, value: Float) =
        preferences(context).edit().putFloat(key, value).apply()

    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        preferences(context).getBoolean(key, defaultValue)

    fun putBoolean(context: Context, key: String, value: Boolean) =
        preferences(context).edit().putBoolean(key, value).apply()

    fun getString(context: Context, key: String, defaultValue: String): String =
        preferences(context).getString(key, defaultValue) ?: defaultValue

    fun putString(context: Context, key: String, value: String) =
        preferences(context).edit().putString(key, value).apply()

    /**
     * Rounds toward zero: 1.5 dp at density 3 is 4.5 px, which gives 4.
     */
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    fun spToPx(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    /**
     * Luminance runs from 0 for black to 1 for white, so pure red, at about 0.21, counts as dark.
     */
    fun isDarkColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5

    fun vibrate(context: Context, milliseconds: Long) {
        // Does nothing when there is no vibrator service; the default amplitude leaves the
        // strength to the device.
        context.getSystemService(Vibrator::class.java)
            ?.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Opens the store's list of the apps that share this app's package prefix. */
    fun showMoreApps(context: Context) {
        // Drops the last segment of the package name: for a.b.c, the search is for a.b.
        val query = context.packageName.substringBeforeLast('.')
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=$query")))
    }

    /** Opens this app's page in the store, where it can be rated. */
    fun requestRating(context: Context) {
        val uri = Uri.parse("market://details?id=" + context.packageName)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Always returns the fixed banner size; the context is not read.
     */
    fun getAdSize(context: Context): AdSize = AdSize.BANNER

    /** The ad unit id is the string resource that the key names. */
    fun getAdUnitId(context: Context, key: String): String =
        context.getString(context.resources.getIdentifier(key, "string", context.packageName))
}
