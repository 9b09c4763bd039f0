package com.ixlanor.secondo.screens.onboarding

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.ixlanor.secondo.KronabyApplication

/** The answer to a permission request: none yet, refused, or given. */
enum class PermissionState { Idle, Denied, Granted }

fun List<String>.arePermissionsGranted(): Boolean =
    all { ContextCompat.checkSelfPermission(KronabyApplication.getContext(), it) == PackageManager.PERMISSION_GRANTED }
