/*
 * Response whose message is a ScoreInfo with three Integer counts (total score, today's score and
 * today's task) plus a text note. It only holds data; no totals are computed here.
 */
package com.bratevel.teacher.vo;

public class UserScoreResponse extends BaseResult {

    private ScoreInfo message;

    public ScoreInfo getMessage() {
        return message;
    }

    public void setMessage(ScoreInfo message) {
        this.message = message;
    }

    /**
     * All counts are Integer, so any of them may be null when absent; unboxing one into an int
     * without a check throws NullPointerException.
     */
    public static class ScoreInfo{

        private Integer totalScore;
        private Integer todayScore;
        private Integer todayTask;
        /**
         * The only string field; it is set on its own, and nothing here ties its value to
         * todayScore being zero.
         */
        private String zeroScoreNote;

        public String getZeroScoreNote() {
            return zeroScoreNote;
        }

        public void setZeroScoreNote(String zeroScoreNote) {
            this.zeroScoreNote = zeroScoreNote;
        }

        public Integer getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(Integer totalScore) {
            this.totalScore = totalScore;
        }

        public Integer getTodayScore() {
            return todayScore;
        }

        public void setTodayScore(Integer todayScore) {
            this.todayScore = todayScore;
        }

        public Integer getTodayTask() {
            return todayTask;
        }

        public void setTodayTask(Integer todayTask) {
            this.todayTask = todayTask;
        }
    }
}
