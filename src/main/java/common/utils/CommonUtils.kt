/*
 * Small helpers that turn null input into an empty result: formatDate gives "" and showToast shows
 * nothing when either argument is null. fromHtml parses markup into styled text in the legacy
 * mode.
 */
package common.utils

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonUtils {
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** Formats a time in milliseconds with the given pattern; no time or pattern gives "". */
    fun formatDate(time: Long?, pattern: String?): String {
        if (time == null || pattern == null) return ""
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    fun showToast(context: Context?, message: String?) {
        if (context != null && message != null) PreferenceUtils.showToast(context, message)
    }
}
