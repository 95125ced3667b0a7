/*
 * Lists the five network connection states, from disconnected through connecting and connected to
 * reconnecting or failed.
 */
package com.elbevio.ps.rtcstream.listener;

/**
 * 网络连接状态
 */
public enum  RTCConnectionStateType {
    RTCConnectionStateTypeDisconnected,   //处于网络断开的状态
    RTCConnectionStateTypeConnecting,//正在连接
    RTCConnectionStateTypeConnected,//网络连接成功
    RTCConnectionStateTypeReconnecting,//网络重新连接
    RTCConnectionStateTypeFailed,  //网络连接失败
}
