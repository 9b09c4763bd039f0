/*
 * Builds the distress screen for a watch behaviour. DistressScreen reads the view model's state
 * and the watch's current quick action, then passes plain values and callbacks to
 * DistressContainer, which draws the safety-contact section and the Morse press instructions. A
 * modal bottom sheet opens whenever the state becomes WAITING_FOR_REPLY or WAITING_FOR_CONTACT,
 * and shows either the invitation code or the contact entry form. Inviting a contact needs the
 * fine location permission: a tap without it only asks for the permission, and a later tap starts
 * the invitation. An error flag in the state raises a toast and is then handed back to the view
 * model through hideError.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.QuickActionPascalContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.display.WatchApp
import kotlinx.coroutines.launch

/**
 * Holds no state of its own. It reads only its parameters and reports each button through a
 * callback, so every state change is left to the caller.
 */
@Composable
internal fun DistressContainer(
	hasQuickAction: Boolean,
	isAssigned: Boolean,
	slot: Slot,
	name: String,
	iconResourceId: Int,
	path: String,
	observerFirstLetter: String,
	observerName: String,
	state: DistressModelState,
	onSetQuickAction: () -> Unit,
	onRemoveQuickAction: () -> Unit,
	onInvite: () -> Unit,
	onCancelInvitation: () -> Unit,
	onRemove: () -> Unit,
) {
	// The whole column scrolls, so the Morse section below the contact section can still be
	// reached when the screen is short.
	Column(
		modifier = Modifier
			.fillMaxSize()
			.verticalScroll(rememberScrollState()),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		Spacer(modifier = Modifier.height(20.dp))

		HeaderWithIcon(icon = painterResource(id = iconResourceId), title = name)
		Spacer(modifier = Modifier.height(32.dp))
		Text(
			modifier = Modifier.padding(horizontal = 32.dp),
			text = stringResource(id = R.string.wmh_invite_description),
			color = MaterialTheme.colors.onBackground,
			style = MaterialTheme.typography.body1,
		)

		Spacer(modifier = Modifier.height(64.dp))

		Column(
			modifier = Modifier
				.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			// While uiInProgress is true, the spinner replaces every contact control, so no
			// contact button is on screen during a request.
			if (state.uiInProgress) {
				CircularProgressIndicator(
					modifier = Modifier
						.size(48.dp)
						.align(Alignment.CenterHorizontally),
					color = LocalAppColorHighlight.current,
				)
			} else {
				// HAS_SAFETY_CONTACT shows the contact and a remove button, and WAITING_FOR_REPLY
				// shows a wait message with a cancel button. Every other state, including
				// WAITING_FOR_CONTACT, falls through to the invite button.
				if (state.state == DistressState.HAS_SAFETY_CONTACT) {
					Row(
						modifier = Modifier
							.fillMaxWidth()
							.padding(horizontal = 32.dp),
						horizontalArrangement = Arrangement.Start,
						verticalAlignment = Alignment.Top,
					) {
						// The avatar is the observerFirstLetter string in white on a 40 dp light
						// gray circle. An empty string leaves a plain circle.
						Box(
							modifier = Modifier
								.size(40.dp)
								.background(Color.LightGray, CircleShape),
							contentAlignment = Alignment.Center,
						) {
							Text(
								text = observerFirstLetter,
								color = Color.White,
								style = MaterialTheme.typography.subtitle1,
							)
						}

						Spacer(Modifier.width(8.dp))

						Column(
							horizontalAlignment = Alignment.Start,
						) {
							Text(
								text = observerName,
								style = MaterialTheme.typography.body1,
							)

							Text(
								text = stringResource(id = R.string.distress_state_idle_subline),
								style = MaterialTheme.typography.body1,
							)
						}
					}

					Spacer(modifier = Modifier.height(24.dp))

					ButtonOutlined(
						content = {
							Text(text = stringResource(id = R.string.com_ixlanor_secondo_remove))
						},
						onClick = onRemove
					)
				} else if (state.state == DistressState.WAITING_FOR_REPLY) {
					Text(
						text = stringResource(id = R.string.distress_wait_for_reply),
						style = MaterialTheme.typography.h2,
					)

					Spacer(modifier = Modifier.height(24.dp))

					ButtonOutlined(
						content = {
							Text(
								text = stringResource(id = R.string.com_ixlanor_cancel),
							)
						},
						onClick = onCancelInvitation
					)
				} else {
					Spacer(modifier = Modifier.height(24.dp))

					ButtonOutlined(
						content = {
							Text(text = stringResource(R.string.wmh_set_safety_contact))
						},
						onClick = onInvite
					)
				}
			}
		}

		Spacer(modifier = Modifier.height(8.dp))

		// With hasQuickAction, the Pascal container offers assign and unassign and shows the Morse
		// body in quick-action form. Otherwise the hybrid container plays the single Lottie
		// animation at path above the card and tutorial.
		if (hasQuickAction) {
			QuickActionPascalContainer(
				isAssigned = isAssigned,
				title = name,
				onAssignClicked = onSetQuickAction,
				onUnAssignClicked = onRemoveQuickAction
			) {
				DistressMorseBody(isQuickAction = true, slot = slot)
			}
		} else {
			QuickActionHybridContainer(
				animations = mutableListOf(
					LottieAnimationData(
						animation = path,
						description = stringResource(id = R.string.distress_animation_description)
					)
				)
			) {
				DistressMorseContainer(slot = slot)
			}
		}
	}
}

