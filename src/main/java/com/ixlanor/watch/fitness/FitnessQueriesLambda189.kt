/*
 * Adapts a nine-column row of nullable Longs and Ints to FitnessQueries.mapNineColumnRow, keeping
 * column order.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda189 : Function9<Long?, Int?, Int?, Long?, Int?, Int?, Int?, Int?, Int?, Any?> {
  override fun invoke(p1: Long?, p2: Int?, p3: Int?, p4: Long?, p5: Int?, p6: Int?, p7: Int?, p8: Int?, p9: Int?) =
      FitnessQueries.mapNineColumnRow(p1, p2, p3, p4, p5, p6, p7, p8, p9)
}
