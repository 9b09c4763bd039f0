package com.ixlanor.watch.fitness

/** The distance covered in a session, when known. */
sealed class Distance
