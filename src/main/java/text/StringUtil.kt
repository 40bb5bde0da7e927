/*
 * Null and zero-length text count as empty; a single space does not.
 */
package text

object StringUtil {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
