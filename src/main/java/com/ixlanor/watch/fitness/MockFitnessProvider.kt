package com.ixlanor.watch.fitness

import com.ixlanor.watch.fitness.mock.HeartRateMock

/** Made-up fitness data for the debug screens. */
class MockFitnessProvider {
    val heartRateMock = HeartRateMock()
}
