/*
 * Hosts a Compose-drawn watch face inside a classic Android view. The current layout picks the
 * background and hand images, and angles taken from hand models turn the hands. Callers store hand
 * models through the three setters, then call updateHandsByModel, which folds them into one
 * WatchFaceRotation state. Content reads that state and the layout state, so changing either one
 * redraws the face. Below the class sit preview composables built from fixed drawables, and a
 * modifier that sizes the background on screens denser than the resource scaling.
 */
package com.ixlanor.secondo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.Hand
import com.ixlanor.commonui.HandAnimated
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Watch
import com.ixlanor.secondo.R
import com.ixlanor.secondo.app.animation.WatchHandsAnimation.WatchHandModel
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageHelper
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageType
import com.ixlanor.secondo.screens.watch.imageprovider.BitmapWatchImage
import com.ixlanor.secondo.screens.watch.imageprovider.ResourceWatchImage
import com.ixlanor.secondo.screens.watch.imageprovider.WatchImage
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayoutTwo
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayoutTwoPlusOne
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayoutTwoPlusOnePlusOne
import com.ixlanor.secondo.screens.watch.imageprovider.WatchLayoutTwoPlusTwo
import com.ixlanor.secondo.screens.watch.imageprovider.defaultLayout
import com.ixlanor.watch.display.density
import kotlinx.coroutines.delay

/**
 * Every mutable state here uses structural equality, so assigning a value equal to the current one
 * triggers no recomposition.
 */
@Suppress("LeakingThis", "unused")
open class WatchLayout : AbstractComposeView {
    private val _model = mutableStateOf<com.ixlanor.secondo.screens.watch.imageprovider.WatchLayout>(
        defaultLayout,
        structuralEqualityPolicy()
    )
    /**
     * Starts at all angles 0 with no animation, so the hands point at 0 degrees until
     * updateHandsByModel is called.
     */
    private val rotation = mutableStateOf(WatchFaceRotation(false), structuralEqualityPolicy())
    /**
     * The hand models are only stored here and do not move any hand. The stored angles are applied
     * only when updateHandsByModel reads them.
     */
    private val _mainWatchFaceHandModel = mutableStateOf<WatchHandModel?>(null, structuralEqualityPolicy())
    private val _sub1WatchFaceHandModel = mutableStateOf<WatchHandModel?>(null, structuralEqualityPolicy())
    private val _sub2WatchFaceHandModel = mutableStateOf<WatchHandModel?>(null, structuralEqualityPolicy())

