package com.garrora.user.fusion.config;

/**
 * Settings of the identity switch the host app hands to TalAccSdk.setIdentityChangeConfig.
 */
public class TalIdentityChangeConfig {
}
