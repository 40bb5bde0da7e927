package logging

import android.util.Log

/** The app's one logger: log writes a message, formatted when arguments are given. */
object Logger {
    private const val TAG = "PingPongBoard"

    fun log(message: String, vararg args: Any?) {
        Log.d(TAG, if (args.isEmpty()) message else String.format(message, *args))
    }
}