/**
 * isQuickAction changes two things: the isFestina flag of the header, and the pattern of the
 * long-press row ("..", in quick-action form, instead of "-"). The first row always uses "." with
 * isFestina false, and the second always passes isFestina true.
 */
@Composable
private fun DistressMorseBody(isQuickAction: Boolean, slot: Slot) {
	Column(
		modifier = Modifier.padding(
			horizontal = 8.dp,
			vertical = 12.dp,
		),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		MorseHeader(isFestina = isQuickAction, hardwareSlot = slot)
		Spacer(modifier = Modifier.height(8.dp))
		MorseRow(stringResource(id = R.string.distress_overview_press_result1), pattern = ".", isFestina = false)
		MorseRow(stringResource(id = R.string.wmh_long_press_description), pattern = if (isQuickAction) ".." else "-", isFestina = true)
	}
}

/**
 * Used only in the non-quick-action layout. It wraps the body in the nine-patch card and places
 * MorseTutorial after it.
 */
@Composable
private fun DistressMorseContainer(slot: Slot) {
	BackgroundCardNinePatchBox(
		modifier = Modifier.padding(8.dp),
		drawableRes = R.drawable.graph_background
	) {
		DistressMorseBody(isQuickAction = false, slot = slot)
	}

	MorseTutorial()
}

