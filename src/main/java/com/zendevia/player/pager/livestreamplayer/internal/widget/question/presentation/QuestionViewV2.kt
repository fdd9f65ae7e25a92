/*
 * Shows a floating question card in a livestream player that either collapses to a small bar or
 * expands into a prompt with answer and email inputs and submit and send buttons. Clicks and text
 * edits flow one way into QuestionViewModelV2, and two coroutines started by init render its
 * uiState and act on its one-shot uiAction stream. Keyboard callbacks, uiState updates and layout
 * passes share the isCollapse and isKeyboardOpen flags. onLayout reads those flags to capture, and
 * then apply, one of three container positions. init must run once the view sits under a
 * LifecycleOwner, and it calls bindDiToViewLifecycle before any injected member is touched.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.question.presentation

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.getActivity
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.R
import com.zendevia.player.common.databinding.FwPlayerCommonViewQuestionV2Binding
import com.zendevia.player.common.widget.question.data.model.QuestionAnswerTracking
import com.zendevia.player.common.widget.question.presentation.QuestionUiAction
import com.zendevia.player.pager.livestreamplayer.internal.widget.question.questionFeatureScopeV2
import com.zendevia.uikit.util.KeyboardUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Callers use only init and the request* methods; every other method reacts to the view model or
 * to the view system.
 */
