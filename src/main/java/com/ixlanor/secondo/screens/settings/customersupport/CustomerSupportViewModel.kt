/*
 * Holds the support form state as a StateFlow and turns it into a Ticket for CustomerSupportApi.
 * The starting state is the stored draft, which is cleared right after reading, so a saved draft
 * is restored only once. Each update method copies the state and sets the matching error flag
 * where a field is checked. saveTicketData writes the current state back to storage.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import android.util.Patterns

import com.ixlanor.commoncloud.customersupport.CreateTicketResponse
import com.ixlanor.commoncloud.customersupport.CustomerSupportApi
import com.ixlanor.commoncloud.customersupport.Ticket
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.device.DeviceInfo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CustomerSupportViewModel(
    private val api: CustomerSupportApi,
    private val webCode: String,
) {

    /**
     * Declared before _state because _state's initializer calls loadInitialData, which uses
     * storage.
     */
    private val storage = CustomerSupportStorage()

    private val _state = MutableStateFlow(loadInitialData())
    val state: StateFlow<CustomerSupportData> = _state.asStateFlow()

    private fun loadInitialData(): CustomerSupportData {
        // Clearing right after the read means that reopening the form without a new save starts
        // empty.
        return storage.get().also {
            storage.clear()
        }
    }

    fun saveTicketData() {
        storage.save(data = _state.value)
    }

    suspend fun sendTicket(): CreateTicketResponse? {
        // Device details may be null; the model and serial numbers then become "", as they do when
        // a key is missing.
        val deviceInformation = ProviderFactory.getWatch().deviceInformation

        val data = _state.value

        val ticketData = Ticket(
            name = data.name,
            lastName = data.lastName,
            email = data.email,
            subject = data.subject,
            message = data.description,
            language = ProviderFactory.createConfigProvider().userLocale.toLanguageTag(),
            modelNumber = deviceInformation?.get(DeviceInfo.ModelNumber) ?: "",
            serialNumber = deviceInformation?.get(DeviceInfo.SerialNumber) ?: "",
            customerSupportWebCode = webCode,
        )

        // The result is nullable, and the state is left unchanged either way.
        return api.sendTicket(ticketData)
    }

    fun updateDescription(description: String) {
        _state.update { data ->
            data.copy(description = description)
        }
    }

    fun updateEmail(email: String) {
        _state.update { data ->
            data.copy(
                email = email,
                showErrorEmail = !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches(),
            )
        }
    }

    fun updateLastName(lastName: String) {
        _state.update { data ->
            data.copy(
                lastName = lastName,
                showErrorLastName = lastName.isBlank(),
            )
        }
    }

    fun updateName(name: String) {
        _state.update { data ->
            data.copy(
                name = name,
                showErrorName = name.isBlank(),
            )
        }
    }

    fun updateSubject(subject: String) {
        _state.update { data ->
            data.copy(subject = subject)
        }
    }
}
