/*
 * Passes three nullable Doubles, in order, to a FitnessQueries helper and returns its result.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda11 :
    (Double?, Double?, Double?) -> Any? {
    override operator fun invoke(p1: Double?, p2: Double?, p3: Double?): Any? =
        FitnessQueries.`$r8$lambda$5DmIU_Nz_yHL_Q_lWaz4fS2K9_k`(p1, p2, p3)
}
