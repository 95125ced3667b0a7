/*
 * Fills a radio group from the room's target list, lets a nested time picker set a minute total,
 * and on OK checks both choices before asking the shared view model to start the session.
 */
package com.melrinia.kylearn.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.ui.studyroom.StudyRoomViewModel;
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper;
import com.melrinia.kywidgetlib.CustomToast;

/**
 * Before a study session: the user picks one of the room's targets and how long to study; OK
 * starts the session through the study room's view model (whose learning-bean reply starts the
 * timer in the room).
 */
public class SetLearningTargetDialogFragment extends DialogFragment {

    /**
     * The chosen duration in minutes; it stays 0 until the time picker returns, and OK refuses a
     * value of 0 or less.
     */
    private int minutes = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.kylearn_dialog_learning_target, container, false);
        // The view model is scoped to the activity, not this dialog, so the dialog and the room
        // screen share one instance.
        final StudyRoomViewModel model = ViewModelProviders.of(requireActivity()).get(StudyRoomViewModel.class);
        final String roomId = UpdateTimerLoadHelper.getInstance(requireContext()).roomId;
        final RadioGroup targets = view.findViewById(R.id.kylearn_target_group);
        final TextView time = view.findViewById(R.id.kylearn_target_time);
        // The observer follows this dialog's lifecycle; each update clears the group first so
        // repeated replies do not stack buttons, and a null list leaves the group empty.
        model.getLearnTargetListData().observe(this, list -> {
            targets.removeAllViews();
            if (list == null) {
                return;
            }
            for (String target : list) {
                RadioButton button = new RadioButton(requireContext());
                button.setText(target);
                targets.addView(button);
            }
        });
        // The request is sent after the observer is attached, so the reply fills the group when it
        // arrives.
        model.getlearnTargetListData(roomId);
        time.setOnClickListener(v -> RoomSelectTimeDialogFragment.getInstance((hours, mins) -> {
            // Hours and minutes fold into one number; 1 hour and 30 minutes gives 90.
            minutes = hours * 60 + mins;
            time.setText(hours + "小时" + mins + "分钟");
        }).show(getChildFragmentManager(), "RoomSelectTimeDialogFragment"));
        view.findViewById(R.id.kylearn_target_ok).setOnClickListener(v -> {
            // With nothing checked the id is -1, which findViewById does not match, so checked is
            // null.
            RadioButton checked = targets.findViewById(targets.getCheckedRadioButtonId());
            if (checked == null || TextUtils.isEmpty(checked.getText())) {
                CustomToast.makeText("请选择学习目标", Toast.LENGTH_SHORT);
                return;
            }
            if (minutes <= 0) {
                CustomToast.makeText("请选择学习时长", Toast.LENGTH_SHORT);
                return;
            }
            // The room id, the target's text, the minutes and the spec id from the login service
            // are all sent together.
            model.getlearnStudyLearningBeanData(roomId, checked.getText().toString(), minutes,
                    ArouterTurn.getLoginService().getSpecID());
            // The dialog closes at once; the result is handled by whoever observes the view model.
            dismiss();
        });
        return view;
    }
}
