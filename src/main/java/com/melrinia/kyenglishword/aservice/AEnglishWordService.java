/*
 * Implements the shared English word service interface by handing each call to a module class. A
 * word book click is packed into an EnglishWordBookBean and passed to EnglishWordBookHandler, the
 * log check goes to LearnLogHandler, and clock info goes to EnglishWord. Each call builds a fresh
 * helper object, and the class keeps no state.
 */
package com.melrinia.kyenglishword.aservice;

import android.content.Context;
import android.text.TextUtils;

import com.melrinia.kybaseapp.iservice.IEnglishWordService;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.book.EnglishWordBookHandler;
import com.melrinia.kyenglishword.util.LearnLogHandler;
import com.daldaza.BaseApplication;

public class AEnglishWordService implements IEnglishWordService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void handleWordBookClick(Context context, int id,
                                    String name, int isjump,
                                    String url, int version,
                                    boolean isAutoCloseOnOver) {
        EnglishWordBookBean bean = new EnglishWordBookBean();
        // A negative id leaves the placeholder -100, so id -1 becomes -100 and id 0 stays 0.
        bean.id = -100;
        if (id >= 0) {
            bean.id = id;
        }
        // A null or empty name or url leaves the bean's own default for that field in place.
        if (!TextUtils.isEmpty(name)) {
            bean.name = name;
        }
        bean.isjump = isjump;
        if (!TextUtils.isEmpty(url)) {
            bean.url = url;
        }
        bean.version = version;

        new EnglishWordBookHandler().handleWordBookClick(context, bean, isAutoCloseOnOver);
    }


    @Override
    public void checkAndHandleEnglishWordLog() {
        new LearnLogHandler().checkAndHandleEnglishWordLog();
    }


    @Override
    public void setEnglishWordClockInfo() {
        EnglishWord englishWord = new EnglishWord(BaseApplication.getContext());
        // The clock info is set only when the word database opened without error.
        if (englishWord.isDBError()) {
            return;
        }
        englishWord.setEnglishWordClockInfo();
    }
}
