/*
 * A full-size overlay that shows one of three states over a list: a loading animation, an error
 * picture, or an empty-data picture, each with a main line and a smaller second line.
 * controlDiaplay switches the state, choosing the image, the texts and whether the image can be
 * tapped. openClick and showProgress stop or start the frame animation held in the image
 * background. A retry callback registered with setOnclickCallBack runs on taps on the image or the
 * small title.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CStatusView extends RelativeLayout {
    private Context  						mContext = null;
    private View							mStatusTipView = null ;
    private ImageView 						mLoadingImgView = null ;
    private TextView  						mTipTextView = null ;
    private AnimationDrawable 				mAnimation = null ;
    private TextView 						mSmallTitle = null;
    /**
     * Holds the last status passed to controlDiaplay. It starts as INVISIBLE even though the view
     * itself stays visible until the first call.
     */
    private STATUS  						mStatus = STATUS.INVISIBLE;
    private StatusViewOnclickCallBack 		mCallBack = null ;
    private View 							mRootView;

    public enum STATUS{
        LOADING , NOTHING , ERROR , INVISIBLE  //LOADING 界面  NOTHING 空界面
    }

    public CStatusView(Context context) {
        this( context , null );
    }

    public CStatusView(Context context, AttributeSet  attrs ) {
        this( context ,attrs ,0 );
    }

    public CStatusView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Inflated without a parent, so the root receives the match-parent, centered params set
        // below before it is added.
        mStatusTipView = LayoutInflater.from(mContext).inflate(R.layout.bangxue_list_status_main, null) ;
        mLoadingImgView = (ImageView) mStatusTipView.findViewById(R.id.list_status_image);
        mTipTextView = (TextView) mStatusTipView.findViewById(R.id.list_status_text);
        mSmallTitle = (TextView) mStatusTipView.findViewById(R.id.list_status_text_small);
        mRootView = mStatusTipView.findViewById(R.id.rl_list_status);

        // mCallBack is still null during construction, so this always picks the context when it
        // implements OnClickListener, and otherwise sets no listener; setOnclickCallBack later
        // replaces it.
        mLoadingImgView.setOnClickListener(mCallBack != null ?
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.click();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }:
        (mContext instanceof OnClickListener)?(OnClickListener)mContext:null);


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT) ;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mStatusTipView.setLayoutParams(params);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("tag" ,"dd");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(mStatusTipView);

        // With a click listener set, the whole overlay is clickable and takes every tap over its
        // area, reporting it only to analytics.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void setOnclickCallBack( StatusViewOnclickCallBack callback ){
        this.mCallBack = callback ;

        if( mLoadingImgView == null ) return ;

        // mCallBack is read at click time. Setting these listeners also makes both views clickable
        // again, until the next controlDiaplay call re-applies the image's clickability for its
        // status.
        OnClickListener listener  = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.click(); //这里使用一个单独的回调
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        } ;
        mSmallTitle.setOnClickListener(listener);
        mLoadingImgView.setOnClickListener(listener);
    }


    /**
     * content[0], when given, replaces the default main text, and INVISIBLE hides the view while
     * keeping the texts. For NOTHING, content[1] fills the small title only when exactly two
     * values are passed: ("No orders", "Sign in") shows both, while ("No orders") alone or three
     * values clear it.
     */
    public void controlDiaplay(STATUS status ,String... content) {
        this.mStatus = status;

        if( status == STATUS.INVISIBLE ){
            setVisibility(GONE);
            return ;
        }
        setVisibility(VISIBLE);

        if( status == STATUS.ERROR ){
            mSmallTitle.setText("");
            openClick(true);
            mLoadingImgView.setBackgroundResource(R.mipmap.xuetang_net_error1);
            mTipTextView.setText(content != null && content.length > 0 ? content[0] :"网络链接失败，页面跑丢啦");

            mSmallTitle.setText("点击加载重试");

        }else if( status == STATUS.NOTHING ){

            openClick(true);
            mLoadingImgView.setBackgroundResource(R.mipmap.xuetang_no_data1);
            mTipTextView.setText(content != null && content.length > 0 ? content[0] :"这里什么都没有");


            if( content != null && content.length == 2 ){ //content[1] 即小标题状态
                mSmallTitle.setText(content[1]);
            }else {
                mSmallTitle.setText("");
            }
        }else {

            mSmallTitle.setText("");

            openClick(false);
            // The background must be the frame-animation drawable before showProgress runs,
            // because showProgress casts the background to AnimationDrawable.
            mLoadingImgView.setBackgroundResource(R.drawable.bangxue_list_status_animation);
            mTipTextView.setText(content != null && content.length > 0 ? content[0] :"");
            showProgress();

        }
    }
    /**设置小标题的样式**/
    public void setTipText( boolean isNoLogin){
        // setFlags replaces all paint flags, so anti-aliasing is added after the underline; the
        // other branch clears every flag, anti-aliasing included.
        if( isNoLogin ){
            mSmallTitle.setTextColor( ContextCompat.getColor( getContext() , R.color.blue_289ff3)); //未登录
            mSmallTitle.setTextSize(16);
            mSmallTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mSmallTitle.getPaint().setAntiAlias(true);//抗锯齿
        }else {
            mSmallTitle.setTextColor( ContextCompat.getColor( getContext() , R.color.gray_888888));
            mSmallTitle.setTextSize(12);
            mSmallTitle.getPaint().setFlags(0);
        }
    }
    public STATUS  getStatus(){
        return mStatus ;
    }


    /**
     * 设置加载图是否可点击，可点击时停止加载动画
     * @param isClick
     * 		是否可点击
     */
    private void openClick( boolean isClick){
        if(isClick ){
            if( mAnimation != null && mAnimation.isRunning() ){
                mAnimation.stop();
            }
            mLoadingImgView.setClickable( true );
        }else {
            mLoadingImgView.setClickable( false );
        }
    }

    /**
     * Only valid while the image background is an AnimationDrawable, as in the loading state. The
     * drawable is kept so openClick can stop it, and a second call leaves a running animation
     * running.
     */
    public void showProgress(){
        mAnimation = (AnimationDrawable) mLoadingImgView.getBackground();
        if( !mAnimation.isRunning() ){
            mAnimation.start() ;
        }
    }

    public void setTips( String tips ){
        mTipTextView.setText(tips);
    }

    public void setRootViewBackGroundRes( int resID ){
        mRootView.setBackgroundResource(resID);
    }
}
