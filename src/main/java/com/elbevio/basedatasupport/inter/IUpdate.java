package com.elbevio.basedatasupport.inter;

/**
 * Told by the host app whether a batch handed to {@link IBaseData} was uploaded.
 */
public interface IUpdate {
    void success();

    void failed();
}
