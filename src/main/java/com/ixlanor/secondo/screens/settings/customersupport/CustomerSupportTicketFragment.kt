/*
 * Shows the support ticket form and wires it to a CustomerSupportViewModel that this fragment
 * builds itself. Each form event from CustomerSupportTicketScreen goes to a matching view model
 * method, and the view model's state flow feeds the screen back. The subject list depends on
 * whether the current watch has a display. The view model gets an API client set up from debug
 * storage and remote config, and that client reports each ticket result to analytics.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.commoncloud.customersupport.CustomerSupportApi
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.debugsettings.DebugStorage

class CustomerSupportTicketFragment : ComposeFragment() {

    companion object {
        fun newInstance() = CustomerSupportTicketFragment()
    }

    override val name = "CustomerSupportTicket"

    @Composable
    override fun ComposeContent() {
        // Read once in the first composition; if the connected watch changes later, the subject
        // list is not rebuilt during this composition.
        val hasDisplay = remember { ProviderFactory.getWatch().watchManager.currentWatch.hasDisplay }

        // Remembered so that recompositions reuse one view model and keep the form state instead
        // of reloading the stored draft.
        val viewModel = remember { createViewModel() }

        // Updates only while the lifecycle is active, so the screen stops collecting while the
        // fragment is in the background.
        val state by viewModel.state.collectAsStateWithLifecycle()

        val list = remember {
            // A watch with a display gets six subjects. A watch without one gets seven, with its
            // own first four entries. Both lists end with connectivity, battery and other.
            if (hasDisplay) {
                listOf(
                    getString(R.string.health),
                    getString(R.string.apps),
                    getString(R.string.notifications),
                    getString(R.string.contact_support_subject_connectivity),
                    getString(R.string.settings_battery),
                    getString(R.string.workout_type_other),
                )
            } else {
                listOf(
                    getString(R.string.filter_notifications),
                    getString(R.string.watch_face),
                    getString(R.string.pushers),
                    getString(R.string.activity),
                    getString(R.string.contact_support_subject_connectivity),
                    getString(R.string.settings_battery),
                    getString(R.string.workout_type_other),
                )
            }
        }

        CustomerSupportTicketScreen(
            ticketData = state,
            subjects = list,
            onSubjectChange = viewModel::updateSubject,
            onDescriptionChange = viewModel::updateDescription,
            onNameChange = viewModel::updateName,
            onLastNameChange = viewModel::updateLastName,
            onEmailChange = viewModel::updateEmail,
            onSendTicket = { viewModel.sendTicket() },
            onSaveTicketData = viewModel::saveTicketData,
            onBackClick = { mainController.goBack() },
        )
    }

    private fun createViewModel(): CustomerSupportViewModel {
        // The support URL and the web code both come from remote config and are read when the view
        // model is built.
        val remoteConfigController = ProviderFactory.getWatch().remoteConfig
        val webCode = remoteConfigController.customerSupportWebCode
        val events = ProviderFactory.getAppAnalytics()
        return CustomerSupportViewModel(
            CustomerSupportApi(
                DebugStorage.getCustomerSupportDevEnvironment(KronabyApplication.getContext()),
                remoteConfigController.customerSupportUrl,
            ) { status, info ->
                events.createTicket(status, info)
            },
            webCode = webCode,
        )
    }
}
