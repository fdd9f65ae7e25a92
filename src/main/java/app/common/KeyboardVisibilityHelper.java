/*
 * Detects the soft keyboard by watching the on-screen bottom edge of a root view. When any
 * EditText under that view gains focus, the current bottom edge is recorded and a background
 * thread is woken. The thread polls until the edge moves, drops below the recorded value and
 * returns to it. It then notifies the KeyboardListener and posts to a Handler that clears focus
 * from the field. keyboardShown, baseHeight and focusedView are shared between the UI thread and
 * the watcher; call setListener before any field gains focus, and call stop to end the thread.
 */
package app.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KeyboardVisibilityHelper implements View.OnFocusChangeListener {
	private ViewGroup container;

	/**
	 * Declared volatile because the watcher thread clears it while focus events set it on the UI
	 * thread.
	 */
	private volatile boolean keyboardShown;

	private KeyboardWatcher watcher;

	private InputMethodManager inputMethodManager;

	/**
	 * A reused buffer for getLocationOnScreen, so each poll allocates nothing.
	 */
	private int[] location;

	private List editTexts;

	/**
	 * The bottom edge in screen pixels, captured when a field first gains focus; the watcher
	 * compares every poll against it.
	 */
	private int baseHeight;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focusedView = v;
			// Only a focus event with no cycle running starts a new cycle; focus moving between
			// fields during a cycle only updates focusedView.
			if (!keyboardShown) {
				baseHeight = computeHeight();
				watcher.wakeUp();
				keyboardShown = true;
			}
		}
	}

	public interface KeyboardListener {
		void onKeyboardOpening();

		void onKeyboardReady();
	}

	private View focusedView;

	public KeyboardVisibilityHelper(ViewGroup rootView, InputMethodManager inputMethodManager) {
		container = rootView;
		makeFocusable();
		collectEditTexts(container);
		this.inputMethodManager = inputMethodManager;
		location = new int[2];
		keyboardShown = false;
		watcher = new KeyboardWatcher();
		watcher.start();
	}

	private int computeHeight() {
		container.getLocationOnScreen(location);
		// The screen y of the top plus the height; for example, a top of 200 and a height of 1600
		// give 1800, and a keyboard that shrinks the view lowers this value.
		return location[1] + container.getHeight();
	}

	private void collectEditTexts(ViewGroup container) {
		if (editTexts == null) {
			editTexts = new ArrayList();
		}
		int count = container.getChildCount();
		// Recurses into nested groups, so every EditText at any depth gets this listener and is
		// recorded.
		for (int i = 0; i <= (count - 1); i++) {
			View v = container.getChildAt(i);
			if (v instanceof ViewGroup) {
				collectEditTexts((ViewGroup) v);
			}
			if (v instanceof EditText) {
				EditText editText = (EditText) v;
				editText.setOnFocusChangeListener(this);
				editText.setCursorVisible(true);
				editTexts.add(editText);
			}
		}
	}

	private class KeyboardWatcher extends Thread {

		private AtomicBoolean running = new AtomicBoolean(true);
		private KeyboardListener listener;
		/**
		 * Guarded by the watcher's monitor and set by wakeUp, so a wake-up sent before run reaches
		 * wait is not lost.
		 */
		private boolean wakeRequested;

		public KeyboardWatcher() {
		}

		public void wakeUp() {
			synchronized (this) {
				wakeRequested = true;
				notify();
			}
		}

		public void setListener(KeyboardListener listener) {
			this.listener = listener;
		}

		public void shutdown() {
			synchronized (this) {
				running.set(false);
				this.notify();
			}
		}

		@Override
		public void run() {
			while (running.get()) {
				synchronized (this) {
					// Waits for a wake-up or a shutdown; the loop also covers spurious wake-ups.
					while (!wakeRequested && running.get()) {
						try {
							this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					wakeRequested = false;
				}
				int h = computeHeight();
				// Polls without sleeping until the bottom edge differs from the base.
				while ((h == baseHeight) && running.get()) {
					//keep looping until the height changes, i.e, the keyboard shows up
					h = computeHeight();
				}
				if (running.get()) {
					listener.onKeyboardOpening();
				}
				// Keeps polling until the edge falls below the base, for example from 1800 to 1000
				// once the keyboard takes space.
				while (h >= baseHeight && running.get()) {
					//the keyboard is opening/loading
					h = computeHeight();
				}
				// These timed waits use the same monitor, so the notify in shutdown cuts them
				// short.
				while ((h != baseHeight) && running.get()) {
					// wait until the height is back to the base height
					synchronized (this) {
						try {
							this.wait(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					h = computeHeight();
				}
				if (running.get()) {
					listener.onKeyboardReady();
				}
				if (keyboardShown && running.get()) {
					keyboardShown = false;
				}

				if (running.get()) {
					// Clearing focus touches views, so it is posted to the handler instead of
					// being done on this thread.
					uiHandler.obtainMessage(0).sendToTarget();
				}
			}
		}
	}

	private void makeFocusable() {
		container.setFocusable(true);
		container.setFocusableInTouchMode(true);
	}

	public void hideKeyboard() {
		if (keyboardShown) {
			// HIDE_IMPLICIT_ONLY hides only a keyboard that was not shown explicitly; the flag is
			// cleared either way.
			inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
			keyboardShown = false;
		}
	}

	public void setListener(KeyboardListener listener) {
		watcher.setListener(listener);
	}

	public void stop() {
		watcher.shutdown();
	}


	/**
	 * Created on the thread that builds the helper, so its messages run on that thread's looper,
	 * normally the main thread.
	 */
	private final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (focusedView != null) {
					focusedView.clearFocus();
					focusedView = null;
				}
			}
		}
	};

}
