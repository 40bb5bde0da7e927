package logging

import android.util.Log

/**
 * The app's one logger: log writes a message, formatted when arguments are given, and d is its
 * debug-level twin.
 */
object Logger {
    private const val TAG = "PingPongBoard"

    fun log(message: String, vararg args: Any?) {
        Log.d(TAG, if (args.isEmpty()) message else String.format(message, *args))
    }

    fun d(message: String) = log(message)
}
