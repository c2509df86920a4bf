/*
 * Hosts the preference screen in a child container and swaps in any fragment a preference names,
 * recording each swap on the child back stack.
 */
package com.nortaza.app.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.nortaza.app.KubeApplication
import com.nortaza.app.R
import com.nortaza.app.ui.BaseFragment

open class SettingsFragment : BaseFragment(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child manager restores its fragment, so this adds one only the
        // first time and restored state is kept.
        if (childFragmentManager.findFragmentById(R.id.settingFragment_preferenceFragment) == null)
            childFragmentManager.beginTransaction().replace(R.id.settingFragment_preferenceFragment, PreferenceFragment()).commit()
    }

    override fun onResume() {
        // The analytics wrapper must be an ActivityCallback, or the cast below throws
        // ClassCastException on every resume.
        super.onResume()
        (KubeApplication.getAnalyticsWrapper() as ActivityCallback).onActivityReady(requireActivity())
    }

    // Opens a preference's fragment (the player settings) in this tab's child back stack.
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // pref.fragment is a class name; going through fragmentFactory lets a custom factory build
        // it.
        val fragment = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, pref.fragment)
        childFragmentManager.beginTransaction()
            .replace(R.id.settingFragment_preferenceFragment, fragment)
            .addToBackStack(null)
            .commit()
        // Returning true tells the preference library the navigation was handled.
        return true
    }
}
