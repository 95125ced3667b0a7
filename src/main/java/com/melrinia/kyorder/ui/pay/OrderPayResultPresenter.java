/*
 * Fills a pay result screen from one PayResult. The caller first hands the result to
 * setInitPayResult, and onStart then pushes into the view an icon, a success or failure text, the
 * account, order number, pay time and a pay type label. All text and images are loaded through the
 * application context. The view is kept for the presenter's whole life and also receives the
 * finish request on back press.
 */
package com.melrinia.kyorder.ui.pay;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.PayResult;
import com.daldaza.BaseApplication;

public class OrderPayResultPresenter implements OrderPayResultConstract.Presenter {

    private OrderPayResultConstract.View mView;
    /**
     * Stays null until setInitPayResult accepts a non-null result, and onStart does nothing while
     * it is null.
     */
    private PayResult mPayResult;

    OrderPayResultPresenter(OrderPayResultConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        // Guards against onStart running before setInitPayResult, or after that call was given
        // null.
        if(mPayResult == null)
            return ;
        // The success icon is loaded as the default and is replaced only on the failure branch, so
        // setResult always gets a loaded drawable.
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.melrinia_payresult_success);
        String resultStr = "";
        if (mPayResult.isSuccess) {
            resultStr = BaseApplication.getContext().getString(R.string.activity_payresult_success);
        } else {
            resultStr = BaseApplication.getContext().getString(R.string.activity_payresult_fail);
            drawable = ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.melrinia_payresult_fail);
        }
        mView.setResult(drawable, resultStr);
        mView.setAccount(String.valueOf(mPayResult.account));
        mView.setOrderNum(String.valueOf(mPayResult.orderNum));
        mView.setPayTime(String.valueOf(mPayResult.payTime));

        // A null pay type clears the label. Any enum value not matched below falls to default and
        // leaves the label as it was.
        if (mPayResult.payType == null) {
            mView.setPayType("");
        } else {
            switch (mPayResult.payType) {
                case ALIPAY:
                    mView.setPayType(BaseApplication.getContext().getString(R.string.activity_payresult_pay_alipay));
                    break;
                case WXPAY:
                    mView.setPayType(BaseApplication.getContext().getString(R.string.activity_payresult_pay_wpay));
                    break;
                case MIGU:
                    mView.setPayType(BaseApplication.getContext().getString(R.string.activity_payresult_pay_migu));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPress() {
        // Back press is passed straight to the view, which does the finishing.
        mView.doFinish();
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public boolean setInitPayResult(PayResult payResult) {
        // Rejects null, keeps any earlier result and returns false so the caller can tell. True
        // means the next onStart renders this result.
        if (payResult == null)
            return false;
        mPayResult = payResult;
        return true;
    }
}
