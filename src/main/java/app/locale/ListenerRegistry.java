/*
 * Keeps a static, ordered list of ValsaRaFragment instances shared by all callers. Adding appends,
 * removing drops the first equal entry, and both ignore null.
 */
package app.locale;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.valsara.ValsaRaFragment;

public final class ListenerRegistry {
	public static final ListenerRegistry INSTANCE = new ListenerRegistry();

	@NotNull
	private static final ArrayList listeners = new ArrayList();

	private ListenerRegistry() {
	}

	public final void addListener(ValsaRaFragment valsaRaFragment) {
		if (valsaRaFragment == null) {
			return;
		}
		listeners.add(valsaRaFragment);
	}

	/**
	 * Entries ahead of the first fullscreen one are removed for good, while the returned one stays
	 * listed. For [a (not fullscreen), b (fullscreen)], a is dropped and b is returned, leaving
	 * [b]; a list with no fullscreen entry ends empty and gives null.
	 */
	@Nullable
	public final ValsaRaFragment pollListener() {
		while (listeners.size() > 0) {
			ValsaRaFragment firstListener = (ValsaRaFragment) CollectionsKt.first(listeners);
			if (firstListener.isFullscreen()) {
				return firstListener;
			}
			CollectionsKt.removeFirst(listeners);
		}
		return null;
	}

	public final void removeListener(ValsaRaFragment valsaRaFragment) {
		if (valsaRaFragment == null) {
			return;
		}
		listeners.remove(valsaRaFragment);
	}
}
