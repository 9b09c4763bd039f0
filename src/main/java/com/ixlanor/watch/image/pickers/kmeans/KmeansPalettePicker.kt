/*
 * Picks a palette by k-means in Lab color space, keeping predefined colors fixed. calculatePalette
 * converts inputs to Lab and runs calculatePalette2 four times on one seeded Random, then keeps
 * the run with the lowest fit score. Each run seeds extra centroids with pickOppositeColor, moves
 * them with refineClusters, then maps every pixel to its nearest centroid.
 */
package com.ixlanor.watch.image.pickers.kmeans

import com.ixlanor.logger.warn
import com.ixlanor.watch.image.ColorLab
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.image.pickers.PaletteData
import com.ixlanor.watch.image.pickers.PalettePicker
import com.ixlanor.watch.image.squaredDistanceTo
import com.ixlanor.watch.image.toKolor
import com.ixlanor.watch.image.toLab
import kotlin.math.sqrt
import kotlin.random.Random

object KmeansPalettePicker : PalettePicker {
    private fun calculatePalette2(
        predefinedColors: List<ColorLab>,
        nbrOfColors: Int,
        pixels: List<ColorLab>,
        random: Random,
    ): Pair<PaletteData, Double> {
        // Pixels with alpha at or below 0.1 skip seeding and refinement but still get an index
        // below.
        val nonTransparentColors = pixels.filter { it.alpha > 0.1 }

        val totalColors = predefinedColors.size + nbrOfColors
        val allColors = mutableSetOf<ColorLab>()
        allColors += predefinedColors

        // Add the rest of the colors
        while (allColors.size < totalColors) {
            // Stops when no unused pixel color remains, so fewer than totalColors centroids may
            // result.
            val oppositeColor = nonTransparentColors.pickOppositeColor(allColors, random) ?: break
            allColors.add(oppositeColor)
        }

        // Predefined colors were added first, so their indices come first and their clusters stay
        // fixed.
        var clusters = allColors.mapIndexed { index, color ->
            Cluster(
                isPredefined = index < predefinedColors.size,
                centroid = color,
                points = mutableListOf(),
            )
        }

        clusters.refineClusters(nonTransparentColors)

        val centroids = clusters.map { it.centroid }
        val kolors = centroids.map { it.toKolor() }
        // Every pixel, transparent or not, gets the index of its nearest centroid; ties take the
        // first.
        val indicies = pixels.map { pixel ->
            centroids.indexOf(centroids.minByOrNull { centroid -> centroid.squaredDistanceTo(pixel) })
        }

        // The score is the summed Euclidean distance, and a smaller score means a closer fit.
        val paletteFit = indicies.zip(pixels).sumOf { (index, pixel) -> sqrt(centroids[index].squaredDistanceTo(pixel)) }

        return PaletteData(kolors, indicies) to paletteFit
    }

    private fun List<ColorLab>.pickOppositeColor(existingColors: Set<ColorLab>, random: Random): ColorLab? {
        val weights = mutableListOf<Pair<Double, ColorLab>>()
        val colorCount = mutableMapOf<ColorLab, Double>().withDefault { 0.0 }
        val visited = mutableSetOf<ColorLab>()
        for (pixel in this) {
            // Counting happens before the skip, so frequencies cover the whole list, existing
            // colors included.
            colorCount[pixel] = colorCount.getValue(pixel) + 1

            if (pixel in existingColors || pixel in visited) continue
            // With no existing colors each candidate gets a distance of 1.0, so only frequency
            // matters.
            val distance = existingColors.minOfOrNull { pixel.squaredDistanceTo(it, 1.0, 0.0) } ?: 1.0
            weights += distance to pixel
            visited += pixel
        }

        if (weights.isEmpty()) {
            return null
        }

        // Weight each candidate by how often it occurs and how far it is from the existing colors
        val fix = weights.map { (key, value) ->
            colorCount.getValue(value) / this.size * key * 1.0 to value
        }

        // pick a color at random
        val select = random.nextDouble(fix.sumOf { it.first })

        // Roulette selection where weight is the share of pixels times squared distance. Example:
        // a color filling 4 of 10 pixels at distance 25 weighs 10, another weighs 5; the total is
        // 15, so a select of 12 passes 10 and lands on the second.
        var acc = 0.0
        for ((key, value) in fix) {
            acc += key
            if (acc > select) {
                return value
            }
        }
        throw RuntimeException("Unexpected")
    }

    private fun List<Cluster>.refineClusters(pixels: List<ColorLab>) {
        // Run k-means a few times
        for (i in 0..20) {
            // At most 21 passes run, stopping early once no movable centroid changes.
            var centroidChanged = false
            // Points persist between passes, so they must be cleared before reassignment.
            this.forEach<Cluster> { it.points.clear() }

            for (pixel in pixels) {
                val cluster = minByOrNull { pixel.squaredDistanceTo(it.centroid, 1.0, 0.0) }
                cluster?.points?.add(pixel)
            }

            for (cluster in this) {
                // don't move predefined clusters
                if (cluster.isPredefined) continue

                val points = cluster.points.size
                // An empty cluster keeps its previous centroid rather than dividing by zero.
                if (points == 0) {
                    warn { "Zero point cluster" }
                    continue
                }
                val newCentroid = ColorLab(
                    l = cluster.points.sumOf { it.l } / points,
                    a = cluster.points.sumOf { it.a } / points,
                    b = cluster.points.sumOf { it.b } / points,
                    alpha = 1.0,
                )
                if (newCentroid != cluster.centroid) {
                    centroidChanged = true
                }
                cluster.centroid = newCentroid
            }
            if (!centroidChanged) break
        }
    }

    override fun calculatePalette(predefinedPalette: List<Kolor>, nbrOfColors: Int, pixels: List<Kolor>): PaletteData {
        val random = Random(125762789470061L)

        val labPredefined = predefinedPalette.map { it.toLab() }
        val labPixels = pixels.map { it.toLab() }
        val palettes = (0..3).map {
            calculatePalette2(
                predefinedColors = labPredefined,
                nbrOfColors = nbrOfColors,
                pixels = labPixels,
                random = random,
            )
        }

        // Only the palette of the lowest-scoring run is returned; its score is dropped.
        val score = palettes.minBy { (_, fit) -> fit }
        return score.first
    }
}
