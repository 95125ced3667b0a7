/*
 * Getter and setter bean for word-reciting progress: days, times and total learned words; toString
 * prints all three.
 */
package com.melrinia.kylearn.model;

public class ReciteWordModel {

    /**
     * The counts are kept as Strings with no default, so callers must parse them before any
     * arithmetic and expect null until a setter or parser fills them.
     */
    private String learning_days;
    private String learning_times;
    private String learned_words_total;

    public String getLearning_days() {
        return learning_days;
    }

    public void setLearning_days(String learning_days) {
        this.learning_days = learning_days;
    }

    public String getLearning_times() {
        return learning_times;
    }

    public void setLearning_times(String learning_times) {
        this.learning_times = learning_times;
    }

    public String getLearned_words_total() {
        return learned_words_total;
    }

    public void setLearned_words_total(String learned_words_total) {
        this.learned_words_total = learned_words_total;
    }

    @Override
    public String toString() {
        return "ReciteWordModel{" +
                "learning_days='" + learning_days + '\'' +
                ", learning_times='" + learning_times + '\'' +
                ", learned_words_total='" + learned_words_total + '\'' +
                '}';
    }
}
