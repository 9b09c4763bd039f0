package com.ixlanor.watch.provider.demo

sealed class DemoMode {
    data object Disabled : DemoMode()

    sealed class Enabled : DemoMode() {
        /** Demo data is being put in place. */
        data object Processing : Enabled()

        data object Ready : Enabled()
    }
}
