package com.melrinia.kymcenter.model;

import android.text.SpannableStringBuilder;

public class PeriodicalDetailPart extends BaseDataProvider {
    public String part;//": "Scientists are now experimenting with cloning species (such as the Tasmanian Tiger and the blackand-white Giant Panda) that might otherwise succumb to extinction. But does this represent the progress they hoped for?\n",
    public String translate;//": "科学家们现在正在进行对濒临绝灭的物种(比如塔斯马尼亚狼和黑白大熊猫)进行克隆的实验，这是否代表着他们所期待的进步的呢？"

    /**
     * isCheck is set on the client and starts false for each new part.
     */
    public boolean isCheck = false;
    /**
     * SpannableStringBuilder is not Serializable, so this must be null whenever the part is
     * serialized.
     */
    public SpannableStringBuilder spannableStringBuilder;

    public PeriodicalDetailPart(){

    }

    @Override
    public String toString() {
        return "PeriodicalDetailPart{" +
                "part='" + part + '\'' +
                ", translate='" + translate + '\'' +
                ", isCheck=" + isCheck +
                ", spannableStringBuilder=" + spannableStringBuilder +
                '}';
    }
}
