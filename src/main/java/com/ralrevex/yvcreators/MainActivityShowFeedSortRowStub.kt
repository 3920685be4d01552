package com.ralrevex.yvcreators

private object MainActivityShowFeedSortRowStub : () -> Unit {
  override fun invoke() {
  }
}
