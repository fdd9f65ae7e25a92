package com.zendevia.logger;

import com.zendevia.logger.internal.LoggerImpl;

/**
 * LoggerFactory, will create an object of logger
 */
final public class LoggerFactory {
    final public static LoggerFactory INSTANCE = new LoggerFactory();

    private LoggerFactory(){}

    /**
     * Called to create a logger that conforms to the FW Logger interface
     */
    final public Logger create() {
        // Each call builds a new LoggerImpl; loggers are not cached or shared.
        return new LoggerImpl();
    }
}
