package com.ixlanor.commoncloud.data.lambda

/** The three IFTTT triggers a watch button can send; value is the type sent with a press. */
enum class IftttTrigger(val value: String) {
    Trigger1("trigger_1"),
    Trigger2("trigger_2"),
    Trigger3("trigger_3"),
}
