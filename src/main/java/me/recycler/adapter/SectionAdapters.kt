/*
 * Shorthand that installs a header delegate with data and no click handler.
 */
package me.recycler.adapter

import me.a.adapter.SectionAdapter
import me.a.adapter.loadmore.ItemDelegate

fun SectionAdapter.addSection(delegate: ItemDelegate, data: Any?) = addHeaderDelegate(delegate, data, null)
