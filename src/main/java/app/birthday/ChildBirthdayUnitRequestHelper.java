package app.birthday;

import android.content.Context;

public class ChildBirthdayUnitRequestHelper {

	private String tag = "GetChildBDayUnitRequestHelper";
	Context context;
	private Callback2 listener;

	/**
	 * Declares no methods, so any implementing object is accepted as listener.
	 */
	public interface Callback2 {
	}

	/**
	 * Instantiates a new request helper.
	 *
	 * @param listener   the listener
	 * @param sid        not used
	 * @param contextRef the context ref
	 */
	public ChildBirthdayUnitRequestHelper(Callback2 listener, String sid, Context contextRef) {
		// The sid argument is discarded; only the context and listener are kept.
		this.context = contextRef;
		this.listener = listener;

	}
}
