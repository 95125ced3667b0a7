/*
 * Shows a bottom-sheet fragment for editing a nickname, prefilled with the value passed in. A
 * TextWatcher trims any input past 7 characters and shows a toast. Update passes the non-empty
 * text to `contentCallback` and dismisses. The lifecycle and visibility overrides forward each
 * event to the Sensors Analytics fragment tracker.
 */
package com.example.qzplatformhome.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener
import com.example.qzplatformhome.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrinia.kywidgetlib.CustomToast
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class NicknameUpdateDialog(
    private val nickname: String,
    private val sex: String,
) : BottomSheetDialogFragment() {
    private lateinit var tvUpdate: TextView
    private lateinit var ivClearNickname: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var etNickname: EditText


    /**
     * This receives the confirmed nickname; when it is null, Update still dismisses but nobody is
     * told the result.
     */
    var contentCallback: ItemClickCallbackListener<String>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the style in onCreate applies it before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_update_nickname, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvUpdate = view.findViewById(R.id.tvUpdate)
        ivClearNickname = view.findViewById(R.id.ivClearNickname)
        ivClose = view.findViewById(R.id.ivClose)
        etNickname = view.findViewById(R.id.etNickname)


        etNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Calling setText inside afterTextChanged runs the watcher again, but the
                    // second pass has exactly 7 characters, so it stops there. For example, typing
                    // an 8th character cuts the text back to the first 7.
                    if(it.length > 7){
                        etNickname.setText(it.subSequence(0,7).toString())
                        CustomToast.makeText("昵称不能超过7个字", Toast.LENGTH_SHORT)
                    }
                }
            }

        })
        tvUpdate.clickWithTrigger {
            val nickname = etNickname.text.toString()
            // Any text of non-zero length is accepted, spaces included.
            if(nickname.isNotEmpty()){

                contentCallback?.itemClickCallback(nickname)
                dismiss()
            }else{
                CustomToast.makeText("昵称不能为空", 1000)
            }
        }
        ivClearNickname.clickWithTrigger {
            etNickname.setText("")
        }
        ivClose.clickWithTrigger {
            dismiss()
        }

        // The initial nickname is set after the watcher is attached, so a preset name longer than
        // 7 characters is cut as well.
        etNickname.setText(nickname)
        // Tells the analytics tracker that this fragment's view exists, so later pause, resume and
        // visibility events can be tied to it.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
