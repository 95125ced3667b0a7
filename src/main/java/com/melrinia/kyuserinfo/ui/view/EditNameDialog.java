/*
 * Centered dialog for entering a user name, with a live width counter and a save button that is
 * enabled only while text is present. An InputFilter caps input at maxLen width units, and a
 * TextWatcher updates the counter and button. Save checks the name with checkUserName and hands it
 * to the OnSaveCallBack without dismissing. setErrorTip and clean let the caller show a server
 * error or reset the field once the views exist.
 */
package com.melrinia.kyuserinfo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melrinia.kylogin.utils.Utility;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

public class EditNameDialog extends Dialog implements View.OnClickListener {
   EditText et_name;
   ImageView iv_close;
   LinearLayout error_layout;
   OnSaveCallBack onSaveCallBack;
   TextView tv_cancel;
   TextView tv_save;
   TextView tv_content;
   TextView tv_num;
   TextView tv_type;
   /**
    * Shared by the input filter and the counter text as the width limit.
    */
   private final int maxLen = 14;
   // Limits input to 14 width units: ASCII characters count 1, all others count 2
   private InputFilter filter = new InputFilter() {
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
         int count = 0;
         int destIndex;

         // Measures the text that stays, skipping the span [dstart, dend) being replaced, and
         // stops as soon as the count passes maxLen.
         for(destIndex = 0; count <= maxLen && destIndex < dest.length(); ++destIndex) {
            char c = dest.charAt(destIndex);
            if (destIndex >= dstart && destIndex < dend) {
               continue;
            } else if (c < 128) {
               ++count;
            } else {
               count += 2;
            }
         }

         if (count > maxLen) {
            // destIndex has already moved past the character that crossed the limit, so destIndex
            // - 1 cuts just before it.
            return dest.subSequence(0, destIndex - 1);
         } else {
            int sourceIndex;

            // Adds the incoming characters with the same weights. For example, 12 units of ASCII
            // text plus typed input of two non-ASCII characters reaches 14 after the first and 16
            // after the second, so the loop ends with sourceIndex 2.
            for(sourceIndex = 0; count <= maxLen && sourceIndex < source.length(); ++sourceIndex) {
               char c = source.charAt(sourceIndex);
               if (c < 128) {
                  ++count;
               } else {
                  count += 2;
               }
            }

            if (count > maxLen) {
               // In that example keep is 1, so only the first character is inserted. Stepping back
               // over a high surrogate avoids keeping half of a surrogate pair; each half counts
               // 2, so such a pair counts 4.
               int keep = sourceIndex - 1;
               if (keep > 0 && Character.isHighSurrogate(source.charAt(keep - 1))) {
                  --keep;
               }
               return source.subSequence(0, keep);
            } else {
               // Under the limit the loop ran to the end, so this is the whole source.
               return source.subSequence(0, sourceIndex);
            }
         }
      }
   };

   public EditNameDialog(Context context) {
      super(context);
   }

   public EditNameDialog(Context context, int themeResId) {
      super(context, themeResId);
   }

   protected EditNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
      super(context, cancelable, cancelListener);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      try {
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         Objects.requireNonNull(this.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
         this.getWindow().setGravity(Gravity.CENTER);
         Window window = this.getWindow();
         this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
         WindowManager.LayoutParams attributes = window.getAttributes();
         attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
         attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
         window.setAttributes(attributes);
         window.setWindowAnimations(R.style.kaoyanuserinfo_selectschool_dialog_style);
         // Back and outside touches do not close it; only the cancel and close controls dismiss
         // it.
         this.setCancelable(false);
         this.setContentView(R.layout.popup_window_edit_layout);
         // The whole setup is wrapped in try; if any step throws, the trace is printed and the
         // dialog stays up with whatever was bound before the failure.
         this.initView();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void initView() {
      this.tv_cancel = (TextView)this.findViewById(R.id.tv_cancel);
      this.tv_cancel.setOnClickListener(this);
      this.tv_save = (TextView)this.findViewById(R.id.tv_save);
      this.tv_save.setOnClickListener(this);
      this.iv_close = (ImageView)this.findViewById(R.id.iv_close);
      this.iv_close.setOnClickListener(this);
      this.tv_num = (TextView)this.findViewById(R.id.tv_num);
      this.et_name = (EditText)this.findViewById(R.id.et_name);
      this.error_layout = (LinearLayout)this.findViewById(R.id.kylogin_perfect_uname_errorlayout);
      this.tv_content = (TextView)this.findViewById(R.id.tv_errorcontent);
      this.tv_type = (TextView)this.findViewById(R.id.tv_errortype);
      // The filter runs on each edit before the watcher sees the new text.
      this.et_name.setFilters(new InputFilter[]{this.filter});
      this.et_name.addTextChangedListener(new TextWatcher() {
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
               // Chinese characters count twice toward the length shown
               int length = s.length();
               // The length of the string returned by Utility.takeChineseInStr is added once more,
               // so each of those characters counts 2. For example, two ASCII letters plus two
               // such characters show 6/14.
               String chinese = Utility.takeChineseInStr(s.toString());
               if (!TextUtils.isEmpty(chinese)) {
                  length += chinese.length();
               }

               // Over the limit the counter keeps its last value instead of showing more than
               // maxLen.
               if (length <= maxLen) {
                  EditNameDialog.this.tv_num.setText(length + "/" + maxLen);
               }

               // The enabled state follows the raw character count, so any single character
               // enables save.
               if (s.length() > 0) {
                  EditNameDialog.this.tv_save.setEnabled(true);
                  EditNameDialog.this.tv_save.setBackgroundResource(R.drawable.shape_20_ff01a7fd_2);
                  EditNameDialog.this.tv_save.setTextColor(ContextCompat.getColor(EditNameDialog.this.getContext(), R.color.color_ffffffff));
               } else {
                  EditNameDialog.this.tv_save.setEnabled(false);
                  EditNameDialog.this.tv_save.setBackgroundResource(R.drawable.shape_20_ffeeeeee);
                  EditNameDialog.this.tv_save.setTextColor(ContextCompat.getColor(EditNameDialog.this.getContext(), R.color.color_ffd4d4d4));
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }

         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void afterTextChanged(Editable s) {
         }
      });
   }

   public void setErrorTip(String tvType, String tvContent) {
      // The views are only bound in initView, so a call before the dialog is created does nothing.
      if (this.tv_content != null && this.tv_type != null) {
         this.error_layout.setVisibility(View.VISIBLE);
         // A space is appended so the type and content read apart.
         this.tv_type.setText(tvType + " ");
         this.tv_content.setText(tvContent);
      }

   }

   public void clean() {
      if (this.et_name != null && this.error_layout != null) {
         this.error_layout.setVisibility(View.GONE);
         // Clearing the text triggers the watcher, which resets the counter and disables save.
         this.et_name.setText("");
      }

   }

   public void onClick(View view) {
      if (view.getId() == R.id.tv_cancel) {
         this.dismiss();
      } else if (view.getId() == R.id.tv_save) {
         // Save does not dismiss; the callback owner decides when to close, and can call
         // setErrorTip on failure.
         if (this.onSaveCallBack != null && this.et_name != null) {
            String name = String.valueOf(this.et_name.getText());
            if (!TextUtils.isEmpty(name) && this.checkUserName(name)) {
               this.onSaveCallBack.onSave(name);
            }
         }
      } else if (view.getId() == R.id.iv_close) {
         this.dismiss();
      }

      SensorsDataAutoTrackHelper.trackViewOnClick(view);
   }

   public void setOnSaveCallBack(OnSaveCallBack onSaveCallBack) {
      this.onSaveCallBack = onSaveCallBack;
   }

   /**
    * Checks run in order and stop at the first failure, each showing its own toast: empty, starts
    * with a digit, fails Utility.checkUserName, then weighted length.
    */
   private boolean checkUserName(String userName) {
      if (TextUtils.isEmpty(userName)) {
         CustomToast.makeText(BaseApplication.getContext().getString(com.melrinia.kylogin.R.string.activity_register_usernamenull_tip_string), Toast.LENGTH_SHORT);
         return false;
      } else if (Utility.checkNumberStart(userName)) {
         CustomToast.makeText(BaseApplication.getContext().getString(com.melrinia.kylogin.R.string.activity_register_username_numstart), Toast.LENGTH_SHORT);
         return false;
      } else if (!Utility.checkUserName(userName)) {
         CustomToast.makeText(BaseApplication.getContext().getString(com.melrinia.kylogin.R.string.activity_register_username_special), Toast.LENGTH_SHORT);
         return false;
      } else {
         // Uses the same weighting as the counter. For example, two ASCII letters plus two
         // characters returned by takeChineseInStr give 2 + 2 + 2 = 6, inside the accepted range
         // of 4 to 15.
         int length = userName.length();
         String chinese = Utility.takeChineseInStr(userName);
         if (!TextUtils.isEmpty(chinese)) {
            length += chinese.length();
         }

         if (length > 15) {
            CustomToast.makeText(BaseApplication.getContext().getString(com.melrinia.kylogin.R.string.activity_register_username_toolong), Toast.LENGTH_SHORT);
            return false;
         } else if (length < 4) {
            CustomToast.makeText(BaseApplication.getContext().getString(com.melrinia.kylogin.R.string.activity_register_username_tooshort), Toast.LENGTH_SHORT);
            return false;
         } else {
            return true;
         }
      }
   }

   public interface OnSaveCallBack {
      void onSave(String name);
   }
}
