/*
 * Three categories of recommendation failure: rate limited, network, or generic.
 */
package com.obroren.player.ui.recommend

enum class RecommendErrorKind {
    RATE_LIMITED,
    NETWORK,
    GENERIC,
}
