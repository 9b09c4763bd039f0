/*
 * Defines a test stopwatch remote app with one fixed screen. The screen shows a title, a divider,
 * a horizontal row with a "Time:" label and a variable, a second divider, and centred "Start" and
 * "Lap" labels. A single type string also supplies the app's title and analytics name. The app
 * uses an empty bitmap as its icon and shares AppId.Stopwatch as its id.
 */
package com.ixlanor.watch.display

import com.ixlanor.watch.display.view.Display
import com.ixlanor.watch.display.view.Position
import com.ixlanor.watch.display.view.bottomPusher
import com.ixlanor.watch.display.view.display
import com.ixlanor.watch.display.view.line
import com.ixlanor.watch.display.view.listView
import com.ixlanor.watch.display.view.space
import com.ixlanor.watch.display.view.subDisplaySafeArea
import com.ixlanor.watch.display.view.text
import com.ixlanor.watch.display.view.variable
import com.ixlanor.watch.display.view.Orientation
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.image.emptyMitmap
import com.ixlanor.watch.strings.Static
import com.ixlanor.watch.strings.static_

public class RemoteStopWatchTest : RemoteAppImpl() {
    /**
     * This value is reused for title and analyticsName, so changing it renames the app in both
     * places.
     */
    override val type: String = "TestStopwatch"
    override val title: Static = static_(type)
    override val analyticsName: String = type
    override val icon: Mitmap = emptyMitmap()
    override val id: AppId = AppId.Stopwatch

    /**
     * Builds a new list holding exactly one display each time it is called.
     */
    override fun getDisplays(): List<Display> {
        return listOf(
            display {
                subDisplaySafeArea {
                    // The outer list fills the safe area's width and height. The inner list
                    // switches its own orientation to horizontal, which puts its label and
                    // variable on one row.
                    listView(width = width, height = height) {
                        text(static_("StopWatch"), paint.default)

                        space(height = 2)
                        // Both dividers use the same colour value and arguments, so a change to
                        // one should be made to the other too.
                        line(Int.MIN_VALUE, Int.MIN_VALUE, width, 0) { color = Kolor(-49152) }
                        space(height = 6)
                        // This row has a fixed height of 20, which limits how tall the label and
                        // variable can be.
                        listView(width = width, height = 20) {
                            orientation = Orientation.Horizontal

                            text(static_("Time:"), paint.default)
                            variable(VarType.ActivityStepsToday)
                        }
                        line(Int.MIN_VALUE, Int.MIN_VALUE, width, 0) { color = Kolor(-49152) }
                        space(height = 6)

                        text(static_("Start"), paint.default) {
                            position = Position.Center
                        }
                        space(height = 2)
                        text(static_("Lap"), paint.default) {
                            position = Position.Center
                        }
                    }
                }

                bottomPusher {
                    navCommand = -1
                }
            },
        )
    }
}
