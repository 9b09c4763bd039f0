package com.ixlanor.watch.display.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.ixlanor.watch.display.VarType
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.KeyString
import com.ixlanor.watch.strings.Static

/** Where an element sits in its container: at the top, or in the middle; either way centred across. */
enum class Position { Top, Center }

/** How a list puts its elements one after another. */
enum class Orientation { Vertical, Horizontal }

/** An element of a remote app's display: a box in the display's pixels, x and y from its container's top left. */
open class Rectangle(var width: Int, var height: Int) {
    var x = 0
    var y = 0
    var position: Position? = null

    /** Draws the element with its box's top left at ([left], [top]) of the display. */
    open fun draw(canvas: Canvas, left: Int, top: Int) {}
}

/**
 * An element that holds others. A list (with an [orientation]) puts each after the one before; otherwise each
 * stays at its own x and y. What falls outside the box is cut off.
 */
open class Container(width: Int, height: Int, var orientation: Orientation? = null) : Rectangle(width, height) {
    private val children = mutableListOf<Rectangle>()

    internal fun <T : Rectangle> add(child: T, init: T.() -> Unit): T {
        child.init()
        if (child.position != null) {
            child.x = (width - child.width) / 2
            if (orientation == null) child.y = if (child.position == Position.Top) 0 else (height - child.height) / 2
        }
        when (orientation) {
            Orientation.Vertical -> child.y = children.sumOf { it.height }
            Orientation.Horizontal -> child.x = children.sumOf { it.width }
            null -> {}
        }
        children += child
        return child
    }

    internal val freeHeight get() = height - children.sumOf { it.height }

    override fun draw(canvas: Canvas, left: Int, top: Int) {
        canvas.save()
        canvas.clipRect(left, top, left + width, top + height)
        children.forEach { it.draw(canvas, left + it.x, top + it.y) }
        canvas.restore()
    }
}

/** What the bottom pusher does while the display shows: the watch's navigation command. */
class BottomPusher {
    var navCommand = 0
}

/** One screen of a remote app, as big as the watch's display, white on black. */
class Display : Container(SIZE, SIZE) {
    var pusher: BottomPusher? = null

    /** The screen as the watch shows it, in the [format] it takes. */
    fun toMitmap(format: FormatType): Mitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).also { it.drawColor(Color.BLACK) }.let { draw(it, 0, 0) }
        val pixels = IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
        return Mitmap(width, height, pixels, format)
    }

    companion object {
        /** The display's width and height in pixels. */
        const val SIZE = 240
    }
}

/** A text, on one line or wrapped to its container's width. */
class Text(private val lines: List<String>, private val paint: Paint) :
    Rectangle(lines.maxOf { paint.measureText(it) }.toInt(), (lines.size * paint.fontSpacing).toInt()) {
    override fun draw(canvas: Canvas, left: Int, top: Int) = lines.forEachIndexed { i, line ->
        canvas.drawText(line, left.toFloat(), top - paint.ascent() + i * paint.fontSpacing, paint)
    }
}

/** A line from its start to ([width], [height]) past it, in [color]. */
class Line(width: Int, height: Int) : Rectangle(width, height) {
    var color = Kolor(Color.WHITE)

    override fun draw(canvas: Canvas, left: Int, top: Int) = canvas.drawLine(
        left.toFloat(), top.toFloat(), (left + width).toFloat(), (top + height).toFloat(), Paint().apply { color = this@Line.color.argb },
    )
}

/** A bar the width of its box, as an outline. */
class ProgressBar(width: Int) : Rectangle(width, 6) {
    override fun draw(canvas: Canvas, left: Int, top: Int) = canvas.drawRect(
        left.toFloat(), top.toFloat(), (left + width - 1).toFloat(), (top + height - 1).toFloat(),
        Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE },
    )
}

/** A value the watch fills in itself when it shows the display (drawn as nothing here). */
class Variable(val type: VarType) : Rectangle(0, 0)

fun display(init: Display.() -> Unit): Display = Display().apply(init)

/** The display's top quarter, a column. */
fun Display.topContainer(init: Container.() -> Unit): Container = add(Container(width, height / 4, Orientation.Vertical), init)

/** The display below the top quarter, a column. */
fun Display.bottomContainer(init: Container.() -> Unit): Container =
    add(Container(width, height - height / 4, Orientation.Vertical)) { y = this@bottomContainer.height / 4; init() }

/** The square of a round sub display that shows whole. */
fun Display.subDisplaySafeArea(init: Container.() -> Unit): Container {
    val inset = width * 15 / 100
    return add(Container(width - 2 * inset, height - 2 * inset)) { x = inset; y = inset; init() }
}

fun Display.bottomPusher(init: BottomPusher.() -> Unit) {
    pusher = BottomPusher().apply(init)
}

/** A column of [width] over the height its container has left. */
fun Container.scrollContainer(width: Int, init: Container.() -> Unit): Container = add(Container(width, freeHeight, Orientation.Vertical), init)

/** A list of the given size, a column unless its orientation says otherwise. */
fun Container.listView(width: Int, height: Int, init: Container.() -> Unit): Container = add(Container(width, height, Orientation.Vertical), init)

/** A [text] in [paint]; unless [singleLine], it wraps at the container's width. */
fun Container.text(text: KeyString, paint: Paint, singleLine: Boolean? = null, init: Text.() -> Unit = {}): Text {
    val string = when (text) { is Static -> text.text }
    val lines = if (singleLine == true) listOf(string) else string.split(' ').fold(listOf<String>()) { lines, word ->
        val joined = lines.lastOrNull()?.let { "$it $word" }
        if (joined != null && paint.measureText(joined) <= width) lines.dropLast(1) + joined else lines + word
    }
    return add(Text(lines, paint), init)
}

fun Container.progressbar(width: Int = this.width, y: Int = 0): ProgressBar = add(ProgressBar(width)) { this.y = y }

/** A line from (x1, y1), or where the container puts it when they are Int.MIN_VALUE, to (x2, y2) past that. */
fun Container.line(x1: Int, y1: Int, x2: Int, y2: Int, init: Line.() -> Unit): Line = add(Line(x2, y2)) {
    if (x1 != Int.MIN_VALUE) x = x1
    if (y1 != Int.MIN_VALUE) y = y1
    init()
}

fun Container.space(height: Int): Rectangle = add(Rectangle(0, height)) {}

fun Container.variable(type: VarType): Variable = add(Variable(type)) {}
