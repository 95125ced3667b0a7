package com.garrora.user.fusion.config;

/**
 * The look of the authorization dialog (ITalAccAuthorizationApi.openAuthorization).
 */
public class TalAccAuthorizationConfig {
}
