package com.zendevia.player.pager.livestreamplayer.internal.widget.transcription

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The live captions of a multi-host livestream.
 */
class LiveTranscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs)
