/*
 * Callback contract for reacting when a forum search result item is clicked.
 */
package com.melrinia.kysearch.ui.search2.listener;

import com.melrinia.kysearch.model.GlobalSearchForum;

public interface ForumItemClickListener {
    void onClick(GlobalSearchForum word);
}
