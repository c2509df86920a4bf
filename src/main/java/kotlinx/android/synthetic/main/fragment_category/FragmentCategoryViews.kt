// The view accessors the kotlin-android-extensions plugin generated for layout fragment_category.
package kotlinx.android.synthetic.main.fragment_category

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nortaza.app.R
import com.nortaza.app.ui.BaseFragment

/**
 * This is a cast to a non-null type, so it throws if the cached lookup returns null.
 */
val BaseFragment.appbar get() = findCachedView(R.id.appbar) as AppBarLayout

/**
 * The nullable cast lets this accessor return null instead of throwing.
 */
val BaseFragment.recyclerView get() = findCachedView(R.id.recyclerView) as RecyclerView?

val BaseFragment.categoryFragment_searchActionButton
    get() = findCachedView(R.id.categoryFragment_searchActionButton) as FloatingActionButton
