/*
 * Speed calibration modes, each with an id, a settings value and a label; parse turns a stored id
 * back into a mode.
 */
package com.ixlanor.watch.fitness.session

public enum class SpeedCalibrationMode(
    public val id: Int,
    public val settingsValue: Int,
    public val readableName: String,
) {
    None(id = 0, settingsValue = 0, readableName = "None"),
    /**
     * Shares settingsValue 0 with None.
     */
    Simple(id = 1, settingsValue = 0, readableName = "Simple (v1)"),
    Dynamic(id = 2, settingsValue = 1, readableName = "Dynamic (v2)"),
    ;

    public companion object {
        public fun parse(id: Int): SpeedCalibrationMode {
            // Unknown ids such as 7 yield None.
            return entries.firstOrNull { it.id == id } ?: None
        }
    }
}
