/*
 * Builds the livestream chat input bar: a text field with a send button, an emoji panel, a
 * username edit button and a dialog for changing the username. The host must call init once the
 * view is attached, because init needs the view tree's LifecycleOwner and binds DI before it wires
 * any listener or collector. Focus on the text field drives the send and edit buttons, the soft
 * keyboard, the end padding and the external focus listener, while keyboard open and close events
 * switch the field between multi-line and single-line. ChatInputViewModel handles sending and the
 * hint, UpdateUsernameViewModel drives the dialog through the shared dialog field, and
 * UpdateUsernameObserver's config flow controls hint and edit-button rules.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zendevia.common.getActivity
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerChatInputViewV2Binding
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UpdateUsernameObserver
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation.UpdateUsernameViewModel
import com.zendevia.uikit.util.KeyboardUtils
import com.zendevia.utility.setOnSingleClick
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ChatInputViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View
        get() = this

    override val scope: DiScope = EmptyScope()

    /**
     * Inflated with attachToParent true, so the layout becomes a child of this view as soon as it
     * is constructed.
     */
    private val binding = FwLivestreamPlayerChatInputViewV2Binding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * In init, bindDiToViewLifecycle runs before any listener or collector that reads these lazy
     * delegates is set up.
     */
    private val keyboardUtils: KeyboardUtils by lazyInject()
    private val viewModel: ChatInputViewModel by lazyViewModel()
    private val updateUsernameViewModel: UpdateUsernameViewModel by lazyViewModel()

    /**
     * Stored by observeViewStatus and invoked only after a successful send of a non-blank message.
     */
    private var onMessageSent: (() -> Unit)? = null
    /**
     * Notified last on every focus change of the chat input, after visibility, keyboard and
     * padding have been updated; only one listener is kept.
     */
    private var focusChangedListener: OnFocusChangedListener? = null

    private fun observeViewStatus(onMessageSent: (() -> Unit)?, onEmojiSent: (() -> Unit)?) {
        // On gaining focus, the edit-username button appears only if the config allows editing at
        // that moment; for example, with isEditable false only the send button, keyboard and
        // narrow padding change.
        binding.etChatInput.setOnFocusChangeListener { _, hasFocus ->
            updateEditUsernameVisibility(
                hasFocus && UpdateUsernameObserver.updateUsernameConfigFlow.value.isEditable
            )
            updateIvSendMessageVisibility(hasFocus)
            if (hasFocus) {
                showKeyboard()
            } else {
                hideKeyboard()
            }
            updateChatInputFocusedPadding(binding.etChatInput, hasFocus)
            focusChangedListener?.onFocusChanged(hasFocus)
        }
        binding.ivSendMessage.setOnSingleClick {
            sendMessage()
        }
        // The panel reports its visibility back through onEmojiVisible, which swaps it with the
        // text field in updateEmojiVisibility.
        binding.ivEmoji.setOnClickListener {
            binding.emojisView.toggleVisibility()
        }
        binding.ivUpdateUsername.setOnSingleClick {
            updateUsernameViewModel.onUpdateClicked()
        }
        binding.emojisView.init(
            onEmojiSent = { onEmojiSent?.invoke() },
            onEmojiVisible = { isVisible -> updateEmojiVisibility(isVisible) }
        )

        // Sends on the IME Send action or a hardware Enter key-down; returning true consumes the
        // event so no newline is inserted. Enter's key-up (handed the Send action too) sends nothing.
        binding.etChatInput.setOnEditorActionListener { _, actionId, event ->
            if (event?.action == KeyEvent.ACTION_UP) {
                true
            } else if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                sendMessage()
                true
            } else {
                // Returning false leaves any other editor action to the EditText's default
                // handling.
                false
            }
        }
        this.onMessageSent = onMessageSent
    }

    /**
     * A null text becomes an empty string before the view model decides; on success the field is
     * cleared even for a blank message, but onMessageSent is skipped for it.
     */
    private fun sendMessage() {
        val message = binding.etChatInput.text?.toString().orEmpty()
        val sendSuccess = viewModel.onSendClicked(message)
        if (sendSuccess) {
            if (message.isNotBlank()) {
                onMessageSent?.invoke()
            }
            binding.etChatInput.text?.clear()
        }
    }

    private fun updateChatInputFocusedPadding(editText: AppCompatEditText, hasFocus: Boolean) {
        // Despite the name, this is the end padding, so it lands on the left in right-to-left
        // layouts.
        val rightPadding = editText.resources.getDimensionPixelSize(
            if (hasFocus) com.zendevia.uikit.R.dimen.fw__space_normal else com.zendevia.uikit.R.dimen.fw__padding_36
        )
        editText.setPaddingRelative(
            editText.paddingStart,
            editText.paddingTop,
            rightPadding,
            editText.paddingBottom
        )
    }

    private fun hideKeyboard() {
        // Hides the keyboard for this view's window token; nothing happens if the service is
        // unavailable.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun observeKeyboardStatus() {
        // Only registers when an activity is found; on close, clearFocus on this whole view makes
        // a focused chat input lose focus, so its focus listener hides the send button and
        // restores the padding.
        getActivity()?.let { activity ->
            keyboardUtils.observerKeyboardStateChanges(activity) { isKeyboardOpen ->
                if (!isKeyboardOpen) {
                    clearFocus()
                    binding.etChatInput.toSingleLineIfNoText()
                } else {
                    binding.etChatInput.toMultipleLines()
                }
            }
        }
    }

    /**
     * Lets the text wrap while the keyboard is open.
     */
    private fun EditText.toMultipleLines() {
        ellipsize = null
        setSingleLine(false)
    }

    // Collapses to a single ellipsized line only when the input is empty
    private fun EditText.toSingleLineIfNoText() {
        if (text.isEmpty()) {
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine(true)
        }
    }

    private fun observeStatusEvents(lifecycleOwner: LifecycleOwner) {
        // The first two collectors run for the owner's whole lifecycleScope, while the third runs
        // only while STARTED and restarts on each start, reapplying the current dialog state.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.actionFlow.collect { actionCommand ->
                when (actionCommand) {
                    ChatInputViewModel.Action.ShowEmptyMessageError -> Toast.makeText(
                        context,
                        R.string.fw_livestream_player__empty_message_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { uiState ->
                binding.root.visibility = if (uiState.isVisible) View.VISIBLE else View.GONE

                // Mirrors observeUpdateUsername so the hint follows both username and config
                // changes; for example, a null username puts the default username string into the
                // hint.
                if (!UpdateUsernameObserver.updateUsernameConfigFlow.value.isHidden) {
                    val username = uiState.username ?: context.getString(
                        R.string.fw_livestream_player__default_username
                    )
                    binding.etChatInput.hint = context.getString(
                        R.string.fw_livestream_player__chat_input_hint,
                        username
                    )
                } else {
                    binding.etChatInput.hint = ""
                }
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateUsernameViewModel.uiStatesFlow.collect { updateUsernameUiState ->
                    updateUsernameUiState.dialogState.handle()
                }
            }
        }
    }

    private fun observeUpdateUsername(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            // collectLatest drops work for an older config as soon as a new one arrives.
            UpdateUsernameObserver.updateUsernameConfigFlow.collectLatest { uiState ->
                if (!uiState.isHidden) {
                    val username = viewModel.uiState.value.username ?: context.getString(
                        R.string.fw_livestream_player__default_username
                    )
                    binding.etChatInput.hint = context.getString(
                        R.string.fw_livestream_player__chat_input_hint,
                        username
                    )
                } else {
                    binding.etChatInput.hint = ""
                }
                // The button is only hidden here; after isEditable becomes true it reappears on
                // the next focus gain.
                if (!uiState.isEditable) {
                    updateEditUsernameVisibility(isVisible = false)
                }
            }
        }
    }

    private fun showKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(binding.etChatInput, 0)
    }

    /**
     * Non-null while the username dialog exists; set by createDialog and cleared by handle when
     * the state is no longer visible.
     */
    private var dialog: Dialog? = null

    private fun updateEditUsernameVisibility(isVisible: Boolean) {
        binding.ivUpdateUsername.visibility = if (isVisible) VISIBLE else GONE
    }

    private fun updateIvSendMessageVisibility(isVisible: Boolean) {
        binding.ivSendMessage.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * While the emoji panel is shown, the text field and emoji button are hidden and the field's
     * focus is cleared after a short delay.
     */
    private fun updateEmojiVisibility(isVisible: Boolean) {
        binding.emojisView.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            binding.etChatInput.visibility = View.GONE
            binding.ivEmoji.visibility = View.GONE
        } else {
            binding.etChatInput.visibility = View.VISIBLE
            binding.ivEmoji.visibility = View.VISIBLE
        }
        if (isVisible) {
            clearInputFocus()
        }
    }

    /**
     * Clears the chat input focus after [CLEAR_FOCUS_DELAY] milliseconds
     */
    fun clearInputFocus() {
        binding.etChatInput.postDelayed({
            binding.etChatInput.clearFocus()
        }, CLEAR_FOCUS_DELAY)
    }

    private fun createDialog() {
        // Cancelling the dialog by back press or outside touch reports the same cancel event as
        // the Cancel button.
        val dialog = AlertDialog.Builder(context)
            .setView(R.layout.fw_livestream_player__dialog_update_username)
            .setOnCancelListener { updateUsernameViewModel.onDialogCancelClicked() }
            .create()
        // The dialog is shown before its children are looked up, and requireViewById throws if an
        // id is missing from the layout.
        dialog.show()

        val etUsername = dialog.requireViewById<EditText>(R.id.etUsername)
        etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit is forwarded, letting the view model update the error text and the
                // Save button state.
                updateUsernameViewModel.onUsernameTextChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable) {
                // no-op
            }
        })
        val btnSave = dialog.requireViewById<Button>(R.id.btnSave)
        // Save sends the text at click time, not the last value passed to onUsernameTextChanged.
        btnSave.setOnSingleClick { updateUsernameViewModel.onSaveClicked(etUsername.text.toString()) }
        val btnCancel = dialog.requireViewById<Button>(R.id.btnCancel)
        btnCancel.setOnSingleClick { updateUsernameViewModel.onDialogCancelClicked() }
        // Stored only after the dialog is shown and wired, so handle creates it once per visible
        // period.
        this.dialog = dialog
    }

    // Creates, updates or dismisses the username dialog according to the state
    private fun UpdateUsernameViewModel.UiState.DialogState.handle() {
        // For example, a hidden state dismisses and forgets any dialog, and a later visible state
        // builds a new one.
        if (!isVisible) {
            dialog?.dismiss()
            dialog = null
            return
        }
        if (isVisible && dialog == null) {
            // createDialog sets dialog, so the same call goes on to apply the state's values
            // below.
            createDialog()
        }
        if (isVisible && dialog != null) {
            updateDialog(currentUsername, errorMessage, isSaveEnabled)
        }
    }

    /**
     * Applies state to the open dialog: the current username (or the default string) as the field
     * hint, the error text shown only when non-null, and the Save button's enabled flag.
     */
    private fun updateDialog(currentUsername: String?, errorMessage: String?, isSaveAllowed: Boolean) {
        this.dialog?.let { dialog ->
            dialog.requireViewById<EditText>(R.id.etUsername).apply {
                hint = currentUsername ?: this@ChatInputViewV2.context.getString(
                    R.string.fw_livestream_player__default_username
                )
            }
            val errorTextView = dialog.requireViewById<TextView>(R.id.tvError).apply {
                visibility = if (errorMessage != null) VISIBLE else GONE
                text = errorMessage
            }
            val btnSave = dialog.requireViewById<Button>(R.id.btnSave)
            btnSave.isEnabled = isSaveAllowed
        }
    }

    /**
     * Releases the keyboard state observer registered in observeKeyboardStatus.
     */
    override fun onScopeUnBinding() {
        // free keyboardUtils
        keyboardUtils.destroy()
    }

    /**
     * Initialize the view
     * @param onMessageSent message sent callback
     */
    fun init(
        onMessageSent: (() -> Unit)? = null,
        onEmojiSent: (() -> Unit)? = null
    ) {
        // Throws IllegalArgumentException when the view has no view-tree LifecycleOwner, for
        // example before it is attached.
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) {
            "Cannot find LifecycleOwner"
        }
        bindDiToViewLifecycle()
        observeViewStatus(onMessageSent,onEmojiSent)
        observeStatusEvents(lifecycleOwner)
        observeKeyboardStatus()
        observeUpdateUsername(lifecycleOwner = lifecycleOwner)
    }

    /**
     * This overload takes OnFocusChangedListener rather than View.OnFocusChangeListener, so it
     * reports the chat input's focus, not this view's, and replaces any earlier listener.
     */
    fun setOnFocusChangeListener(listener: OnFocusChangedListener) {
        this.focusChangedListener = listener
    }

    interface OnFocusChangedListener {

        fun onFocusChanged(hasFocus: Boolean)
    }

    companion object {

        /**
         * Delay in milliseconds used only by clearInputFocus.
         */
        private const val CLEAR_FOCUS_DELAY = 100L
    }
}
