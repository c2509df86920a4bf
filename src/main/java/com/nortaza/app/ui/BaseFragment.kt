/*
 * Base fragment that gives subclasses a lazily built view lookup cache, a main-thread coroutine
 * scope tied to the fragment's lifetime, back-stack navigation by replacement, and a hook fired
 * when the territory config changes between resumes. The scope's Job is cancelled in onDestroy, so
 * coroutines started through launchInScope stop with the fragment. The view cache is cleared in
 * onDestroyView, so views from a destroyed layout are not handed out later.
 */
package com.nortaza.app.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.music.api.model.Territory
import com.nortaza.app.KubeApplication
import com.nortaza.app.R
import com.nortaza.app.tools.coroutine.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseFragment : Fragment(), Lockable {

    private var viewCache: HashMap<Int, View?>? = null
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private var appConfig: Territory? = null


    open fun findCachedView(resId: Int): View? {

        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        var cv = viewCache!![resId]

        // A cached null counts as a miss, so an id absent from the layout is searched again on
        // every call.
        if (cv == null) {
            cv = (view ?: return null).findViewById<View>(resId)
            viewCache!![resId] = cv
        }
        return cv
    }


    protected open fun onConfigChanged() {

    }


    fun openFragment(fragment: Fragment) {
        // Replaces the main container's content and names the back-stack entry after this class,
        // so Back returns to this screen.
        fragmentManager!!
            .beginTransaction()
            .replace(R.id.mainActivity_fragmentContainer, fragment)
            .addToBackStack(this::class.java.name)
            .commit()
    }


    protected fun launchInScope(block: suspend CoroutineScope.() -> Unit) {
        launch(scope, block)
    }

    // Pops the child back stack if it has entries; returns whether it did.
    override fun isLocked(): Boolean {

        if (context != null) {
            if (childFragmentManager.backStackEntryCount != 0) {
                childFragmentManager.popBackStack()
                return true
            }
        }

        return false
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()

        val ctx = context ?: return

        val config = KubeApplication.getTerritory(ctx)

        // The first resume only records the territory; later resumes call onConfigChanged when
        // getTerritory returns a different instance, compared by reference.
        if (appConfig != null && config !== appConfig) {
            onConfigChanged()
        }

        appConfig = config
    }
}
