package com.zendevia.player.pager.optionmenu

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The more-options menu of a video: share its link. A sheet at the foot of the player's container
 * that the players add it to (or the content of its dialog when shown as one).
 */
class OptionMenuSheetDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back closes the open sheet before the player under it.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = dismiss()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val caption = requireArguments().getString(ARG_CAPTION).orEmpty()
        val shareUrl = requireArguments().getString(ARG_SHARE_URL).orEmpty()
        fun row(text: String, onClick: (() -> Unit)?) = TextView(inflater.context).apply {
            this.text = text
            setTextColor(Color.BLACK)
            setPadding(48, 32, 48, 32)
            onClick?.let { click -> setOnClickListener { click() } }
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            isClickable = true
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            addView(row(caption, null).apply { setTypeface(typeface, Typeface.BOLD) })
            addView(row(SHARE) {
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl), caption))
                dismiss()
            })
            addView(row(CANCEL) { dismiss() })
        }
    }

    /** Adds the sheet over the container in place of one already open: one sheet at a time. */
    fun showIn(manager: FragmentManager, containerId: Int) {
        val open = manager.findFragmentByTag(TAG)
        manager.beginTransaction()
            .apply { open?.let(::remove) }
            .add(containerId, this, TAG)
            .commit()
    }

    companion object {
        /**
         * The tag the players add the sheet under: one sheet at a time.
         */
        const val TAG = "OPTION_MENU_SHEET"
        private const val ARG_CAPTION = "caption"
        private const val ARG_SHARE_URL = "share_url"
        private const val SHARE = "Share"
        private const val CANCEL = "Cancel"

        fun newInstance(caption: String, shareUrl: String) = OptionMenuSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CAPTION, caption)
                putString(ARG_SHARE_URL, shareUrl)
            }
        }
    }
}
