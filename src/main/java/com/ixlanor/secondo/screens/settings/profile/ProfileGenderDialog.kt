/*
 * Shows a bottom dialog with one picker over three gender labels and reports the chosen
 * Profile.Gender, or null when the user declines. The map's insertion order gives both the labels
 * shown and the gender returned on confirm, so picker index and map order must stay tied.
 */
package com.ixlanor.secondo.screens.settings.profile

import android.content.Context
import android.widget.DatePicker
import com.ixlanor.secondo.databinding.ProfileGenderDialogFragmentBinding
import com.ixlanor.secondo.screens.createBottomDialog
import com.ixlanor.secondo.utils.setVibration
import com.ixlanor.watch.fitness.FitnessProvider.Profile
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString

/**
 * mapOf keeps insertion order, so index 0 is Male, 1 is Female and 2 is Other. The Other label
 * reuses the workout-type string key.
 */
val genderValues: Map<Profile.Gender, String> = mapOf(
    Profile.Gender.Male to getAppString(Key.profile_gender_male),
    Profile.Gender.Female to getAppString(Key.profile_gender_female),
    Profile.Gender.Other to getAppString(Key.workout_type_other),
)

fun showGenderDialog(context: Context, profile: Profile, picked: (Profile.Gender?) -> Unit) {
    context.createBottomDialog { dialog, inflater ->
        return@createBottomDialog ProfileGenderDialogFragmentBinding.inflate(inflater).also { binding ->
            binding.genderPicker.apply {
                displayedValues = genderValues.map { it.value }.toTypedArray()
                minValue = 0
                maxValue = genderValues.size - 1
                // A profile with no gender preselects Male, which is index 0.
                value = genderValues.keys.toList().indexOf(profile.gender ?: Profile.Gender.Male)
                wrapSelectorWheel = false
                descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
                setVibration()
            }

            binding.buttonConfirm.setOnClickListener {
                // Turns the index back into a gender using the same key order that built the
                // labels.
                val selected = genderValues.keys.toList()[binding.genderPicker.value]
                picked(selected)
                dialog.dismiss()
            }

            // Declining reports null rather than any gender value.
            binding.buttonNotSay.setOnClickListener {
                picked(null)
                dialog.dismiss()
            }
        }
    }.show()
}