@Composable
fun DistressScreen(
	viewModel: DistressViewModel,
	hasQuickAction: Boolean = false,
	slot: Slot,
	watch: WatchProvider,
	behaviourPlugin: BehaviourPlugin<Behaviour>
) {
	// If the plugin's behaviour is not a WatchApp, the safe cast gives null and the screen returns
	// without drawing anything.
	val currentApp = behaviourPlugin.behaviour as? WatchApp ?: return
	// The flow is collected with an initial value of null. Until the first emission, quickActionId
	// is null and isQuickActionAssigned is false. It becomes true only when the emitted quick
	// action's id equals currentApp.id.
	val quickActionId = watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null).value?.id
	val isQuickActionAssigned = quickActionId == currentApp.id

	// skipHalfExpanded keeps the sheet to two positions: hidden or fully expanded.
	val modalSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
	val coroutineScope = rememberCoroutineScope()

	val distressState by viewModel.state.collectAsStateWithLifecycle()
	val context = LocalContext.current

	// The permission is checked once, on first composition, and then remembered. After that only
	// the launcher result updates it, so a change made outside this screen is not seen until the
	// composable enters composition again.
	var isPermissionGranted by remember {
		mutableStateOf(
			ContextCompat.checkSelfPermission(
				context,
				Manifest.permission.ACCESS_FINE_LOCATION
			) == PackageManager.PERMISSION_GRANTED
		)
	}
	val locationPermissionRequest = rememberLauncherForActivityResult(
		ActivityResultContracts.RequestPermission()
	) { granted ->
		isPermissionGranted = granted
	}

	// Keyed on the error flag, the effect runs only when the flag changes value. A flag that stays
	// true shows one toast. After the toast it calls hideError.
	LaunchedEffect(distressState.error) {
		if (distressState.error) {
			Toast.makeText(context, context.getString(R.string.distress_unavailable), Toast.LENGTH_SHORT).show()
			viewModel.hideError()
		}
	}

	// This effect only opens the sheet and never closes it. Closing is left to onContinue below
	// and to whatever SubjectNamePhoneScreen does with the sheet state it receives.
	LaunchedEffect(distressState.state) {
		if (distressState.state == DistressState.WAITING_FOR_REPLY || distressState.state == DistressState.WAITING_FOR_CONTACT) {
			modalSheetState.show()
		}
	}

	ModalBottomSheetLayout(
		modifier = Modifier
			.fillMaxSize()
			.fadingEdgeTop(),
		sheetState = modalSheetState,
		sheetShape = RectangleShape,
		sheetBackgroundColor = Color.White,
		scrimColor = Color.Transparent,
		sheetContent = {
			if (distressState.state == DistressState.WAITING_FOR_REPLY) {
				// If invitationToken is null while waiting for a reply, the sheet is shown with no
				// content.
				distressState.invitationToken?.let { token ->
					InvitationCodeLinkScreen(token)
				}
			} else if (distressState.state == DistressState.WAITING_FOR_CONTACT) {
				SubjectNamePhoneScreen(
					viewModel = viewModel,
					sheetState = modalSheetState,
					onContinue = {
						coroutineScope.launch {
							// hide suspends, so it runs in the remembered scope. requestInvitation
							// is called straight after launching it, without waiting for the sheet
							// animation to end.
							modalSheetState.hide()
						}

						viewModel.requestInvitation()
					},
					onClose = {
						viewModel.cancelInviteSafetyContact()
					}
				)
			}
		}
	) {
		// BottomPusher selects the bottom animation and every other slot selects the top one. The
		// observer name falls back to an empty string when it is null. onRemove hands sendRemove a
		// lambda that stops DistressService, and when that lambda runs is up to sendRemove.
		DistressContainer(
			hasQuickAction = hasQuickAction,
			isAssigned = isQuickActionAssigned,
			slot = slot,
			name = stringResource(behaviourPlugin.nameId),
			iconResourceId = behaviourPlugin.iconResourceId,
			path = if (slot == Slot.BottomPusher) LottieFile.DvWmhBottom.path else LottieFile.DvWmhTop.path,
			observerFirstLetter = viewModel.observerFirstLetter,
			observerName = viewModel.observerName.orEmpty(),
			state = distressState,
			onSetQuickAction = {
				watch.watchManager.behaviours.setQuickAction(currentApp)
			},
			onRemoveQuickAction = {
				watch.watchManager.behaviours.removeQuickAction(currentApp)
			},
			onInvite = {
				if (isPermissionGranted) {
					viewModel.startInviteSafetyContact()
				} else {
					// The launcher result only updates isPermissionGranted and does not start the
					// invitation. After granting, the user has to tap invite again.
					locationPermissionRequest.launch(Manifest.permission.ACCESS_FINE_LOCATION)
				}
			},
			onCancelInvitation = {
				coroutineScope.launch { viewModel.cancelInvitation() }
			},
			onRemove = { viewModel.sendRemove { DistressService.stop(context) } },
		)
	}
}

/**
 * Renders only the theme wrapper with empty content.
 */
@Preview
@Composable
private fun DistressScreenPreview() {
	AndroidComposeTheme(FestinaComposeThemeProvider) {
	}
}