    var watchLayout: com.ixlanor.secondo.screens.watch.imageprovider.WatchLayout
        get() = _model.value
        set(value) {
            // Reset the hands without animation before switching layout.
            updateHandsByModel(animated = false)
            // This happens after the reset, so the last angles are already in place, unanimated,
            // when the new layout first composes.
            _model.value = value
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    fun setMainWatchFaceHandModel(complicationWatchHandModel: WatchHandModel) {
        _mainWatchFaceHandModel.value = complicationWatchHandModel
    }

    fun setSubComplicationWatchHandModel1(complicationWatchHandModel: WatchHandModel) {
        _sub1WatchFaceHandModel.value = complicationWatchHandModel
    }

    fun setSubComplicationWatchHandModel2(complicationWatchHandModel: WatchHandModel) {
        _sub2WatchFaceHandModel.value = complicationWatchHandModel
    }

    /**
     * Every layout's map must hold SKU, MAIN_HOUR_HAND and MAIN_MIN_HAND, because the !! lookups
     * throw otherwise. Each sub-dial branch needs its own extra keys as well.
     */
    @Composable
    override fun Content() {
        val image = _model.value.map[WatchImageType.SKU]!!
        val background = image.toPainter()
        val backgroundModifier = Modifier.allowImageUpscaling(LocalContext.current, background)

        val mainHand1 = _model.value.map[WatchImageType.MAIN_HOUR_HAND]!!.toPainter()
        val mainHand2 = _model.value.map[WatchImageType.MAIN_MIN_HAND]!!.toPainter()

        // Reading the state's value during composition subscribes Content, so each call to
        // updateHandsByModel recomposes the face.
        val rotation = rotation.value

        // A layout of any type not matched below draws no sub-dial hands, because this when is a
        // statement with no else. The main hands are emitted after the sub-dial hands for every
        // layout.
        Watch(backgroundModifier, background) { size ->
            when (_model.value) {
                is WatchLayoutTwo -> {
                    // No sub-dial hands
                }
                is WatchLayoutTwoPlusOne -> {
                    // The sub-dial's minute-hand image is turned by the sub1 hour angle, and
                    // sub1Minute is not read for this layout.
                    val painter = _model.value.map[WatchImageType.SUB_MIN_HAND]!!.toPainter()
                    HandAnimated(
                        painter,
                        position = HandPosition.Center,
                        rotation = rotation.sub1Hour,
                        animated = rotation.animated,
                        size
                    )
                }
                is WatchLayoutTwoPlusOnePlusOne -> {
                    // One painter serves both sub-dials. The right one follows sub1Hour and the
                    // left one follows sub2Hour, so both minute angles go unused.
                    val painter = _model.value.map[WatchImageType.SUB_MIN_HAND]!!.toPainter()
                    HandAnimated(
                        painter,
                        position = HandPosition.Right,
                        rotation = rotation.sub1Hour,
                        animated = rotation.animated,
                        size
                    )
                    HandAnimated(
                        painter,
                        position = HandPosition.Left,
                        rotation = rotation.sub2Hour,
                        animated = rotation.animated,
                        size
                    )
                }
                is WatchLayoutTwoPlusTwo -> {
                    // The centred sub-dial's hour hand follows sub1Hour and its minute hand
                    // sub1Minute; the sub2 angles are not read.
                    val painter = _model.value.map[WatchImageType.SUB_HOUR_HAND]!!.toPainter()
                    val painter2 = _model.value.map[WatchImageType.SUB_MIN_HAND]!!.toPainter()
                    HandAnimated(
                        painter,
                        position = HandPosition.Center,
                        rotation = rotation.sub1Hour,
                        animated = rotation.animated,
                        size
                    )
                    HandAnimated(
                        painter2,
                        position = HandPosition.Center,
                        rotation = rotation.sub1Minute,
                        animated = rotation.animated,
                        size
                    )
                }
            }

            HandAnimated(
                mainHand1,
                position = HandPosition.Center,
                rotation = rotation.mainHour,
                animated = rotation.animated,
                size
            )
            HandAnimated(
                mainHand2,
                position = HandPosition.Center,
                rotation = rotation.mainMinute,
                animated = rotation.animated,
                size
            )
        }
    }

    /**
     * Must be composable because painterResource is. A bitmap image is wrapped again on every
     * recomposition, since nothing is remembered here.
     */
    @Composable
    fun WatchImage.toPainter(): Painter {
        val painter = when (this) {
            is ResourceWatchImage -> painterResource(id = this.res)
            is BitmapWatchImage -> BitmapPainter(image = this.bitmap.asImageBitmap())
        }
        return painter
    }

    /**
     * A null model contributes 0 degrees for both of its hands. For example, a main model at 90
     * and 180 degrees with no sub models gives WatchFaceRotation(animated, 90, 180, 0, 0, 0, 0). A
     * repeat call with the same angles and the same flag leaves the state unchanged.
     */
    fun updateHandsByModel(animated: Boolean) {
        val model = _mainWatchFaceHandModel.value
        val hand1Model = _sub1WatchFaceHandModel.value
        val hand2Model = _sub2WatchFaceHandModel.value

        val rotation = WatchFaceRotation(
            animated = animated,
            mainHour = model?.hoursInDegrees ?: 0F,
            mainMinute = model?.minutesInDegrees ?: 0F,
            sub1Hour = hand1Model?.hoursInDegrees ?: 0F,
            sub1Minute = hand1Model?.minutesInDegrees ?: 0F,
            sub2Hour = hand2Model?.hoursInDegrees ?: 0F,
            sub2Minute = hand2Model?.minutesInDegrees ?: 0F,
        )

        this.rotation.value = rotation
    }

    /**
     * A data class, so structural equality compares all seven fields, including the animated flag.
     */
    data class WatchFaceRotation(
        val animated: Boolean,
        val mainHour: Float = 0F,
        val mainMinute: Float = 0F,
        val sub1Hour: Float = 0F,
        val sub1Minute: Float = 0F,
        val sub2Hour: Float = 0F,
        val sub2Minute: Float = 0F
    )
}

/**
 * The previews from here to SonicWatchPreview draw a fixed body drawable with no hands.
 */
@Composable
fun SecondoWatchPreview() {
    Watch(
        main = painterResource(R.drawable.sketch_secondo),
        hands = {},
    )
}

@Composable
fun OnboardingWatchPreview() {
    Watch(
        main = painterResource(R.drawable.onboarding_watch_crown_body),
        hands = {},
    )
}

@Composable
fun DetailViewWatchPreview() {
    Watch(
        main = painterResource(R.drawable.dayofweek),
        hands = {},
    )
}

@Composable
fun SonicWatchPreview() {
    val hand = remember { mutableFloatStateOf(0f) }
    // Spins the minute hand a full turn every five seconds.
    LaunchedEffect(Unit) {
        delay(5000)

        while (true) {
            // The value keeps growing (360, 720, ...) instead of wrapping to 0, so every step is a
            // new target angle.
            hand.floatValue += 360f
            delay(5000)
        }
    }

    Watch(
        main = painterResource(R.drawable.sketch_sonic),
        hands = {
            HandAnimated(
                painter = painterResource(R.drawable.sketch_main_min),
                position = HandPosition.Center,
                rotation = hand.floatValue,
            )
            HandAnimated(
                painter = painterResource(R.drawable.sketch_main_hr),
                position = HandPosition.Center,
                rotation = -20f,
            )
            Hand(
                painter = painterResource(R.drawable.sketch_sub2_min),
                position = HandPosition.Left,
                rotation = { 90f },
            )
            Hand(
                painter = painterResource(R.drawable.sketch_sub2_min),
                position = HandPosition.Right,
                rotation = { 90f },
            )
        },
    )
}

// Enlarges the image to its density-scaled size when the screen density exceeds the resource scaling.
fun Modifier.allowImageUpscaling(context: Context, painter: Painter): Modifier {
    // Take scale as the ratio of screen density to resource scaling. With density 3 and resource
    // scaling 2, scale is 1.5, so a 600x600 px image gives 900 px divided by 3, which is 300 dp
    // square.
    val resourceScaling = WatchImageHelper.getResourceScaling(context)
    val scale = density / resourceScaling
    if (scale > 1f) {
        // The math reduces to intrinsicSize divided by resourceScaling, in dp.
        val scaledSize = (painter.intrinsicSize * scale) / density
        return size(scaledSize.width.dp, scaledSize.height.dp)
    }
    // When the scale is 1 or less, no size is set and the receiver is returned unchanged.
    return this
}
