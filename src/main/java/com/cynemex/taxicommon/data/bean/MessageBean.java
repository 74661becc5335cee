/*
 * Reply wrapper for one page of the message centre. Its data is a MessageWrap holding the page's
 * MessageInfo rows and a separate count.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;
import com.cynemex.taxicommon.data.entity.MessageInfo;

import java.util.List;

/**
 * Reply of one message page: the rows and the total count.
 */
public class MessageBean extends RequestBean {

    private MessageWrap data;

    public MessageWrap getData() {
        return data;
    }

    public void setData(MessageWrap data) {
        this.data = data;
    }

    public static class MessageWrap {

        /**
         * Null until set. count is stored apart from list and need not equal its size.
         */
        private List<MessageInfo> list;
        private int count;

        public List<MessageInfo> getList() {
            return list;
        }

        public void setList(List<MessageInfo> list) {
            this.list = list;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
