package utils

object ObjectUtil {
    /** Null and empty text count as empty. */
    fun isEmpty(value: Any?): Boolean = value == null || (value is CharSequence && value.isEmpty())
}
