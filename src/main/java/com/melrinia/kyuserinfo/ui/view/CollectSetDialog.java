/*
 * Bottom-sheet dialog that lets the user pick one label value and posts it to the server. The
 * label's state picks the mode: 0 and 1 show one option list, and any other state shows a status
 * list plus a second degree list. Each pick is stored as position + 1, so 0 means nothing chosen.
 * The values start from the UserLabel, are changed by list taps, checked by the confirm click and
 * sent by onCommit, which runs the success callback and dismisses only when the server reports a
 * positive state.
 */
package com.melrinia.kyuserinfo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.model.UserLabel;
import com.melrinia.kylogin.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.CollectSetBean;
import com.melrinia.kyuserinfo.ui.adapter.CollectSetAdapter;
import com.melrinia.kyuserinfo.util.HorizontalLayoutManager;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class CollectSetDialog extends Dialog implements View.OnClickListener {
   private CollectSetAdapter mCollectSecondSetAdapter;
   private CollectSetAdapter mCollectSetAdapter;
   private ArrayList<CollectSetBean> mCollectSetBeanList = new ArrayList();
   private ArrayList<CollectSetBean> mCollectSetBeanSecondList = new ArrayList();
   /**
    * 1-based index of the preselected first-list option; -1 or 0 leaves nothing highlighted.
    */
   private int mSelect;
   /**
    * 1-based preselected second-list option, used only in state 2; the four-argument constructor
    * leaves it at -1.
    */
   private int mSelectSecond;
   private IOnCollectTagSetSuccess mIOnCollectTagSetSuccess;
   private TextView mTvDialogCollectSetSure;
   private TextView mTvDialogCollectSetTitle;
   private RecyclerView rcvFirstList;
   private RecyclerView rcvSecondList;
   /**
    * The four values below are sent as-is when confirm passes, so values from the UserLabel are
    * submitted if the user taps nothing.
    */
   private int schoolDegree;
   private int schoolTarget;
   private int state;
   private int examedTimes;
   private int workStatus;

   /**
    * The defaults below are overwritten at once from userLabel and the arguments; userLabel must
    * be non-null.
    */
   public CollectSetDialog(Context context, UserLabel userLabel, int select, IOnCollectTagSetSuccess onCollectTagSetSuccess) {
      super(context);
      this.mIOnCollectTagSetSuccess = null;
      this.state = 0;
      this.mSelect = -1;
      this.mSelectSecond = -1;
      this.schoolTarget = 0;
      this.examedTimes = 0;
      this.workStatus = 0;
      this.schoolDegree = 0;
      this.state = userLabel.getState();
      this.mSelect = select;
      this.mIOnCollectTagSetSuccess = onCollectTagSetSuccess;
      this.initState(userLabel);
   }

   public CollectSetDialog(Context context, UserLabel userLabel, int select, int selectSecond, IOnCollectTagSetSuccess onCollectTagSetSuccess) {
      super(context);
      this.mIOnCollectTagSetSuccess = null;
      this.state = 0;
      this.mSelect = -1;
      this.mSelectSecond = -1;
      this.schoolTarget = 0;
      this.examedTimes = 0;
      this.workStatus = 0;
      this.schoolDegree = 0;
      this.state = userLabel.getState();
      this.mSelect = select;
      this.mSelectSecond = selectSecond;
      this.mIOnCollectTagSetSuccess = onCollectTagSetSuccess;
      this.initState(userLabel);
   }

   private void initState(UserLabel userLabel) {
      this.schoolTarget = userLabel.getSchool_target_detail();
      this.examedTimes = userLabel.getExamed_times();
      this.workStatus = userLabel.getWork_status();
      this.schoolDegree = userLabel.getSchool_degree();
   }

   /**
    * requestWindowFeature has to come before setContentView, because Android rejects feature
    * requests once content is added. The window is made full width, transparent and pinned to the
    * bottom before the views are bound.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      this.getWindow().setGravity(Gravity.BOTTOM);
      Window window = this.getWindow();
      this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(attributes);
      window.setWindowAnimations(R.style.kaoyanuserinfo_selectschool_dialog_style);
      this.setCancelable(true);
      this.setContentView(R.layout.dialog_collect_set);
      this.mTvDialogCollectSetSure = (TextView)this.findViewById(R.id.tv_dialog_collect_set_sure);
      this.mTvDialogCollectSetTitle = (TextView)this.findViewById(R.id.tv_dialog_collect_set_title);
      this.rcvFirstList = (RecyclerView)this.findViewById(R.id.rcv_dialog_collect_set_first);
      this.rcvSecondList = (RecyclerView)this.findViewById(R.id.rcv_dialog_collect_set_second);
      this.mTvDialogCollectSetSure.setOnClickListener(this);
      // init needs the title view and both RecyclerViews found above, so it must run after
      // setContentView.
      this.init();
   }

   // Fills the option lists for the current label type; state 2 also shows a second (degree) list
   private void init() {
      HorizontalLayoutManager manager;
      if (this.state == 0) {
         this.mTvDialogCollectSetTitle.setText("院校目标");
         this.mCollectSetBeanList.add(new CollectSetBean("我不跨考"));
         this.mCollectSetBeanList.add(new CollectSetBean("跨专业和院校"));
         this.mCollectSetBeanList.add(new CollectSetBean("跨专业"));
         this.mCollectSetBeanList.add(new CollectSetBean("跨院校"));
         manager = new HorizontalLayoutManager(1, 4);
      } else if (this.state == 1) {
         this.mTvDialogCollectSetTitle.setText("备考状态");
         this.mCollectSetBeanList.add(new CollectSetBean("一战"));
         this.mCollectSetBeanList.add(new CollectSetBean("二战"));
         this.mCollectSetBeanList.add(new CollectSetBean("多战"));
         manager = new HorizontalLayoutManager(1, 3);
      } else {
         this.mTvDialogCollectSetTitle.setText("目前状态");
         this.mCollectSetBeanList.add(new CollectSetBean("在校"));
         this.mCollectSetBeanList.add(new CollectSetBean("在职"));
         this.mCollectSetBeanList.add(new CollectSetBean("脱产"));
         manager = new HorizontalLayoutManager(1, 3);
         this.mCollectSetBeanSecondList.add(new CollectSetBean("专科"));
         this.mCollectSetBeanSecondList.add(new CollectSetBean("本科"));
         HorizontalLayoutManager secondManager = new HorizontalLayoutManager(1, 3);
         // Example: mSelectSecond 2 highlights index 1 of the two-item list. The degree list is
         // only made visible here when the first pick is not option 1, whose tap hides it.
         if (this.mSelectSecond > 0 && this.mSelectSecond - 1 < this.mCollectSetBeanSecondList.size()) {
            this.mCollectSetBeanSecondList.get(this.mSelectSecond - 1).setSelect(true);
            if (this.mSelect != 1) {
               this.rcvSecondList.setVisibility(View.VISIBLE);
            }
         }

         this.mCollectSecondSetAdapter = new CollectSetAdapter(this.mCollectSetBeanSecondList, new CollectSetAdapter.OnFindListItemClick() {
            public void onClick(int position) {
               CollectSetDialog.this.setSecondItemOnClick(position);
               CollectSetDialog.this.schoolDegree = position + 1;
            }
         });
         this.rcvSecondList.setLayoutManager(secondManager);
         this.rcvSecondList.setAdapter(this.mCollectSecondSetAdapter);
      }

      // Converts the 1-based mSelect to an index. For example, mSelect 3 in state 1 marks index 2;
      // an out-of-range value marks nothing.
      if (this.mSelect != 0 && this.mSelect > 0 && this.mSelect - 1 < this.mCollectSetBeanList.size()) {
         this.mCollectSetBeanList.get(this.mSelect - 1).setSelect(true);
      }

      this.mCollectSetAdapter = new CollectSetAdapter(this.mCollectSetBeanList, new CollectSetAdapter.OnFindListItemClick() {
         public void onClick(int position) {
            if (CollectSetDialog.this.state == 0) {
               CollectSetDialog.this.schoolTarget = position + 1;
            } else if (CollectSetDialog.this.state == 1) {
               CollectSetDialog.this.examedTimes = position + 1;
            } else {
               CollectSetDialog.this.workStatus = position + 1;
               // The degree is cleared before setFirstItemOnClick runs, so that method's fixed
               // degree for the first status option is not overwritten afterwards.
               CollectSetDialog.this.schoolDegree = 0;
            }

            CollectSetDialog.this.setFirstItemOnClick(position);
         }
      });
      this.rcvFirstList.setLayoutManager(manager);
      this.rcvFirstList.setAdapter(this.mCollectSetAdapter);
   }

   /**
    * Keeps exactly one first-list option selected. In state 2 it also clears every degree pick.
    * Choosing the first status option sets schoolDegree to 2 and hides the degree list; any other
    * status shows the list and leaves the degree at 0 until a second tap.
    */
   private void setFirstItemOnClick(int position) throws ArrayIndexOutOfBoundsException {
      int i;
      for(i = 0; i < this.mCollectSetBeanList.size(); ++i) {
         this.mCollectSetBeanList.get(i).setSelect(false);
      }

      this.mCollectSetBeanList.get(position).setSelect(true);
      this.mCollectSetAdapter.notifyDataSetChanged();
      if (this.state == 2) {
         for(i = 0; i < this.mCollectSetBeanSecondList.size(); ++i) {
            this.mCollectSetBeanSecondList.get(i).setSelect(false);
         }

         this.mCollectSecondSetAdapter.notifyDataSetChanged();
         // Matches on the option text, which is the first item of the state-2 list.
         if (this.mCollectSetBeanList.get(position).getContent().equals("在校")) {
            this.schoolDegree = 2;
            this.rcvSecondList.setVisibility(View.GONE);
         } else {
            this.rcvSecondList.setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * Sends the uid plus only the fields that belong to the current state. The arguments for the
    * other states are ignored.
    */
   public void onCommit(int schoolTarget, int examedTimes, int workStatus, int schoolDegree) {
      String url = (new Constant()).INTERFACE_URL_POST_COLLECT_LABEL;
      SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
      params.put("uid", ArouterTurn.getLoginService().getUID());
      if (this.state == 0) {
         params.put("school_target", schoolTarget);
      }

      if (this.state == 1) {
         params.put("examed_times", examedTimes);
      }

      if (this.state == 2) {
         params.put("work_status", workStatus);
         params.put("school_degree", schoolDegree);
      }

      BaseHttpClient.post(this.getClass().getSimpleName(), url, params, new HttpLoadListener<InterfaceResponseBase>() {
         public void onFinish() {
            super.onFinish();
         }

         public void onSuccess(int code, InterfaceResponseBase responseBase) {
            // The response state arrives as a string. A value that is not numeric throws, is
            // caught and printed, and leaves the dialog open with no message.
            if (code == 200 && responseBase != null) {
               try {
                  int responseState = Integer.parseInt(responseBase.state);
                  if (responseState > 0) {
                     if (CollectSetDialog.this.mIOnCollectTagSetSuccess != null) {
                        // The callback runs before dismiss, and only when it was given.
                        CollectSetDialog.this.mIOnCollectTagSetSuccess.OnCollectTagSetSuccess();
                     }

                     CollectSetDialog.this.dismiss();
                  } else {
                     CustomToast.makeText(responseBase.errmsg, Toast.LENGTH_SHORT);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

         }
      });
   }

   /**
    * Single choice: clears every degree option, marks the tapped one and redraws the list.
    */
   private void setSecondItemOnClick(int position) {
      int i;
      for(i = 0; i < this.mCollectSetBeanSecondList.size(); ++i) {
         this.mCollectSetBeanSecondList.get(i).setSelect(false);
      }

      this.mCollectSetBeanSecondList.get(position).setSelect(true);
      this.mCollectSecondSetAdapter.notifyDataSetChanged();
   }

   public void onClick(View view) {
      // A fast repeat tap is only tracked and does nothing else.
      if (TimeUtil.isFastDoubleClick()) {
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
      } else {
         if (view.getId() == R.id.tv_dialog_collect_set_sure) {
            if (this.state == 0 && this.schoolTarget == 0) {
               CustomToast.makeText("院校目标不能为空", 1000);
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
               return;
            }

            if (this.state == 1 && this.examedTimes == 0) {
               CustomToast.makeText("备考状态不能为空", 1000);
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
               return;
            }

            if (this.state == 2) {
               if (this.workStatus == 0) {
                  CustomToast.makeText("目前状态不能为空", 1000);
                  SensorsDataAutoTrackHelper.trackViewOnClick(view);
                  return;
               }

               // workStatus 1 needs no degree because picking it already set schoolDegree to 2.
               // Any other status needs a second-list pick.
               if (this.workStatus != 1 && this.schoolDegree == 0) {
                  CustomToast.makeText("学历不能为空", 1000);
                  SensorsDataAutoTrackHelper.trackViewOnClick(view);
                  return;
               }
            }

            this.onCommit(this.schoolTarget, this.examedTimes, this.workStatus, this.schoolDegree);
         }

         // Tracking runs after the confirm request is started, and also for ids other than
         // confirm.
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
   }

   public interface IOnCollectTagSetSuccess {
      void OnCollectTagSetSuccess();
   }
}
