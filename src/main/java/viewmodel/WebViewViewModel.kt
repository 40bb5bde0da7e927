/*
 * A view model with no state or methods.
 */
package viewmodel

import androidx.lifecycle.ViewModel

class WebViewViewModel : ViewModel()
