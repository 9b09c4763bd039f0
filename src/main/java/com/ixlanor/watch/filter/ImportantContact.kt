package com.ixlanor.watch.filter

/** A contact of the phone's address book, by its lookup uri; the phone's side finds it (secondo.app). */
data class ImportantContact(
    val lookupUri: String,
    val displayName: String?,
    val phoneNumber: String? = null,
) {
    companion object
}
