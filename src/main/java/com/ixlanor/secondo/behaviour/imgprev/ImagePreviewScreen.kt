/*
 * A debug Compose screen for importing images, picking one, choosing an output format, palette and
 * position, and then sending or exporting the converted result. Every piece of lasting state lives
 * in an ImagePreviewModel: the screen collects its flows and reports user actions back through its
 * methods. ImageGrid lists the imported images, and the preview row shows the selected bitmap next
 * to its re-decoded form. The generic dropdown helpers hold only their own open/closed flag and
 * report choices through callbacks. The send and export buttons act only once a converted image
 * exists and the model is not busy.
 */
package com.ixlanor.secondo.behaviour.imgprev

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CheckBoxStyled
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.Spacer
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.secondo.R
import com.ixlanor.watch.display.toBitmap
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.pickers.PalettePicker
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A button that opens a menu whose entries are loaded by the suspend getItems. Picking an entry
 * closes the menu and passes that entry to onSelected.
 */
@Composable
fun <T> ActionDropdownSelector(
    buttonTitle: String,
    getItems: suspend () -> List<T>,
    onSelected: (T) -> Unit,
    itemContent: @Composable RowScope.(item: T) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    ButtonOutlined(onClick = { expanded = true }) { CapsText(buttonTitle) }
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { expanded = false },
        modifier = Modifier.fillMaxWidth().background(Color.White),
    ) {
        // The list and its loader live inside the menu content rather than beside the button, so
        // they belong to the menu's composition. Until getItems returns, items is null and the
        // menu shows no entries.
        var items by remember { mutableStateOf<List<T>?>(null) }
        // Keyed on Unit, so the load runs once each time this content enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            items = getItems()
        }
        // Both null (still loading) and an empty result render no entries.
        items?.forEach {
            DropdownMenuItem(onClick = {
                expanded = false
                onSelected(it)
            }) {
                itemContent(it)
            }
        }
    }
}

/**
 * Lays out every control top to bottom in one scrolling column; all actions are delegated to the
 * model.
 */
