package com.ixlanor.watch.display

/** The surface a chart draws on; each platform supplies its own. */
interface Kanvas
