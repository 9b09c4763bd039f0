package com.ixlanor.secondo.provider

/** The font set charts are drawn with (ChartTheme's fonts). */
class MainFonts
