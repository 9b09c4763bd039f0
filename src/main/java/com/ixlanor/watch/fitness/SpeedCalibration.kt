package com.ixlanor.watch.fitness

/** A step of the GPS-assisted speed calibration, sent to the watch by its id. */
sealed class SpeedCalibration(val id: Int)

data object SpeedCalibrationStart : SpeedCalibration(0)

data object SpeedCalibrationFailed : SpeedCalibration(2)
