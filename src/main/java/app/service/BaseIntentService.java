/*
 * Gives IntentService subclasses a no-argument constructor that passes a null name.
 */
package app.service;

import android.app.IntentService;

/**
 * Base intent service
 */
public abstract class BaseIntentService  extends IntentService {
	protected BaseIntentService() {
		super((String) null);
	}
}
