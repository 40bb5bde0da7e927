/*
 * Holds the chosen theme as live data; setTheme must run on the main thread.
 */
package r2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ThemeViewModel : ViewModel() {
    val theme = MutableLiveData<String>()

    fun setTheme(theme: String) {
        this.theme.value = theme
    }
}
