package manager

import android.util.Size

/** The size of the first board measured; the other boards' rates divide by it. */
object ScreenManager {
    private var screenSize = Size(0, 0)

    fun getScreenSize(): Size = screenSize

    fun setScreenSize(size: Size) {
        screenSize = size
    }
}
