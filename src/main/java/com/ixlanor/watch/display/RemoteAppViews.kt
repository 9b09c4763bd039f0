/*
 * Builds remote-app screens in one of two layouts, chosen from the connected watch's display type
 * and falling back to Sub when no watch is set. basicView runs the caller's init block on a
 * BasicView first, then lays out its title, optional progress bar, description, actions and bottom
 * pusher for the chosen layout. displayTypeView makes the same choice for a single element inside
 * a Display that already exists.
 */
package com.ixlanor.watch.display

import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.display.view.Position
import com.ixlanor.watch.display.view.Rectangle
import com.ixlanor.watch.display.view.bottomContainer
import com.ixlanor.watch.display.view.bottomPusher
import com.ixlanor.watch.display.view.display
import com.ixlanor.watch.display.view.progressbar
import com.ixlanor.watch.display.view.scrollContainer
import com.ixlanor.watch.display.view.subDisplaySafeArea
import com.ixlanor.watch.display.view.text
import com.ixlanor.watch.display.view.topContainer
import com.ixlanor.watch.strings.KeyString

/**
 * Because init runs before any layout code, every BasicView field it sets is already in place when
 * the branches below read it.
 */
internal inline fun RemoteAppImpl.basicView(title: KeyString, init: BasicView.() -> Unit): Display {
    val basic = BasicView(title).apply(init)

    return when (displayWatch?.displayType ?: DisplayType.Sub) {
        DisplayType.Full -> display {
            topContainer {
                text(basic.title, paint.title, true) { position = Position.Top }
            }
            bottomContainer {
                if (basic.progressBar) progressbar(width = width)
                basic.description?.let { scrollContainer(width) { text(it, paint.normal) } }
            }
            // In Full, the actions are added to the display itself, outside the top and bottom
            // containers.
            basic.actions?.invoke(this)
            bottomPusher { basic.bottomPusher.invoke(this) }
        }
        DisplayType.Sub -> display {
            subDisplaySafeArea {
                text(basic.title, paint.title, false)
                basic.description?.let {
                    scrollContainer(width) {
                        // Puts the scrolling description at y 40, below the title.
                        y = 40
                        text(it, paint.normal)
                    }
                }
                // The call uses this@display, so the actions go on the outer Display even though
                // they are written inside the safe-area block.
                basic.actions?.invoke(this@display)
            }
            // In Sub, the progress bar sits outside the safe area at the fixed y of 50.
            if (basic.progressBar) progressbar(y = 50)
            bottomPusher { basic.bottomPusher.invoke(this) }
        }
    }
}

/**
 * Returns the rectangle from the chosen builder, so a caller can keep one reference to the element
 * under either layout.
 */
internal fun Display.displayTypeView(
    remoteAppImpl: RemoteAppImpl,
    sub: Display.() -> Rectangle,
    full: Display.() -> Rectangle,
): Rectangle {
    return when (remoteAppImpl.displayWatch?.displayType ?: DisplayType.Sub) {
        DisplayType.Full -> full.invoke(this)
        DisplayType.Sub -> sub.invoke(this)
    }
}
