/*
 * Builds a title bar by inflating one layout into this LinearLayout and wiring clicks on its
 * title, its menu label, a right button and an option area. Setters reveal hidden parts on demand,
 * and the right-button and option setters recompute which of the two dividers is shown. The menu
 * label and the option area each open a popup that is built on first click and reused, fed the
 * item list last stored by setMenuItems or setOptionItems, and forward picks to the caller's
 * listener. Every click is also passed to the auto-track helper.
 */
package com.daldaza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.daldaza.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class AppTitle extends LinearLayout {

    /**
     * Listeners stay null until their setter is called; while null, a click is only reported to
     * the auto-track helper.
     */
    private OnTitleClickListener mTitleClickListener;
    private OnRightButtonClickListener mRightButtonClickListener;
    private OnOptionItemClickListener mOptionItemClickListener;
    private OnMenuItemClickListener mMenuItemClickListener;

    /**
     * Filled once in init and used by every setter afterwards.
     */
    private ViewHoder mViewHoder;

    public AppTitle(Context context) {
        super(context);
        init();
    }

    public AppTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors end here, so every instance holds the inflated layout and its click
     * handlers before any setter can run.
     */
    private void init(){
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflating with a null root drops the layout's own root layout params, so lp supplies
        // full width and wrap-content height instead.
        addView(li.inflate(R.layout.widget_app_title, null), lp);

        // Built only after addView, since the lookups search this view's children and would find
        // nothing earlier.
        mViewHoder = new ViewHoder(this);
        mViewHoder.titleWraper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTitleClickListener!=null){
                    mTitleClickListener.onTitleClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mViewHoder.menuWraper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on the first click and reused afterwards; dismissMenu relies on these
                // fields to reach an open popup.
                if(mMainPopupMenu==null){
                    mMainPopupMenu = new PopupMenu(getContext());
                }
                // Items and listener are passed again on every open, so a list stored by
                // setMenuItems after the popup exists still shows on the next click.
                mMainPopupMenu.setMenuItems(mMainMenuList, new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(View view, AppMenu menu) {
                        if(mMenuItemClickListener!=null){
                            mMenuItemClickListener.onMenuItemClick(view, menu);
                        }
                    }
                });
                mMainPopupMenu.showAsDropDown(mViewHoder.titleWraper, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mViewHoder.rightButtonWraper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener only fires while the button is enabled, but the click is reported
                // for tracking either way.
                if(mRightButtonClickListener!=null && mViewHoder.rightButton.isEnabled()){
                    mRightButtonClickListener.onRightButtonClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mViewHoder.optionWraper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOptionPopupMenu==null){
                    mOptionPopupMenu = new PopupMenu(getContext());
                }
                mOptionPopupMenu.setMenuItems(mOptionMenuList,new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(View view, AppMenu menu) {
                        if(mOptionItemClickListener!=null){
                            mOptionItemClickListener.onOptionItemClick(view, menu);
                        }
                    }
                });
                // Anchored to the option area itself, while the main menu above is anchored to the
                // title wrapper.
                mOptionPopupMenu.showAsDropDown(mViewHoder.optionWraper, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A resource id of 0 or less skips that part, so setTitle(0, icon) changes only the left
     * drawable and keeps the current text. Nothing here hides the title again.
     */
    public void setTitle(@StringRes int text, @DrawableRes int drawableRes){
        if(text>0){
            mViewHoder.title.setVisibility(VISIBLE);
            mViewHoder.title.setText(text);
        }
        if(drawableRes>0){
            // Passing the id in the first slot puts the icon on the title's left; the other three
            // sides are cleared.
            mViewHoder.title.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    /**
     * Only null skips the text; an empty string still makes the title visible with blank text.
     */
    public void setTitle(String text, @DrawableRes int drawableRes){
        if(text!=null){
            mViewHoder.title.setVisibility(VISIBLE);
            mViewHoder.title.setText(text);
        }
        if(drawableRes>0){
            mViewHoder.title.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    /**
     * Also hides the back arrow; nothing in this class shows it again.
     */
    public void setAsHomeTitle(@StringRes int text, @DrawableRes int drawableRes){
        mViewHoder.backDir.setVisibility(GONE);
        setTitle(text, drawableRes);
    }

    public void setAsHomeTitle(String text, @DrawableRes int drawableRes){
        mViewHoder.backDir.setVisibility(GONE);
        setTitle(text, drawableRes);
    }

    /**
     * Showing the wrapper before updateDividerVisibility matters, because the divider choice reads
     * the wrapper's current visibility.
     */
    public void setRightBtnText(String text){
        if(text!=null){
            mViewHoder.rightButtonWraper.setVisibility(VISIBLE);
            mViewHoder.rightButton.setText(text);
            updateDividerVisibility();
        }
    }

    public void setRightBtnText(@StringRes int text){
        if(text>0){
            mViewHoder.rightButtonWraper.setVisibility(VISIBLE);
            mViewHoder.rightButton.setText(text);
            updateDividerVisibility();
        }
    }

    /**
     * The icon goes in as the button's background, so any text set earlier stays drawn on top of
     * it.
     */
    public void setRightBtnIcon(@DrawableRes int drawableRes){
        if(drawableRes>0){
            mViewHoder.rightButtonWraper.setVisibility(VISIBLE);
            mViewHoder.rightButton.setBackgroundResource(drawableRes);
            updateDividerVisibility();
        }
    }

    /**
     * Neither hides the button nor blocks tracking; it only stops the right-button listener from
     * firing.
     */
    public void setRightBtnEnabled(boolean enabled){
        mViewHoder.rightButton.setEnabled(enabled);
    }

    public void setOnTitleClickListener(OnTitleClickListener l){
        mTitleClickListener = l;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener l){
        mRightButtonClickListener = l;
    }

    public void setOnOptionClickListener(OnOptionItemClickListener l){
        mOptionItemClickListener = l;
    }

    public void setOnMenuClickListener(OnMenuItemClickListener l){
        mMenuItemClickListener = l;
    }

    private List<AppMenu> mOptionMenuList;

    /**
     * The option area is shown whatever the list holds, even null, and the dividers are recomputed
     * right after.
     */
    public void setOptionItems(List<AppMenu> items){
        mViewHoder.optionWraper.setVisibility(VISIBLE);
        updateDividerVisibility();
        mOptionMenuList = items;
    }

    /**
     * Unlike the right-button and option setters, this does not recompute the dividers.
     */
    public void setMenuTitle(String text) {
        if (text != null) {
            mViewHoder.menuWraper.setVisibility(VISIBLE);
            mViewHoder.menu.setText(text);
        }
    }

    public void setMenuTitle(@StringRes int text) {
        if (text > 0) {
            mViewHoder.menuWraper.setVisibility(VISIBLE);
            mViewHoder.menu.setText(text);
        }
    }

    private List<AppMenu> mMainMenuList;

    /**
     * Only stores the list for the next menu click; the label stays hidden until setMenuTitle is
     * called.
     */
    public void setMenuItems(List<AppMenu> items) {
        mMainMenuList = items;
    }

    /**
     * Right button visible and option hidden gives divider1 visible and divider2 gone; both
     * visible gives divider1 gone and divider2 visible; option alone, or neither, leaves both
     * gone.
     */
    private void updateDividerVisibility(){
        if(mViewHoder.rightButtonWraper.getVisibility()==VISIBLE
                && mViewHoder.optionWraper.getVisibility()!=VISIBLE){
            mViewHoder.rightButtonDivider.setVisibility(VISIBLE);
        }else{
            mViewHoder.rightButtonDivider.setVisibility(GONE);
        }
        if(mViewHoder.optionWraper.getVisibility()==VISIBLE
                && mViewHoder.rightButtonWraper.getVisibility()==VISIBLE){
            mViewHoder.optionDivider.setVisibility(VISIBLE);
        }else{
            mViewHoder.optionDivider.setVisibility(GONE);
        }
    }

    private PopupMenu mMainPopupMenu;
    private PopupMenu mOptionPopupMenu;

    /**
     * A popup that was never opened is still null and is skipped.
     */
    public void dismissMenu(){
        if(mMainPopupMenu!=null){
            mMainPopupMenu.dismiss();
        }
        if(mOptionPopupMenu!=null){
            mOptionPopupMenu.dismiss();
        }
    }

    static class ViewHoder{

        public View titleWraper;
        public TextView title;
        public ImageView backDir;
        public View menuWraper;
        public TextView menu;
        public View rightButtonWraper;
        public TextView rightButton;
        public View rightButtonDivider;
        public View optionWraper;
        public View optionDivider;

        /**
         * Each lookup searches the inflated layout by id; findViewById returns null for an id it
         * cannot find.
         */
        public ViewHoder(View v){
            title = (TextView) v.findViewById(R.id.appLeftTitle);
            titleWraper = v.findViewById(R.id.appTitleWraper);
            backDir = (ImageView) v.findViewById(R.id.appBackDir);
            menu = (TextView) v.findViewById(R.id.appMenu);
            menuWraper = v.findViewById(R.id.appMenuWraper);
            rightButton = (TextView) v.findViewById(R.id.appRightButton);
            rightButtonWraper = v.findViewById(R.id.appRightButtonWraper);
            rightButtonDivider = v.findViewById(R.id.appDivider1);
            optionWraper = v.findViewById(R.id.appOptionWraper);
            optionDivider = v.findViewById(R.id.appDivider2);
        }
    }

    /**
     * The String constructors leave nameResId at 0, and the int constructors leave name null;
     * iconResId is 0 when omitted.
     */
    public static class AppMenu {
        public int id;
        public String name;
        public int nameResId;
        public int iconResId;

        public AppMenu(int id, String name) {
            this(id, name, 0);
        }

        public AppMenu(int id, int nameResId) {
            this(id, nameResId, 0);
        }

        public AppMenu(int id, String name, int iconResId){
            this.id = id;
            this.name = name;
            this.iconResId = iconResId;
        }

        public AppMenu(int id, int nameResId, int iconResId) {
            this.id = id;
            this.nameResId = nameResId;
            this.iconResId = iconResId;
        }
    }

    public interface OnMenuItemClickListener{
        void onMenuItemClick(View v, AppMenu menu);
    }

    public interface OnOptionItemClickListener{
        void onOptionItemClick(View view, AppMenu appMenu);
    }

    public interface OnTitleClickListener{
        void onTitleClick(View v);
    }

    public interface OnRightButtonClickListener{
        void onRightButtonClick(View v);
    }

}
