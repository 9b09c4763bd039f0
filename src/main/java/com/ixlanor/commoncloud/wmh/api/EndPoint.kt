package com.ixlanor.commoncloud.wmh.api

/** The walk-me-home service's paths, below [baseUrl] (the app sets it from the setting wmh_api_url). */
class EndPoint(debug: Boolean) {
    val baseUrl: String get() = Companion.baseUrl
    val createUser = "user"
    val registerToken = "token"
    val userState = "state"
    val invitation = "invitation"
    val removeObserver = "observer/remove"
    val followMeHome = "followmehome"
    val updateLocation = "location"

    companion object {
        var baseUrl = ""
    }
}
