/*
 * A title bar with an optional back button, a centered title, and a right-hand function area that
 * shows an image, text, both or neither. The layout is inflated into the bar and its child views
 * are looked up once. The back views and the function container all send taps to onClick, which
 * forwards them to the Onclick given to init. The remaining methods restyle single parts after
 * init.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortavex.xue.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 统一的头部
 */
public class CTitleBar extends LinearLayout implements View.OnClickListener{

    private Onclick mOnClick = null;
    private View mContainer = null;
    /**返回的按钮**/
    private RelativeLayout mBackButton = null;
    private ImageButton mBackImg=null;
    /**中间的标题**/
    private TextView mTitleTextView = null;
    /**右边的按钮图片**/
    private ImageView mFunctionButton = null;
    /**右边的按钮文字**/
    private TextView mFunctionTextView = null;

    /**lottie动画***/
    private LottieAnimationView mLottieView;

    /**java代码设置的title**/
    private String mTitle = null;

    private LinearLayout mFunctionContainer = null;

    public CTitleBar(Context context) {
        this(context, null);
    }

    public CTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to the bar, so inflate returns the bar itself and later lookups search only its
        // children. initView must run before initListenner, which uses the views it finds.
        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.bangxue_title_bar_main, this, true);
        initView();
        initListenner();
    }

    private void initView() {
        mBackButton = (RelativeLayout) mContainer.findViewById(R.id.title_bar_back);
        mTitleTextView = (TextView) mContainer.findViewById(R.id.title_bar_title);
        mFunctionButton = (ImageView) mContainer.findViewById(R.id.title_bar_function_img);
        mFunctionTextView = (TextView) mContainer.findViewById(R.id.title_bar_function_text);
        mFunctionContainer = (LinearLayout) mContainer.findViewById(R.id.title_bar_function_container);
        mBackImg=(ImageButton) mContainer.findViewById(R.id.title_bar_back_icon);
        mLottieView = (LottieAnimationView) mContainer.findViewById(R.id.title_bar_function_animationview);
    }

    //右边按钮类型
    public enum  FUNCTION_TYPE{
        FUNCTION_GONE , FUNCTION_IMG , FUNCTION_TEXT,FUNCTION_BOTH
    }


    /**
     * @param type
     *          功能按钮类型
     * @param backable
     *          true 显示返回键 false 不显示
     * @param text
     *  文字内容
     * @param title
     *  title内容
     */
    public void init(boolean backable , String title ,FUNCTION_TYPE type, String text , Onclick onclick){
        this.mOnClick = onclick ;

        if(backable) mBackButton.setVisibility(VISIBLE);
        else mBackButton.setVisibility(GONE);

        if( type == FUNCTION_TYPE.FUNCTION_GONE ){
            mFunctionButton.setVisibility(GONE);
            mFunctionTextView.setVisibility(GONE);
        }else if( type == FUNCTION_TYPE.FUNCTION_IMG ){
            mFunctionButton.setVisibility(VISIBLE);
            mFunctionTextView.setVisibility(GONE);
        }else if( type == FUNCTION_TYPE.FUNCTION_TEXT ){
            mFunctionButton.setVisibility(GONE);
            mFunctionTextView.setVisibility(VISIBLE);
            mFunctionTextView.setText( text );
        }else if( type == FUNCTION_TYPE.FUNCTION_BOTH ){
            mFunctionButton.setVisibility(VISIBLE);
            mFunctionTextView.setVisibility(VISIBLE);
            mFunctionTextView.setText( text );
        }
        //标题入库
        this.mTitleTextView.setText(title);
    }


    /**
     * Puts the resource on the image's background, not its source, so an image set later with
     * setFunctionButton draws over it. The function text is always hidden.
     */
    public void init(boolean backable , String title ,int id, Onclick onclick) {
        this.mOnClick = onclick;

        if (backable) mBackButton.setVisibility(VISIBLE);
        else mBackButton.setVisibility(GONE);

        mFunctionButton.setVisibility(VISIBLE);
        mFunctionButton.setBackgroundResource(id);
        mFunctionTextView.setVisibility(GONE);

        //标题入库
        this.mTitleTextView.setText(title);
    }

    public void setTitle( String text ){
        mTitleTextView.setText(text);
    }
    public void setTitleStyleResource( int stringResID ){
        TextViewCompat.setTextAppearance(mTitleTextView, stringResID);
    }
    public void setFunctionButton(int id){
        mFunctionButton.setImageResource(id);
    }
    /**
     * Takes a View visibility constant and applies it to the whole function area, which is also
     * the tap target that leads to function().
     */
    public void setFunctionButtonVisible(int visible){
        mFunctionContainer.setVisibility(visible);
    }
    /**
     * Shows the text whatever type init chose, without changing the image's visibility.
     */
    public void setFunctionText(String text) {
        if (mFunctionTextView != null) {
            mFunctionTextView.setVisibility(VISIBLE);
            mFunctionTextView.setText(text);
        }
    }
    public LottieAnimationView getLottieAnimationView(){
        return mLottieView;
    }

    public ImageView getFunctionButton() {
        return mFunctionButton;
    }

    public void setTitleBackgroundResource( int resID ){
        mContainer.findViewById(R.id.title_background).setBackgroundResource(resID );
    }

    /**
     * Changes the existing params in place without requesting a new layout, so the height applies
     * on the view's next layout pass.
     */
    public void setTopMarginHeight( int height ){
        View view = mContainer.findViewById(R.id.title_top_margin) ;
        view.getLayoutParams().height = height;
    }

    //底部的线
    public void setBottomSpeVisible(int visible){
    }

    public View getTitleBackGroundView(){
        return mContainer.findViewById(R.id.title_background);
    }

    private void initListenner() {
        mBackButton.setOnClickListener(this);
        // The function image and text get no listeners here; function() is reached through their
        // container.
        mFunctionContainer.setOnClickListener(this);
        mContainer.findViewById(R.id.title_bar_back_icon).setOnClickListener(this);
    }

    public void setBackImg(int resid){
            mBackImg.setBackgroundResource(resid);
    }

    public void hideFunctionButton(){
        mFunctionContainer.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back area and its icon both lead to back(); with no Onclick set, taps only reach
        // analytics.
        if ( id == R.id.title_bar_back || id == R.id.title_bar_back_icon ){
            if( mOnClick != null ) mOnClick.back();
        }else if ( id == R.id.title_bar_function_container ){
            if( mOnClick != null ) mOnClick.function();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static  interface Onclick{
        void back();
        void function();
    }
}
