package com.ixlanor.secondo.provider

import com.ixlanor.watch.theme.ChartFonts

/** The font set charts are drawn with (ChartTheme's fonts). */
class MainFonts : ChartFonts
