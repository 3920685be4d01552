/*
 * Invoking this action does nothing, because its body is empty.
 */
package com.ralrevex.yvcreators

object MainActivityShowFeedSortRowStub : () -> Unit {
  override fun invoke() {
  }
}