internal class QuestionViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: android.view.View = this
    override val scope: DiScope = questionFeatureScopeV2()
    /**
     * Inflated and attached to this FrameLayout during construction, so the child views already
     * exist before init runs.
     */
    internal val binding =
        FwPlayerCommonViewQuestionV2Binding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )

    private val viewModel: QuestionViewModelV2 by lazyViewModel()
    private val keyboardUtils: KeyboardUtils by lazyInject()
    /**
     * Pending auto-collapse started by InputTimeout; typing in the answer, collapsing or hiding
     * the card cancels it.
     */
    private var hideModelJob: Job? = null

    private var isKeyboardOpen = false

    private var isActive: Boolean = false
    /**
     * Last visibility seen from uiState and starts false, so onVisibilityChanged fires only on a
     * change and never for a first hidden state.
     */
    private var isVisible: Boolean = false
    /**
     * Starts true, so any layout pass before the first uiState places the container at its resting
     * position.
     */
    private var isCollapse: Boolean = true

    /**
     * Three coordinate pairs for the container: resting, centered while expanded, and
     * keyboard-open. Zero means not yet captured, so a real position of zero is read again on a
     * later call.
     */
    private var initialX = 0f
    private var initialY = 0f

    private var centerX = 0f
    private var centerY = 0f

    private var keyboardOpenX: Float = 0f
    private var keyboardOpenY: Float = 0f

    /**
     * Milliseconds that the answer may stay empty after InputTimeout before the card collapses.
     */
    private val moduleShowTimeOut = MODULE_SHOW_TIMEOUT

    private fun setupUi() {
        // When getActivity returns null, keyboard changes are never observed and isKeyboardOpen
        // follows only uiState.
        getActivity()?.let { activity ->
            keyboardUtils.observerKeyboardStateChanges(activity) { isOpen ->
                isKeyboardOpen = isOpen
                // Only captures missing coordinates; the container actually moves on the next
                // onLayout through updatePosition.
                updateQuestionPosition(!isCollapse, isOpen)
                viewModel.onKeyboardVisibilityChanged(isOpen)
            }
        }
        binding.submit.setOnClickListener { viewModel.onSubmitClicked() }
        binding.send.setOnClickListener { viewModel.onSendClicked() }
        binding.answer.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    viewModel.onAnswerChanged(s.toString())
                    // Any change to the answer text cancels the pending timeout collapse,
                    // including the change caused by ClearAnswer.
                    hideModelJob?.cancel()
                    hideModelJob = null
                }

                override fun afterTextChanged(s: Editable?) {
                }
            },
        )
        binding.email.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    viewModel.onEmailChanged(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            },
        )
        binding.close.setOnClickListener { viewModel.onCloseQuestionClicked() }
    }

    private fun hideKeyboard(view: android.view.View) {
        // Hides the soft keyboard through the window insets controller; if none is found for the
        // view, nothing happens.
        ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
    }

    private fun showKeyboard(view: android.view.View) {
        // A null service makes this a no-op; flags 0 requests a plain show.
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(view, 0)
    }

    /**
     * Chooses keyboard-open coordinates when expanded with the keyboard up, center coordinates
     * when only expanded, and the resting ones otherwise.
     */
    private fun updatePosition(isActive: Boolean, isKeyboardOpen: Boolean) {
        binding.container.y =
            if (isActive && isKeyboardOpen) keyboardOpenY else if (isActive) centerY else initialY
        binding.container.x =
            if (isActive && isKeyboardOpen) keyboardOpenX else if (isActive) centerX else initialX
    }

    /**
     * Collapsing hides the container and question body and pins the close button to the parent's
     * top, bottom and end, which centers it vertically. Expanding shows them and pins it between
     * the container top and the prompt bottom. ConstraintSet clones the container, so it must be a
     * ConstraintLayout.
     */
    private fun updateQuestionContainer(isCollapse: Boolean) {
            if (isCollapse) {
                binding.container.visibility = View.GONE
                binding.questionContainer.visibility = View.GONE
                // This local shadows the binding property, so this.binding is used below to reach
                // the child views.
                val binding = binding.container
                val set = androidx.constraintlayout.widget.ConstraintSet()

                set.clone(binding)
                set.connect(
                    this.binding.close.id,
                    androidx.constraintlayout.widget.ConstraintSet.TOP,
                    androidx.constraintlayout.widget.ConstraintSet.PARENT_ID,
                    androidx.constraintlayout.widget.ConstraintSet.TOP
                )
                set.connect(
                    this.binding.close.id,
                    androidx.constraintlayout.widget.ConstraintSet.BOTTOM,
                    androidx.constraintlayout.widget.ConstraintSet.PARENT_ID,
                    androidx.constraintlayout.widget.ConstraintSet.BOTTOM
                )
                // The start edge stays on the title's end in both branches.
                set.connect(
                    this.binding.close.id,
                    androidx.constraintlayout.widget.ConstraintSet.START,
                    this.binding.title.id,
                    androidx.constraintlayout.widget.ConstraintSet.END
                )
                set.connect(
                    this.binding.close.id,
                    androidx.constraintlayout.widget.ConstraintSet.END,
                    androidx.constraintlayout.widget.ConstraintSet.PARENT_ID,
                    androidx.constraintlayout.widget.ConstraintSet.END
                )
                // applyTo writes the edited constraints back onto the same container they were
                // cloned from.
                set.applyTo(binding)

            } else {
                binding.container.visibility = View.VISIBLE
                binding.questionContainer.visibility = View.VISIBLE
                val binding = binding.container
                val set = androidx.constraintlayout.widget.ConstraintSet()
                set.clone(binding)
                set.connect(
                    this.binding.close.id,
                    androidx.constraintlayout.widget.ConstraintSet.TOP,
                    binding.id,
                    androidx.constraintlayout.widget.ConstraintSet.TOP
                )
                set.connect(
                    this.binding.close.id,
                    androidx.constraintlayout.widget.ConstraintSet.BOTTOM,
                    this.binding.prompt.id,
                    androidx.constraintlayout.widget.ConstraintSet.BOTTOM
                )
                set.connect(
                    this.binding.close.id,
                    androidx.constraintlayout.widget.ConstraintSet.START,
                    this.binding.title.id,
                    androidx.constraintlayout.widget.ConstraintSet.END
                )
                set.connect(
                    this.binding.close.id,
                    androidx.constraintlayout.widget.ConstraintSet.END,
                    binding.id,
                    androidx.constraintlayout.widget.ConstraintSet.END
                )
                set.applyTo(binding)
            }
    }

    private fun updateQuestionPosition(isActive: Boolean, isKeyboardOpen: Boolean) {
        // Uses the parent's width as the available width; the cast requires the parent to be a
        // View.
        val screenWidth = (parent as android.view.View).width
        if (centerY == 0f && isActive) {
            // Halves the container's y on the first expanded call, e.g. y 800 gives centerY 400.
            // onLayout runs this before updatePosition, so y is still the last applied position.
            centerY = binding.container.y / 2f
        }
        // Captured on the first call, whatever the state, so it holds the container's collapsed
        // resting x and y.
        if (initialX == 0f) {
            initialX = binding.container.x
        }
        if (initialY == 0f) {
            initialY = binding.container.y
        }
        // Waits for a measured width; e.g. a parent of 1080 and a container of 600 give centerX
        // 240.
        if (centerX == 0f && binding.container.width != 0 && isActive) {
            centerX = (screenWidth - binding.container.width) / 2f
        }
        // Captured once, on the first call that is expanded with the keyboard open and a measured
        // width. y is halved from wherever the container sits at that moment, and x uses the
        // centering formula.
        if (isActive && isKeyboardOpen && keyboardOpenY == 0f && binding.container.width != 0) {
            keyboardOpenY = binding.container.y / 2f
            keyboardOpenX = (screenWidth - binding.container.width) / 2f
        }
    }

    /**
     * A widthPercentage outside (0, 1) keeps the inflated width. onExpanded receives
     * state.isVisible on each expanded state, onVisibilityChanged only on changes, and
     * onQuestionAnswered each tracking payload.
     */
    fun init(
        widthPercentage: Float = 1f,
        onExpanded: (Boolean) -> Unit = { _ -> },
        onVisibilityChanged: (Boolean) -> Unit = { _ -> },
        onQuestionAnswered: (QuestionAnswerTracking) -> Unit,
    ) {
        // Throws IllegalArgumentException when the view tree has no LifecycleOwner, e.g. before
        // the view is attached.
        val lifecycleOwner =
            findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()
        this.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on its first call, so the width is set only once, from the first
                    // layout's parent width.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val parentView = parent as android.view.View
                    val screenWidth = parentView.width
                    // Narrows the container to a share of the parent's width without its margins
                    if (widthPercentage > 0f && widthPercentage < 1f) {
                        // E.g. a parent of 1080 with margins of 16 and 16 leaves 1048, and 0.8 of
                        // that truncates to 838.
                        val width = screenWidth - binding.container.marginStart - binding.container.marginEnd
                        binding.container.layoutParams.width = (width * widthPercentage).toInt()
                        binding.container.requestLayout()
                    }
                }
            },
        )
        // setupUi is the first to touch the lazily resolved keyboardUtils and viewModel, and it
        // runs after bindDiToViewLifecycle.
        setupUi()
        observeUiAction(lifecycleOwner, onQuestionAnswered)
        observeUiState(lifecycleOwner, onExpanded, onVisibilityChanged)
    }

    private fun observeUiAction(
        lifecycleOwner: LifecycleOwner,
        onQuestionAnswered: (QuestionAnswerTracking) -> Unit,
    ) {
        lifecycleOwner.lifecycleScope.launch {
            // Collected in the owner's lifecycleScope, so collection stops when that scope is
            // cancelled.
            viewModel.uiAction.collect { action ->
                when (action) {
                    QuestionUiAction.ClearAnswer -> binding.answer.text.clear()
                    QuestionUiAction.ClearEmail -> binding.email.text.clear()
                    QuestionUiAction.HideKeyboard -> hideKeyboard(this@QuestionViewV2)
                    // Restarts the timer: any earlier job is cancelled so only the latest timeout
                    // can collapse the card.
                    QuestionUiAction.InputTimeout -> {
                        hideModelJob?.cancel()
                        hideModelJob =
                            lifecycleOwner.lifecycleScope.launch {
                                delay(moduleShowTimeOut)
                                // Collapses only if the answer field is still shown and empty
                                // after the delay; typing cancels the job sooner.
                                if (binding.answer.visibility == android.view.View.VISIBLE &&
                                    binding.answer.text.isEmpty()
                                ) {
                                    viewModel.onCollapsed()
                                }
                            }
                    }

                    is QuestionUiAction.NotifyQuestionAnswered -> onQuestionAnswered.invoke(action.payload)
                }
            }
        }
    }

    private fun observeUiState(
        lifecycleOwner: LifecycleOwner,
        onExpanded: (Boolean) -> Unit = { _ -> },
        onVisibilityChanged: (Boolean) -> Unit = { _ -> },
    ) {
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                if (isVisible != state.isVisible) {
                    onVisibilityChanged.invoke(state.isVisible)
                }
                isVisible = state.isVisible
                isActive = state.isActive
                isCollapse = state.isCollapsed
                // Fires on every emission while expanded, not only on the transition to expanded.
                if (!state.isCollapsed) {
                    onExpanded.invoke(state.isVisible)
                }
                isKeyboardOpen = state.isKeyboardOpen
                binding.root.visibility =
                    if (state.isVisible) android.view.View.VISIBLE else android.view.View.GONE
                // Hiding or collapsing drops any pending timeout collapse.
                if (binding.root.visibility != android.view.View.VISIBLE || state.isCollapsed) {
                    hideModelJob?.cancel()
                }

                if (state.isCollapsed) {
                    // A click expands the collapsed card; the listener is cleared when expanded so
                    // taps don't expand it again.
                    binding.container.setOnClickListener { viewModel.onExpandQuestion() }
                    updateQuestionContainer(true)
                } else {
                    binding.container.setOnClickListener(null)

                    updateQuestionContainer(false)
                    binding.prompt.text = state.questionPrompt
                    binding.prompt.visibility =
                        if (state.isQuestionPromptVisible) android.view.View.VISIBLE else android.view.View.GONE
                    binding.enterEmail.visibility =
                        if (state.isEmailPromptVisible) android.view.View.VISIBLE else android.view.View.GONE
                    binding.answer.visibility =
                        if (state.isAnswerInputVisible) android.view.View.VISIBLE else android.view.View.GONE
                    // The answer takes focus and opens the keyboard only while the email input is
                    // hidden; otherwise the email field takes focus below.
                    if (state.isAnswerInputVisible && state.isAnswerInputEditable && !state.isEmailInputVisible) {
                        binding.answer.requestFocus()
                        showKeyboard(binding.answer)
                    }
                    binding.email.visibility =
                        if (state.isEmailInputVisible) android.view.View.VISIBLE else android.view.View.GONE
                    binding.email.isEnabled = state.isEmailInputEditable
                    if (state.isEmailInputVisible) {
                        binding.email.requestFocus()
                    }
                    binding.submit.visibility =
                        if (state.isSubmitVisible) android.view.View.VISIBLE else android.view.View.GONE
                    // Order picks the label: hasEmail wins over isSending. Only the sending label
                    // makes the button unclickable, while isEnabled comes from isSubmitEnable
                    // below.
                    binding.submit.text =
                        if (state.hasEmail) {
                            binding.submit.isClickable = true
                            resources.getString(R.string.fw_player_common__talkback_playback_next_btn)
                        } else if (state.isSending) {
                            binding.submit.isClickable = false
                            resources.getString(R.string.fw_player_common__question_sending)
                        } else {
                            binding.submit.isClickable = true
                            resources.getString(R.string.fw_player_common__question_submit)
                        }
                    binding.send.visibility =
                        if (state.isSendVisible) android.view.View.VISIBLE else android.view.View.GONE
                    binding.send.text =
                        if (state.isSent) {
                            resources.getString(R.string.fw_player_common__question_sent)
                        } else {
                            resources.getString(R.string.fw_player_common__question_send)
                        }
                }
                // Set outside both branches, so the enabled flags follow state even while
                // collapsed.
                binding.submit.isEnabled = state.isSubmitEnable
                binding.send.isEnabled = state.isSendEnable
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Captures missing coordinates before applying them, so the first layout records the
        // resting position before the container moves.
        updateQuestionPosition(!isCollapse, isKeyboardOpen)
        updatePosition(!isCollapse, isKeyboardOpen)
    }

    override fun onScopeUnBinding() {
        // Calls destroy on the keyboardUtils that setupUi registered its keyboard observer with,
        // when the DI scope unbinds.
        keyboardUtils.destroy()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN reaches the view model. A false result means this view gets no further
        // events from that gesture.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            return viewModel.onTouched()
        }
        return false
    }

    fun requestCollapse() {
        viewModel.onCollapsed()
    }

    fun requestExpand() {
        viewModel.onExpandQuestion()
    }

    fun requestExpandWithTimeout() {
        // Passes true to the view model's expand call, unlike requestExpand.
        viewModel.onExpandQuestion(true)
    }

    companion object {
        /**
         * Ten seconds, in the milliseconds that delay takes.
         */
        private const val MODULE_SHOW_TIMEOUT = 10000L
    }
}
