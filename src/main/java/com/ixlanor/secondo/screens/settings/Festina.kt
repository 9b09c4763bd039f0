package com.ixlanor.secondo.screens.settings

private object Festina {

    /**
     * Both FAQ constants are built from this prefix at compile time.
     */
    private const val BASE = "https://brandone.example/en-GB/frequent-questions/connected-watches"

    /** URL of the hybrid watch FAQ page. */
    const val FAQ_HYBRID = "$BASE/brandone-connected"

    /** URL of the display watch FAQ page. */
    const val FAQ_CONNECTED_D = "$BASE/brandone-connected-D"
}
