/*
 * Builds the exception description for the Google Analytics exception parser from the throwable's
 * message and the NetworkUtils error text, logs it, and returns it.
 */
package app.analytics2;

import app.config.NetworkUtils;

import app.log.Logger;

import com.google.android.gms.analytics.ExceptionParser;

public class ExceptionDescriptionParser implements ExceptionParser {

    @Override
    public String getDescription(String s, Throwable throwable) {
        String msg = "Message = " + throwable.getMessage() + " ## Location = " + NetworkUtils.getErrorMessage(throwable);
        Logger.getInstance().logInfo("MyExceptionParser", "Description: " + msg);
        return msg;
    }
}
