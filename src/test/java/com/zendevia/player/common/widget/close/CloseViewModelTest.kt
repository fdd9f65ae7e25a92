/*
 * Robolectric tests for the corner button's view model: which control it offers and which UI
 * action a click emits, for a story block and for fullscreen with picture-in-picture. Each test
 * builds the model through one helper, whose error reporter appends to a list, and reads the
 * emitted actions by collecting on the main looper around the click.
 */
package com.zendevia.player.common.widget.close

import android.os.Looper
import com.zendevia.error.FwError
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.player.PipEnterError
import com.zendevia.error.player.PlayerError
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.valsara.ValsaRaState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The player's corner button: what it offers and does in a story block and with
 * picture-in-picture (closing without it: LivestreamSdkTest).
 */
@RunWith(RobolectricTestRunner::class)
class CloseViewModelTest {

    /**
     * Filled by the reporter in the helper, so a test can check exactly which errors a click
     * produced.
     */
    private val errors = mutableListOf<FwError>()

    /**
     * The default PipCommander ignores its callback, so no PiP result ever comes back unless a
     * test passes its own.
     */
    private fun viewModel(valsaRa: ValsaRaState, pipAllowed: Boolean, pipCommander: PipCommander = PipCommander {}) = CloseViewModel(
        PipObservable(pipAllowed), valsaRa, pipCommander, PlayerLogger(), object : FwErrorReporter {
            override fun report(error: FwError) {
                errors.add(error)
            }
        }, null, null, true, valsaRa,
    )

    private fun actionsOfClick(viewModel: CloseViewModel): List<CloseUiAction> {
        val actions = mutableListOf<CloseUiAction>()
        // Collecting on Main and idling the looper once subscribes the collector before the click;
        // the second idle delivers the emitted actions, and cancelling the job stops collection so
        // the list is final.
        val job = CoroutineScope(Dispatchers.Main).launch { viewModel.uiActionFlow.collect { actions.add(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onClicked()
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        return actions
    }

    @Test
    fun aStoryBlockInItsPlaceOpensFullscreenAndTheViewerNowDrivesIt() {
        val valsaRa = ValsaRaState(isValsaRa = true)
        val viewModel = viewModel(valsaRa, pipAllowed = true)
        assertTrue(viewModel.getUiState().isShowFullScreen)
        assertEquals(listOf(CloseUiAction.OnFullscreenClicked), actionsOfClick(viewModel))
        // Clicking fullscreen clears handlesAppearanceManually on the state passed in.
        assertFalse(valsaRa.handlesAppearanceManually)
    }

    @Test
    fun fullscreenWithPictureInPictureEntersItAndReportsWhereItCannot() {
        // This commander calls back at once with NotSupported, which the view model should report
        // as PlayerError.FailedToEnterPip.
        val viewModel = viewModel(ValsaRaState(isValsaRa = false), pipAllowed = true, PipCommander { it(PipEnterError.NotSupported) })
        assertTrue(viewModel.getUiState().isShowPiP)
        assertEquals(listOf(CloseUiAction.OnPipClicked), actionsOfClick(viewModel))
        assertEquals(listOf<FwError>(PlayerError.FailedToEnterPip), errors)
    }
}
