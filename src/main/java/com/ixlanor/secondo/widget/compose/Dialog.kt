/*
 * Two composable dialogs. GenericDialog wraps a view-binding layout inside Compose through
 * AndroidView, while PermissionDialog builds its layout entirely in Compose with a coloured top
 * band, an optional icon, a title, a body and one outlined button. Each dialog reports button
 * presses only through the callbacks it is given.
 */
package com.ixlanor.secondo.widget.compose

import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.databinding.DialogGenericBinding
import com.ixlanor.secondo.utils.gone
import com.ixlanor.secondo.utils.visible

@Suppress("LongParameterList", "ModifierNotUsedAtRoot")
@Composable
fun GenericDialog(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    btnPrimaryText: String,
    btnSecondaryText: String = "",
    onBtnPrimaryClick: () -> Unit,
    onBtnSecondaryClick: () -> Unit = {},
) {
    Column(modifier = modifier.wrapContentHeight()) {
        // The factory runs once, when the view is created, so the title, body, labels and
        // listeners are read only at that point. Inflating with a null parent means the layout
        // root's own layout attributes are dropped, and the width comes from fillMaxWidth instead.
        AndroidView(
            factory = {
                DialogGenericBinding.inflate(LayoutInflater.from(it), null, false)
                    .apply {
                        tvTitle.text = title
                        tvBody.text = body
                        btnPrimary.text = btnPrimaryText
                        btnPrimary.setOnClickListener { onBtnPrimaryClick() }
                        // The secondary button is only shown when it has a label
                        if (btnSecondaryText.isNotEmpty()) {
                            btnSecondary.visible()
                            btnSecondary.text = btnSecondaryText
                            btnSecondary.setOnClickListener { onBtnSecondaryClick() }
                        } else {
                            btnSecondary.gone()
                        }
                    }.root
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Suppress("LongParameterList")
@Composable
fun PermissionDialog(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    btnText: String,
    onBtnClick: () -> Unit,
    @DrawableRes icon: Int? = null,
    color: Color = Color(0xFFFFBD64),
) {
    // The title, body and button label all share the theme's surface colour.
    val textColor = MaterialTheme.colors.surface
    Column(modifier = modifier.wrapContentHeight()) {
        // The 10dp band across the top takes the colour parameter, so callers can tint each
        // dialog.
        Divider(
            thickness = 10.dp,
            color = color,
        )
        // The padding is applied before fillMaxWidth, so the content fills the width left inside
        // the 32dp side margins.
        Column(
            modifier = Modifier
                .padding(
                    top = 16.dp,
                    bottom = 32.dp,
                    start = 32.dp,
                    end = 32.dp,
                )
                .fillMaxWidth(),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // When no icon is given, the row holds only the title text.
                if (icon != null) {
                    // The size is set before the padding, so the 8dp end padding sits inside the
                    // 28dp box: the drawn image is 20dp wide and 28dp tall.
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = title,
                        modifier = Modifier
                            .size(28.dp)
                            .padding(end = 8.dp),
                    )
                }
                Text(
                    text = title,
                    style = MaterialTheme.typography.h5,
                    color = textColor,
                )
            }
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = body,
                style = MaterialTheme.typography.body1,
                color = textColor,
            )
            // The button is centred under the body, and its 24dp top padding separates it from the
            // body text. It is always enabled.
            ButtonOutlined(
                onClick = { onBtnClick() },
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(top = 24.dp),
                enabled = true,
            ) {
                CapsText(text = btnText, color = textColor)
            }
        }
    }
}
