/*
 * Looks up each view of the web view screen by id once, when the binding is built, and keeps it as
 * a typed field. Each field is non-null, so a missing id fails the constructor.
 */
package databinding

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import com.meldatro.apps.pingpongboard.R

/** The binding of layout activity_web_view; it has no variables. */
class ActivityWebViewBinding(root: View) : ViewDataBinding(root) {
    val rootLayout: View = root.findViewById(R.id.rootLayout)
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val logoView: ImageView = root.findViewById(R.id.logoView)
    val titleView: TextView = root.findViewById(R.id.titleView)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val webView: WebView = root.findViewById(R.id.webView)

    /**
     * Returning false tells data binding that no variable was set.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
