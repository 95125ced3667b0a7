package com.tortavex.xue.model.dataaction;

/**
 * Base of the request interfaces that the data supports offer to their controllers.
 */
public interface BaseDataAction {
}
