/*
 * Builds the settings screen from an XML preference resource and keeps the territory row's summary
 * in step with its stored code, passing each change on to ApiConfig.facade as a Territory. The
 * change listener is registered in onResume and removed in onPause, and sharedPreferences is only
 * assigned in onResume. Clicks on the "faq" and "about" keys open a web view or show a toast.
 */
package com.nortaza.app.ui.setting

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.music.api.ApiConfig
import com.music.api.model.Territory
import com.nortaza.app.R

class PreferenceFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Assigned in onResume, so onPause relies on the lifecycle running resume before pause.
     */
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_settings, rootKey)
    }

    override fun onCreateRecyclerView(
        inflater: LayoutInflater?,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): RecyclerView {
        val view = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
        // Turns off the overscroll glow at the list edges.
        view.overScrollMode = View.OVER_SCROLL_NEVER
        return view
    }

    override fun onPause() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "faq" -> {
                WebViewActivity.show(
                    context,
                    "Q & A",
                    R.raw.faq
                )
            }
            "about" -> {
                Toast.makeText(context, "about clicked", Toast.LENGTH_LONG).show()
            }

        }
        // Both handled keys still fall through here, so the default handling runs and its result
        // is returned.
        return super.onPreferenceTreeClick(preference)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences.also { sharedPreferences = it }
            .registerOnSharedPreferenceChangeListener(this)
        val sharedPreferencesMap = sharedPreferences.all
        // Requires a stored string under "setting_territory", since a missing value makes the cast
        // below throw.
        val preference: Preference = preferenceManager.findPreference<Preference>("setting_territory")!!
        preference.summary = getRegionName((sharedPreferencesMap.get("setting_territory") as String))
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Every other key is ignored, so only territory changes update the summary or the API.
        if (key != "setting_territory") return
        val sharedPreferencesMap = sharedPreferences.all
        val preference: Preference = preferenceManager.findPreference<Preference>(key!!)!!
        preference.summary = getRegionName(sharedPreferencesMap[key] as String)
        if (key == "setting_territory") {
            ApiConfig.facade.setTerritory(getRegion((sharedPreferencesMap[key] as String)))
        }
    }

    /**
     * Preference callbacks are routed to the enclosing fragment.
     */
    override fun getCallbackFragment() = parentFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes the divider between rows.
        setDividerHeight(0)
    }

    /**
     * Unknown codes get the same name as "tw", so "us" shows 台灣.
     */
    private fun getRegionName(key: String): String = when (key) {
        "jp" -> "日本"
        "sg" -> "新加坡"
        "tw" -> "台灣"
        "hk" -> "香港"
        "my" -> "馬來西亞"
        else -> "台灣"
    }

    /**
     * Falls back to TW just as getRegionName does, so the summary and the API territory agree for
     * unknown codes.
     */
    private fun getRegion(key: String): Territory = when (key) {
        "jp" -> Territory.JP
        "sg" -> Territory.SG
        "tw" -> Territory.TW
        "hk" -> Territory.HK
        "my" -> Territory.MY
        else -> Territory.TW
    }

}
