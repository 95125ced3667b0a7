/*
 * Callback contract for reacting when a topic item is clicked, receiving its bean.
 */
package com.melrinia.kysearch.ui.search2.listener;

import com.melrinia.kysearch.ui.search2.bean.TopicBean;

public interface TopicItemClickListener {
    void onClick(TopicBean topicBean);
}
