/*
 * Invoking this action does nothing, because its body is empty.
 */
package com.ralrevex.yvcreators

object MainActivityShowFeedViewRowStub : () -> Unit {
  override fun invoke() {
  }
}
