package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessRightBean extends BaseBean {

    public BusinessRightData data;

    public static class BusinessRightData {

        public int is_allowed;
        public int is_ready;
        /**
         * Public, yet also behind a lazy getter: getTodo never returns null, but reading the field
         * directly still can.
         */
        public List<String> todo;

        public List<String> getTodo() {
            if (todo == null) {
                todo = new ArrayList<>();
            }
            return todo;
        }

        public void setTodo(List<String> todo) {
            this.todo = todo;
        }
    }
}
