package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course video task: the video to play and the questions asked during it (read by Gson).
 */
public class VideoInfoEntity extends BaseEntity {
    private VideoBean video;
    private List<QuestionsBean> questions;

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    public static class VideoBean {
        private String torlevo_id;

        public String getTorlevo_id() {
            return torlevo_id;
        }

        public void setTorlevo_id(String torlevo_id) {
            this.torlevo_id = torlevo_id;
        }
    }

    /** A question shown at close_time seconds into the video; is_done and correct record the answer. */
    public static class QuestionsBean implements Serializable {
        private int question_id;
        private int close_time;
        private QuestionBean question;
        private boolean is_done;
        private boolean correct;

        public int getQuestion_id() {
            return question_id;
        }

        public int getClose_time() {
            return close_time;
        }

        public QuestionBean getQuestion() {
            return question;
        }

        public boolean isIs_done() {
            return is_done;
        }

        public void setIs_done(boolean is_done) {
            this.is_done = is_done;
        }

        public boolean isCorrect() {
            return correct;
        }

        public void setCorrect(boolean correct) {
            this.correct = correct;
        }
    }

    /** The question text, its choices and the index of the right choice. */
    public static class QuestionBean implements Serializable {
        private String content;
        private List<String> choose;
        private String answer;

        public String getContent() {
            return content;
        }

        public List<String> getChoose() {
            return choose;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
