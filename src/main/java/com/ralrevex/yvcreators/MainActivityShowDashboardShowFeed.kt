/*
 * Invoking this action simply switches the activity to the feed screen.
 */
package com.ralrevex.yvcreators

class MainActivityShowDashboardShowFeed(private val activity: MainActivity) : () -> Unit {
  override fun invoke() {
                activity.showFeed()
            }
}
