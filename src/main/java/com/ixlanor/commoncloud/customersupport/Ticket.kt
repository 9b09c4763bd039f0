package com.ixlanor.commoncloud.customersupport

import kotlinx.serialization.Serializable

/** A support ticket as the customer-support service takes it. */
@Serializable
data class Ticket(
    val name: String,
    val lastName: String,
    val email: String,
    val subject: String,
    val message: String,
    val language: String,
    val modelNumber: String,
    val serialNumber: String,
    val customerSupportWebCode: String,
)

/** The service's answer to a created ticket; content holds the incidence code the user can quote. */
@Serializable
data class CreateTicketResponse(
    val status: String = "",
    val content: Content = Content(),
)

@Serializable
data class Content(
    val incidenceCode: String = "",
    val subject: String = "",
    val email: String = "",
)
