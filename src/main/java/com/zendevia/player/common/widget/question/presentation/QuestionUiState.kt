package com.zendevia.player.common.widget.question.presentation

/**
 * What the question widget shows: collapsed to its title, or open with the prompt, the answer
 * field, then the optional email field, and its buttons.
 */
internal data class QuestionUiState(
    val isVisible: Boolean = false,
    val isActive: Boolean = false,
    val isCollapsed: Boolean = true,
    val isKeyboardOpen: Boolean = false,
    val questionPrompt: String = "",
    val isQuestionPromptVisible: Boolean = true,
    val isEmailPromptVisible: Boolean = false,
    val isAnswerInputVisible: Boolean = true,
    val isAnswerInputEditable: Boolean = true,
    val isEmailInputVisible: Boolean = false,
    val isEmailInputEditable: Boolean = true,
    val isSubmitVisible: Boolean = true,
    val hasEmail: Boolean = false,
    val isSending: Boolean = false,
    val isSendVisible: Boolean = false,
    val isSent: Boolean = false,
    val isSubmitEnable: Boolean = false,
    val isSendEnable: Boolean = false,
)
