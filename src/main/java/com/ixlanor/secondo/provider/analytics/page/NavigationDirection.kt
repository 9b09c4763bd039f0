/*
 * Enumerates the two directions of navigation, forward and backward.
 */
package com.ixlanor.secondo.provider.analytics.page

enum class NavigationDirection {
    Forward,
    Backward;
}
