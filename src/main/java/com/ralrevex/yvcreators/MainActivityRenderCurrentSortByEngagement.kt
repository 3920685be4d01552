/*
 * Orders creators by engagement, highest first, by comparing b against a.
 */
package com.ralrevex.yvcreators

class MainActivityRenderCurrentSortByEngagement : Comparator<Creator> {
  override fun compare(a: Creator, b: Creator): Int = compareValues(b.engagement, a.engagement)
}
