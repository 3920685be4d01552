/*
 * Orders creators by rate, highest first, by comparing b against a.
 */
package com.ralrevex.yvcreators

class MainActivityRenderCurrentSortByRate : Comparator<Creator> {
  override fun compare(a: Creator, b: Creator): Int = compareValues(b.rate, a.rate)
}
