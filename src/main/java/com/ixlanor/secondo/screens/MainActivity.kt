package com.ixlanor.secondo.screens

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixlanor.logger.warn
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.analytics.page.AnalyticsPageTracker
import com.ixlanor.secondo.provider.analytics.page.NavigationDirection
import com.ixlanor.secondo.provider.status.ActiveEmergencyStatus
import com.ixlanor.secondo.provider.status.ActiveWalkStatus
import com.ixlanor.secondo.provider.status.BluetoothDisabledStatus
import com.ixlanor.secondo.provider.status.CompanionOnboardingStatus
import com.ixlanor.secondo.provider.status.NoInviteStatus
import com.ixlanor.secondo.provider.status.PendingWalkStatus
import com.ixlanor.secondo.provider.status.WaitingForResponseStatus
import com.ixlanor.secondo.provider.status.DfuFailedStatus
import com.ixlanor.secondo.provider.status.DfuRequiredStatus
import com.ixlanor.secondo.provider.status.EndOfLifeStatus
import com.ixlanor.secondo.provider.status.PowerOptimizationStatus
import com.ixlanor.secondo.provider.status.StatusChangeListener
import com.ixlanor.secondo.provider.status.StatusModel
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.eol.showEndOfLife
import com.ixlanor.secondo.screens.onboarding.ComposeOnboardingFragment
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.onboarding.OnboardingDisplayWatchTutorial
import com.ixlanor.secondo.screens.onboarding.OnboardingWearWatchFragment
import com.ixlanor.secondo.screens.onboarding.permissions.SendSmsPermissionFragment
import com.ixlanor.secondo.screens.status.app.EolStatusFragment
import com.ixlanor.secondo.screens.status.connection.BluetoothDisabledStatusFragment
import com.ixlanor.secondo.screens.status.connection.CompanionOnboardingStatusFragment
import com.ixlanor.secondo.screens.status.connection.PowerOptimizationFragment
import com.ixlanor.secondo.screens.status.distress.DistressActiveEmergencyFragment
import com.ixlanor.secondo.screens.status.distress.DistressActiveWalkFragment
import com.ixlanor.secondo.screens.status.distress.PendingWalkFragment
import com.ixlanor.secondo.screens.status.distress.WaitingForResponseFragment
import com.ixlanor.secondo.screens.status.distress.showWalkMeHomeBottomDialog
import com.ixlanor.secondo.screens.status.dfu.DfuFailedFragment
import com.ixlanor.secondo.screens.status.dfu.DfuRequiredFragment
import com.ixlanor.secondo.screens.survey.SurveyFragment
import com.ixlanor.secondo.screens.whatsnew.showWhatsNew
import com.ixlanor.secondo.utils.LaunchExternalUtils
import com.ixlanor.secondo.widget.WatchLayout
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.provider.FastModeProvider
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** The app's one activity: hosts the screens as a back stack of fragments keyed by their name. */
class MainActivity : AppCompatActivity(), MainController, StatusChangeListener {
    private val analyticsPageTracker = AnalyticsPageTracker()
    val watchProvider: WatchProvider = ProviderFactory.getWatch()
    val statusProvider = ProviderFactory.getStatusProvider()
    private var shownStatus: StatusModel? = null
    lateinit var watchLayout: WatchLayout
    private var fastModeHandler: FastModeProvider.FastModeHandler? = null