@Composable
fun DebugImagePreviewScreen(model: ImagePreviewModel) {
    // Screen-local and only read by the preview backgrounds, so it never reaches the model or the
    // sent image; it resets when the screen leaves composition.
    var selectedBgColor by remember { mutableStateOf(Color.Black) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HeaderWithIcon(painterResource(R.drawable.ic_settings), "Image preview")
        Spacer(16.dp)

        // The two import paths: a file picker, and the icon of an installed app chosen from a
        // lazily loaded list.
        ButtonOutlined(onClick = { model.openImageImportPicker() }) { CapsText("Import image") }
        ActionDropdownSelector(
            buttonTitle = "Import App icon",
            getItems = { model.getAllAppInfos() },
            onSelected = { model.importAppIcon(it) },
            itemContent = { CapsText(it.appName) },
        )

        ImageGrid(model, selectedBgColor)

        // The emitted value is destructured into a title and an Android bitmap below; nothing is
        // shown while it is null.
        val selected by model.selectedImage.collectAsStateWithLifecycle(null)

        selected?.let { (title, bitmap) ->
            Column {
                // The row is two image widths wide and one tall, so the original and the
                // re-decoded image sit side by side on the chosen background.
                val size = 64.dp
                Row(
                    Modifier
                        .width(size * 2)
                        .height(size * 1)
                        .padding(4.dp)
                        .background(selectedBgColor),
                ) {
                    Image(
                        painter = BitmapPainter(bitmap.asImageBitmap()),
                        contentDescription = null,
                        modifier = Modifier.size(size),
                    )

                    // The re-decoded image comes from a separate flow and needs toBitmap before
                    // display. The second slot stays empty until that flow emits a non-null value.
                    val reImg by model.selectedImageReDecoded.collectAsStateWithLifecycle(null)

                    reImg?.let { bitmap ->
                        Image(
                            painter = BitmapPainter(bitmap.toBitmap().asImageBitmap()),
                            contentDescription = null,
                            modifier = Modifier.size(size),
                        )
                    }
                }
                Text(title)
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Preview bg color:")
            // Only these six colours are offered as preview backgrounds.
            val colors = listOf(Color.Black, Color.Gray, Color.White, Color.Red, Color.Green, Color.Blue)
            DropDownSelector(colors, selectedBgColor, onChanged = { selectedBgColor = it }) {
                Box(Modifier.size(24.dp).background(it))
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Format:")

            // The offered formats are the second element of each namedFormats pair; the shown
            // value is whatever the model currently holds.
            TextDropDownSelector(
                items = FormatType.namedFormats.map { it.second },
                value = model.selectedFormat.collectAsStateWithLifecycle().value,
                itemTitle = { title(it) },
                onChanged = { model.setImageFormat(it) },
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Palette:")

            // Each enum entry is mapped to its picker; palettePickerName maps the picker back to
            // an entry for the label.
            TextDropDownSelector(
                items = ImagePreviewModel.PalettePickers.entries.map { it.palettePicker },
                value = model.selectedPalettePicker.collectAsStateWithLifecycle().value,
                itemTitle = { palettePickerName(it) },
                onChanged = { model.setPalettePicker(it) },
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkbox writes straight into the model's MutableStateFlow rather than calling a
            // setter.
            val allow by model.allowChromaKey.collectAsStateWithLifecycle(false)
            CheckBoxStyled(
                checked = allow,
                onCheckedChange = {
                    model.allowChromaKey.value = it
                },
            )
            Text("Allow green chroma key (LVGL only)")
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Pos:")
            // Both coordinates are bound directly to model flows, so edits take effect without any
            // confirm step.
            NumberTextField("X", model.sendPositionX)
            NumberTextField("Y", model.sendPositionY)
        }

        // The three buttons below share one rule: they are enabled only with a converted image and
        // while the model is not busy.
        val convertedImg by model.selectedImageConverted.collectAsStateWithLifecycle(null)
        val isBusy by model.isBusy.collectAsStateWithLifecycle(false)

        ButtonOutlined(
            onClick = { convertedImg?.let { model.sendImage(it) } },
            enabled = convertedImg != null && !isBusy,
        ) { CapsText("Send image") }

        ButtonOutlined(
            onClick = { convertedImg?.let { model.sendImageNotification(it) } },
            enabled = convertedImg != null && !isBusy,
        ) { CapsText("Send image as notification") }

        ButtonOutlined(
            onClick = { convertedImg?.let { model.exportImageFile(it) } },
            enabled = convertedImg != null && !isBusy,
        ) { CapsText("EXPORT FILE") }

        Spacer(16.dp)
    }
}

@Preview()
@Composable
private fun DebugImagePreviewScreenPreview() {
    // The preview uses an anonymous ImagePreviewModel subclass with no overrides, so it relies
    // entirely on the model's default values.
    AndroidComposeTheme(themeProvider = FestinaComposeThemeProvider) {
        DebugImagePreviewScreen(
            object : ImagePreviewModel() {},
        )
    }
}

/**
 * Draws imported images as 64dp tiles in a wrapping FlowRow. Each tile passes its title to
 * selectImage or deleteImage, so titles act as the images' identifiers.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Composable
private fun ImageGrid(model: ImagePreviewModel, bgColor: Color) {
    val imgs by model.importedImages.collectAsStateWithLifecycle(emptyList())
    FlowRow(modifier = Modifier.padding(8.dp)) {
        imgs.forEach { (title, bitmap) ->
            Box(
                modifier = Modifier
                    .width(64.dp)
                    .height(64.dp)
                    .padding(4.dp)
                    .background(bgColor),
                contentAlignment = Alignment.TopStart,
            ) {
                // Long press removes the image, a tap selects it
                Image(
                    painter = BitmapPainter(bitmap.asImageBitmap()),
                    contentDescription = null,
                    modifier = Modifier
                        .combinedClickable(onLongClick = { model.deleteImage(title) }) { model.selectImage(title) }
                        .size(64.dp),
                )
            }
        }
    }
}

/**
 * Binds an Int flow to a numeric text field, with 0 shown as an empty field. Any text that does
 * not parse as an Int is stored as 0. For example, typing "12" stores 12, while clearing the field
 * or typing a lone "-" stores 0 and the field then shows blank.
 */
@Composable
fun NumberTextField(label: String, numberFlow: MutableStateFlow<Int>) {
    val n by numberFlow.collectAsStateWithLifecycle(0)

    TextField(
        value = (if (n == 0) "" else "$n"),
        onValueChange = { numberFlow.value = it.toIntOrNull() ?: 0 },
        modifier = Modifier.width(96.dp),
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}

/**
 * The when has no else branch, so it compiles only while Gl4 and Lvgl cover every FormatType
 * subtype. Adding a subtype means adding a branch here.
 */
private fun title(type: FormatType): String = when (type) {
    is FormatType.Gl4 -> "${type.format} (Gl4)"
    is FormatType.Lvgl -> "${type.formatType} (LVGL)"
}

/**
 * A DropDownSelector whose current value and menu entries are each drawn as a Text built from
 * itemTitle.
 */
@Composable
fun <T> TextDropDownSelector(
    items: List<T>,
    value: T,
    itemTitle: (T) -> String,
    onChanged: (T) -> Unit,
) {
    DropDownSelector(items, value, onChanged = onChanged, itemContent = {
        Text(itemTitle(it))
    })
}

/**
 * Shows value through itemContent in a dark rounded box that opens a menu on tap. The menu lists
 * every item with the same itemContent, and a pick only calls onChanged. The shown value changes
 * only when the caller passes the new value back in.
 */
@Composable
fun <T> DropDownSelector(
    items: List<T>,
    value: T,
    onChanged: (item: T) -> Unit,
    itemContent: @Composable RowScope.(item: T) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    // wrapContentSize with TopStart keeps the box sized to its content and aligned to its top-left
    // corner.
    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopStart)
            .padding(vertical = 8.dp)
            .background(Color.DarkGray, RoundedCornerShape(12.dp))
            .padding(8.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = { expanded = true }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            itemContent(value)
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.fillMaxWidth().background(Color.White),
        ) {
            items.forEach {
                DropdownMenuItem(onClick = {
                    expanded = false
                    onChanged(it)
                }) {
                    itemContent(it)
                }
            }
        }
    }
}

/**
 * Looks up the enum entry that holds p and uses that entry's toString as the label. If no entry
 * matches, firstOrNull gives null, and Kotlin's nullable toString turns it into the text "null".
 */
private fun palettePickerName(p: PalettePicker): String = ImagePreviewModel.PalettePickers.entries.firstOrNull { it.palettePicker == p }.toString()
