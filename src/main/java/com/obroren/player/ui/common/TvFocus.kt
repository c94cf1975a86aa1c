package com.obroren.player.ui.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.obroren.player.ui.theme.NoirAccent

/**
 * A D-pad-friendly clickable: scales up and draws a visible accent border while focused.
 *
 * Every tappable that can receive remote focus should use this instead of a bare
 * `Modifier.clickable`. The [shape] should match the component's corner rounding so the
 * border follows it; it defaults to an 8dp rounded rectangle.
 */
fun Modifier.tvFocusable(
    shape: Shape = RoundedCornerShape(8.dp),
    onClick: () -> Unit,
): Modifier = composed {
    // Created once per composition via composed, and the same source is handed to clickable below,
    // so focus events raised by clickable are the ones observed here.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Animates between 1.0 and 1.06 while focused, so a 100dp tile draws at 106dp without changing
    // its layout size.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.06f else 1f,
        label = "tvFocusScale",
    )
    // Keep the focused item inside the viewport whenever it gains focus, also in
    // non-scrolling parents. bringIntoView no-ops for already-visible items.
    val bringIntoView = remember { BringIntoViewRequester() }
    // Keyed on isFocused, so the effect restarts on every focus change and is cancelled if focus
    // leaves mid-request.
    LaunchedEffect(isFocused) {
        if (isFocused) bringIntoView.bringIntoView()
    }
    // Scale and border come before clickable, so the border is drawn around the scaled bounds and
    // the whole scaled area stays clickable.
    this
        .bringIntoViewRequester(bringIntoView)
        .scale(scale)
        .then(
            if (isFocused) Modifier.border(BorderStroke(2.dp, NoirAccent), shape) else Modifier,
        )
        .clickable(interactionSource = interactionSource, indication = LocalIndication.current, onClick = onClick)
}
