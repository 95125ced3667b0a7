/*
 * Declares an ARouter-provided audio lookup that returns the last play record for a URL.
 */
package com.melrinia.kybaseapp.iservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/*
 * 音频接口
 */
public interface IAudioService extends IProvider {
    String[] getLastPlayRecord(String url);
}
