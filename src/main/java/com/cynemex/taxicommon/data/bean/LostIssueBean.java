/*
 * Reply wrapper whose data is the nested IssueData, which carries two int values.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;

/**
 * Reply of publishing a lost article: how many drivers it was pushed to, and its id.
 */
public class LostIssueBean extends RequestBean {

    /**
     * Stays null unless setData is called.
     */
    private IssueData data;

    public IssueData getData() {
        return data;
    }

    public void setData(IssueData data) {
        this.data = data;
    }

    public static class IssueData {

        /**
         * Both fields are primitive ints, so a value that was never set reads as 0 and cannot be
         * told apart from a real 0.
         */
        private int driverCount;
        private int lostArticleId;

        public int getDriverCount() {
            return driverCount;
        }

        public void setDriverCount(int driverCount) {
            this.driverCount = driverCount;
        }

        public int getLostArticleId() {
            return lostArticleId;
        }

        public void setLostArticleId(int lostArticleId) {
            this.lostArticleId = lostArticleId;
        }
    }
}
