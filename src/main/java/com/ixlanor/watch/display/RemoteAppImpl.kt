package com.ixlanor.watch.display

import android.graphics.Color
import android.graphics.Paint
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.display.view.BottomPusher
import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.KeyString

/** Whether a watch's display fills the dial or sits in a sub dial. */
enum class DisplayType { Full, Sub }

/** The apps a display watch knows; an app's images go in its folder. */
enum class AppId { Stopwatch }

/** The values the watch fills in on a display. */
enum class VarType { ActivityStepsToday }

/** The text paints of the displays, in pixels, white on black. */
class RemoteAppPaints {
    val title = paint(24f)
    val normal = paint(18f)
    val default = paint(18f)

    private fun paint(size: Float) = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = size; color = Color.WHITE }
}

/** The parts of a plain screen that basicView lays out for the watch's display. */
class BasicView(val title: KeyString) {
    var description: KeyString? = null
    var progressBar = false
    var actions: (Display.() -> Unit)? = null
    var bottomPusher: BottomPusher.() -> Unit = {}
}

/** An app on a display watch's screen: the display watch writes its displays, drawn, as the app's images. */
abstract class RemoteAppImpl : Behaviour {
    abstract val title: KeyString
    abstract val icon: Mitmap
    abstract val id: AppId

    /** The watch the app is written to; its display type picks the layout. */
    var displayWatch: DisplayWatch? = null

    val paint = RemoteAppPaints()

    abstract fun getDisplays(): List<Display>

    override fun compatibleSlots(): Array<Slot> = emptyArray()
}
