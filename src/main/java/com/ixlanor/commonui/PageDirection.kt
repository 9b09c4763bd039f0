/*
 * Two values that name the way a pager moves: back or forward.
 */
package com.ixlanor.commonui

enum class PageDirection {
    PREVIOUS,
    NEXT,
}
