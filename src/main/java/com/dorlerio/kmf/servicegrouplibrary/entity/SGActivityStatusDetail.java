package com.dorlerio.kmf.servicegrouplibrary.entity;

/**
 * The "activity" part of an activity status answer (read by fastjson).
 */
public class SGActivityStatusDetail {
}
