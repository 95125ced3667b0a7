package com.garrora.user.fusion.entity;

/**
 * One delivery address of the account.
 */
public class TalAccAddressEntity {
}
