/*
 * Orders creators by follower count, highest first, by comparing b against a.
 */
package com.ralrevex.yvcreators

class MainActivityRenderCurrentSortByFollowers : Comparator<Creator> {
  override fun compare(a: Creator, b: Creator): Int = compareValues(b.followers, a.followers)
}
