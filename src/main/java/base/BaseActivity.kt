/*
 * Maps the parent's two hooks onto new abstract names: onInitialize runs onInit and onObserve runs
 * onPostInit. Subclasses implement only onInit and onPostInit.
 */
package base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/** n2.BaseActivity under the names that the web page calls. */
abstract class BaseActivity<B : ViewDataBinding, VM : ViewModel>(layoutId: Int, viewModelClass: KClass<VM>) :
    n2.BaseActivity<B, VM>(layoutId, viewModelClass) {
    abstract fun onInit(savedInstanceState: Bundle?)

    abstract fun onPostInit(savedInstanceState: Bundle?)

    override fun onInitialize(savedInstanceState: Bundle?) = onInit(savedInstanceState)

    override fun onObserve(savedInstanceState: Bundle?) = onPostInit(savedInstanceState)
}
