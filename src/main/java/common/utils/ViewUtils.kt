/*
 * Tints an image view with one colour in every state, through the compat helper.
 */
package common.utils

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

object ViewUtils {
    fun setTint(imageView: ImageView, color: Int) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color))
    }
}
