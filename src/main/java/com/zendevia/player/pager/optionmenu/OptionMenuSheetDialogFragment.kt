package com.zendevia.player.pager.optionmenu

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * The more-options menu of a video: share its link.
 */
class OptionMenuSheetDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val caption = requireArguments().getString(ARG_CAPTION).orEmpty()
        val shareUrl = requireArguments().getString(ARG_SHARE_URL).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(caption)
            .setItems(arrayOf(SHARE)) { _, _ ->
                startActivity(
                    Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl), caption),
                )
            }
            .create()
    }

    companion object {
        private const val ARG_CAPTION = "caption"
        private const val ARG_SHARE_URL = "share_url"
        private const val SHARE = "Share"

        fun newInstance(caption: String, shareUrl: String) = OptionMenuSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CAPTION, caption)
                putString(ARG_SHARE_URL, shareUrl)
            }
        }
    }
}