    /** A first start walks through the onboarding's steps over the menu; a finished onboarding is remembered. */
    val onboarding by lazy { Onboarding(this) { showOnboardingStep(it) } }

    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private val Fragment.pageName: String
        get() = (this as? BaseFragment)?.name ?: javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        watchLayout = findViewById<WatchLayout>(R.id.watch_layout)!!
        showWatch()
        // The app's messages (end of life, privacy policy, what's new) are shown while in front.
        val appMessages = watchProvider.watchManager.appMessageProvider
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { appMessages.dialogToShow.collect { handleAppMessageDialog(it) } } }
        showUserMessages()
        lifecycleScope.launch { refreshFirebaseToken() }
        // Debug hook: a WebSocket server on the LAN asks the watch for its info through the phone.
        val socketHost = intent.getStringExtra(EXTRA_PHONE_SOCKET_HOST)
        val socketPort = intent.getStringExtra(EXTRA_PHONE_SOCKET_PORT)
        val debuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (debuggable && socketHost != null && socketPort != null) lifecycleScope.launch { connectPhoneWebSocket(socketHost, socketPort) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goBack()
        })
        if (savedInstanceState != null) {
            analyticsPageTracker.restoreState(savedInstanceState)
        } else {
            val root = DashboardFragment()
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, root, root.name).commitNow()
            analyticsPageTracker.track(NavigationDirection.Forward, root, clearStack = true)
            showOnboardingStep(onboarding.state)
        }
    }

    /** The watch on screen: its state on the status line, the images of its model, the demo-data progress. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun showWatch() {
        val watchFlow = watchProvider.watchManager.watchFlow
        val status = findViewById<TextView>(R.id.watch_state)!!
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { watchFlow.flatMapLatest { it.state }.collect { status.text = getString(R.string.watch_state, it.name) } }
                watchFlow.collectLatest { watch -> with(watch) { flow { emitWatchSkus() } }.collect { applyWatchLayout(it) } }
            }
        }
        lifecycleScope.launch { listenForDemoModeChanges(watchProvider.watchManager.demoModeProvider) }
    }

    // While the app is in front, the link to the watch is kept fast.
    override fun onStart() {
        super.onStart()
        fastModeHandler = watchProvider.watchManager.fastModeProvider.requestFastMode()
        // Messages to the user (surveys) and the app's own messages are looked for each time the app comes to the front.
        watchProvider.watchManager.userMessageProvider.fetchMessages()
        lifecycleScope.launch { watchProvider.watchManager.appMessageProvider.pollApi() }
        statusProvider.statusChangeListener = this
        statusProvider.update()
        onStatusChanged()
    }

    override fun onStop() {
        statusProvider.statusChangeListener = null
        fastModeHandler?.close()
        fastModeHandler = null
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        analyticsPageTracker.saveState(outState)
    }

    override fun gotoNextFragment(fragment: Fragment, replace: Boolean) {
        val fragmentManager = supportFragmentManager
        if (replace && fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStackImmediate()
        fragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment.pageName)
            .addToBackStack(fragment.pageName)
            .commit()
        fragmentManager.executePendingTransactions()
        analyticsPageTracker.track(NavigationDirection.Forward, fragment)
    }

    override fun goBack() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
            return
        }
        when (val top = currentFragment) {
            is Dismissible -> top.dismiss { popBack { popBackStackImmediate() } }
            else -> popBack { popBackStackImmediate() }
        }
    }

    override fun popUntilFragment(name: String) {
        if (currentFragment?.pageName == name) return
        // The root screen is not on the back stack: popping until a name that is not there ends at the root.
        popBack { if (!popBackStackImmediate(name, 0)) popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }

    override fun showErrorWithName(message: Int, name: String) {
        warn(name) { getString(message) }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun showOnboardingStep(state: Onboarding.State) {
        val step = when (state) {
            Onboarding.State.WEAR_WATCH -> OnboardingWearWatchFragment.newInstance()
            Onboarding.State.SEND_SMS_PERMISSION -> SendSmsPermissionFragment.newInstance()
            Onboarding.State.DISPLAY_WATCH_TUTORIAL -> OnboardingDisplayWatchTutorial()
            Onboarding.State.FINISHED -> null
        }
        val current = currentFragment as? ComposeOnboardingFragment
        when {
            step == null -> if (current != null) goBack()
            current?.handlesState(state) != true -> gotoNextFragment(step, replace = current != null)
        }
    }

    /** The status board shows the card of the current status, or none. */
    override fun onStatusChanged() {
        val status = statusProvider.currentStatus
        if (status == shownStatus || supportFragmentManager.isStateSaved) return
        shownStatus = status
        val card = when (status) {
            is BluetoothDisabledStatus -> BluetoothDisabledStatusFragment()
            is PowerOptimizationStatus -> PowerOptimizationFragment()
            is EndOfLifeStatus -> EolStatusFragment()
            is ActiveWalkStatus -> DistressActiveWalkFragment()
            is ActiveEmergencyStatus -> DistressActiveEmergencyFragment()
            is PendingWalkStatus -> PendingWalkFragment()
            is WaitingForResponseStatus -> WaitingForResponseFragment()
            is NoInviteStatus -> {
                // A walk was asked for without a safety contact: the sheet offers to set one up.
                showWalkMeHomeBottomDialog()
                null
            }
            is DfuRequiredStatus -> DfuRequiredFragment()
            is DfuFailedStatus -> DfuFailedFragment()
            is CompanionOnboardingStatus -> CompanionOnboardingStatusFragment()
            else -> null
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (card != null) {
            transaction.replace(R.id.status_container, card)
        } else {
            supportFragmentManager.findFragmentById(R.id.status_container)?.let { transaction.remove(it) }
        }
        transaction.commitNow()
    }

    // The app-wide messages (see handleAppMessageDialog): the sheets show in app_message_dialog over the
    // whole screen and tint the status bar like their scrim; the privacy policy prompt is a bottom dialog.
    internal fun showEndOfLifeDialog(model: UserMessageDialogModel.EndOfLife) {
        findViewById<ComposeView>(R.id.app_message_dialog)!!.showEndOfLife(
            model,
            onNavigateToAppStore = { LaunchExternalUtils.navigateToOurAppStoreApp(this) },
            setStatusBarColor = { window.statusBarColor = it.toArgb() },
        )
    }

    internal fun showPrivacyPolicyUpdate(update: UserMessageDialogModel.PrivacyPolicyUpdate) {
        val dialog = createBottomDialog(this, R.layout.dialog_privacy_policy_update)
        // Closes only through its button, which accepts the new policy.
        dialog.setDismissible(false)
        dialog.findViewById<View>(R.id.btn_privacy_policy)!!.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.privacyPolicy.url)))
            update.onAccept()
            dialog.dismiss()
        }
        dialog.show()
    }

    internal fun showWhatsNewDialog(model: UserMessageDialogModel.WhatsNew) {
        findViewById<ComposeView>(R.id.app_message_dialog)!!.showWhatsNew(model) { window.statusBarColor = it.toArgb() }
    }

    /** True while the current user message is a survey: the main screen then offers it. */
    var surveyShouldBeVisible = false

    /** While in front, the main screen follows the current user message and announces new ones. */
    private fun showUserMessages() {
        val userMessageProvider = watchProvider.watchManager.userMessageProvider
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { userMessageProvider.currentMessageFlow().collect { handleSurveyMessage(it) } }
                userMessageProvider.notificationFlow.collect { showSurveyNotification(it) }
            }
        }
    }

    /** The survey entry shows while there is a survey; it opens the survey, revealed from the entry. */
    fun handleSurveyVisibility() {
        val entry = findViewById<View>(R.id.survey_button)!!
        entry.isVisible = surveyShouldBeVisible
        entry.setOnClickListener {
            val container = findViewById<View>(R.id.fragment_container)!!
            val location = IntArray(2).also { entry.getLocationInWindow(it) }
            gotoNextFragment(SurveyFragment.newInstance(location[0] + entry.width / 2, location[1] + entry.height / 2, container.width, container.height))
        }
    }

    private fun popBack(pop: FragmentManager.() -> Unit) {
        supportFragmentManager.pop()
        currentFragment?.let { analyticsPageTracker.track(NavigationDirection.Backward, it) }
    }

    companion object {
        const val EXTRA_PHONE_SOCKET_HOST = "phone_socket_host"
        const val EXTRA_PHONE_SOCKET_PORT = "phone_socket_port"
    }
}
