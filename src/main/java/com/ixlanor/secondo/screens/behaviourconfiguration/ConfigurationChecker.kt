package com.ixlanor.secondo.screens.behaviourconfiguration

/** Checks a configuration of the watch's slots before it is kept. */
object ConfigurationChecker {
    /** A screen that shows the checker's dialogs. */
    interface DialogListener
}
