package com.garrora.user.fusion.accmerge;

/**
 * Marks the account-merge pages (such as the SMS check page) a merge dialog shows.
 */
public interface TalAccOnTochListener {
}
