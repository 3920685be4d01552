package com.ralrevex.yvcreators

private class MainActivityShowDashboardShowFeed(private val activity: MainActivity) : () -> Unit {
  override fun invoke() {
                activity.showFeed()
            }
}
