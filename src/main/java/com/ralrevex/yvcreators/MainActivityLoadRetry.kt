/*
 * A callable that, when invoked, passes status to the activity's skeleton and then reloads its
 * current searchQuery.
 */
package com.ralrevex.yvcreators

import android.widget.TextView

class MainActivityLoadRetry(private val activity: MainActivity, private val status: TextView) : () -> Unit {
  override fun invoke() {
                activity.skeleton(status); activity.load(activity.searchQuery)
            }
}
