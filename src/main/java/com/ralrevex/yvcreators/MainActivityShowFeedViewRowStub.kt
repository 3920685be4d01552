package com.ralrevex.yvcreators

private object MainActivityShowFeedViewRowStub : () -> Unit {
  override fun invoke() {
  }
}
