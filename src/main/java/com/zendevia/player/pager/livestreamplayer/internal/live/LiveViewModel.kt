package com.zendevia.player.pager.livestreamplayer.internal.live

import androidx.lifecycle.ViewModel

/**
 * The view model of a livestream's live page, kept in the page's store under the page's scope;
 * the page's widgets keep their state in their own view models.
 */
class LiveViewModel : ViewModel()
