/*
 * Binds study-room records into rows showing the content, a start-to-finish time range in HH:mm,
 * and the duration.
 */
package com.melrinia.kylearn.ui.adapter;

import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.StudyRoomRecord;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 自习室完成记录的item
 */
public class StudyRoomFinishRecordAdapter extends BaseQuickAdapter<StudyRoomRecord, BaseViewHolder> {

    /**
     * Shared by every convert call; the Date below is overwritten before each format.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final Date date = new Date();

    public StudyRoomFinishRecordAdapter(int layoutResId, List<StudyRoomRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyRoomRecord studyRoomRecord, int position) {
        if (studyRoomRecord == null) {
            return;
        }

        // Start and finish are seconds held as strings; multiplying by 1000 gives the milliseconds
        // Date expects. A null or non-numeric value makes parseLong throw NumberFormatException.
        date.setTime(Long.parseLong(studyRoomRecord.getStart()) * 1000);
         String start = formatter.format(date);
         date.setTime(Long.parseLong(studyRoomRecord.getFinish()) * 1000);
         String finish = formatter.format(date);

         helper.setText(R.id.kylearn_studyroom_finish_item_name, studyRoomRecord.getContent());
         helper.setText(R.id.kylearn_studyroom_finish_item_time, start + "～" + finish);
         // The shown duration is getTimers() divided by 60.
         helper.setText(R.id.kylearn_studyroom_finish_item_duration, String.valueOf(studyRoomRecord.getTimers() / 60));
    }
}
