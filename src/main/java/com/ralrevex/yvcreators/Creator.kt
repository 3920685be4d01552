/*
 * Immutable record of one creator's profile, audience size, engagement and rate.
 */
package com.ralrevex.yvcreators

data class Creator(
    val handle: String,
    val name: String,
    val area: String,
    val platform: String,
    val niche: String,
    val followers: Int,
    val engagement: Double,
    val rate: Int,
    val note: String,
)
