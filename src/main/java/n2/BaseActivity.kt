/*
 * Gives each screen its data-bound layout and its view model in a fixed order. The locale-wrapped
 * context is attached first. onCreate then sets the layout, fetches the view model, and only then
 * calls onInitialize followed by onObserve. binding() and viewModel() must not be called before
 * onCreate, because both fields are lateinit.
 */
package n2

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import manager.LanguageManager
import kotlin.reflect.KClass

/** A screen with a binding of its layout and a view model; it sets both up, then initializes. */
abstract class BaseActivity<B : ViewDataBinding, VM : ViewModel>(
    private val layoutId: Int,
    private val viewModelClass: KClass<VM>
) : AppCompatActivity() {
    private lateinit var mBinding: B
    private lateinit var mViewModel: VM

    abstract fun onInitialize(savedInstanceState: Bundle?)

    abstract fun onObserve(savedInstanceState: Bundle?)

    fun binding(): B = mBinding

    fun viewModel(): VM = mViewModel

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        // The provider returns the same instance across configuration changes.
        mViewModel = ViewModelProvider(this)[viewModelClass.java]
        onInitialize(savedInstanceState)
        onObserve(savedInstanceState)
    }
}
