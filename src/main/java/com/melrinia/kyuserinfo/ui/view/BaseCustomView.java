/*
 * Base layout for custom views that keep a context and a data provider and build themselves in two
 * steps: initLayout, then initViewsDate. The two-argument and three-argument constructors always
 * run both steps at once; the isInitNow constructors can defer them until beginInit is called.
 * Afterwards reInitViewsData reruns only the data step, optionally with a new provider, so the
 * layout is built at most once through these paths.
 */
package com.melrinia.kyuserinfo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrinia.kylogin.model.BaseDataProvider;

public abstract class BaseCustomView extends LinearLayout {
   public Context mContext;
   public BaseDataProvider mDataProvider;
   /**
    * Set to true once both init steps have run; beginInit reads it so the layout is not built a
    * second time.
    */
   private boolean isHaveInit;

   public BaseCustomView(Context context, BaseDataProvider dataProvider) {
      super(context);
      this.mContext = context;
      this.mDataProvider = dataProvider;
      this.initLayout();
      this.initViewsDate();
      this.isHaveInit = true;
   }

   public BaseCustomView(Context context, AttributeSet attributeSet, BaseDataProvider dataProvider) {
      super(context, attributeSet);
      this.mContext = context;
      this.mDataProvider = dataProvider;
      this.initLayout();
      this.initViewsDate();
      this.isHaveInit = true;
   }

   /**
    * Passing false defers the abstract init calls. Called from a superclass constructor, they
    * would run before the subclass's own field initializers, so the subclass can finish
    * constructing and then call beginInit.
    */
   public BaseCustomView(Context context, BaseDataProvider dataProvider, boolean isInitNow) {
      super(context);
      this.mContext = context;
      this.mDataProvider = dataProvider;
      this.isHaveInit = isInitNow;
      if (isInitNow) {
         this.initLayout();
         this.initViewsDate();
         this.isHaveInit = true;
      }

   }

   public BaseCustomView(Context context, AttributeSet attributeSet, BaseDataProvider dataProvider, boolean isInitNow) {
      super(context, attributeSet);
      this.mContext = context;
      this.mDataProvider = dataProvider;
      if (isInitNow) {
         this.initLayout();
         this.initViewsDate();
         this.isHaveInit = true;
      }

   }

   public boolean getIsHaveInit() {
      return this.isHaveInit;
   }

   /**
    * Always called before initViewsDate, and at most once through the paths in this class.
    */
   public abstract void initLayout();

   /**
    * May run many times through reInitViewsData, so subclasses should let it refresh views that
    * already hold data.
    */
   public abstract void initViewsDate();

   // Performs the deferred initialization if it has not happened yet
   public void beginInit() {
      if (!this.isHaveInit) {
         this.initLayout();
         this.initViewsDate();
         this.isHaveInit = true;
      }

   }

   /**
    * Does not check isHaveInit: called before initialization, it runs the data step without a
    * layout.
    */
   public void reInitViewsData(BaseDataProvider dataProvider) {
      this.mDataProvider = dataProvider;
      this.initViewsDate();
   }

   public void reInitViewsData() {
      this.initViewsDate();
   }
}
