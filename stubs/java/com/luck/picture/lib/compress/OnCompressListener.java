// Stand-in for PictureSelector v2 (only v3 is served, with another API): the result of a Luban run, on the main thread.
package com.luck.picture.lib.compress;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface OnCompressListener {

    void onStart();

    void onSuccess(List<LocalMedia> list);

    void onError(Throwable e);
}
