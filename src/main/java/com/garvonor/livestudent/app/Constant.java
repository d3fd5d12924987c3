/*
 * Holds app-wide constants: the IS_DEBUG flag, a page size, the SharedPreferences file names used
 * by Student and TokenKeeper, Intent action and extra keys, and request path templates. Each
 * endpoint outside WEB_PAGE is API_ROOT plus a relative path, and most carry java.util.Formatter
 * placeholders such as %1$d that String.format fills with an integral argument.
 */
package com.garvonor.livestudent.app;

public class Constant {

    /**
     * IS_DEBUG : 判断是否当前为调试模式
     */
    public static final boolean IS_DEBUG = true;

    public static final int PAGE_SIZE = 10;


    /**
     * File names given to getSharedPreferences: Student uses STUDENT and TokenKeeper uses TOKEN,
     * and each class's clear method empties only its own file.
     */
    public class SPFILENAME {
        public static final String TOKEN = "com_garvonor_livestudent_token";
        public static final String STUDENT = "com_garvonor_livestudent_student";
    }

    /**
     * Being compile-time constants, these strings may be static members of this non-static inner
     * class, and the same holds for SPFILENAME and INTENT_EXTRA.
     */
    public class INTENT_ACTION {
        public static final String LOGOUT = "com.garvonor.livestudent.action.logout";
        public static final String MESSAGE_RECEIVED_ACTION = "com.garvonor.livestudent.action.message_received";
        public static final String CALL_TEL = "com.garvonor.livestudent.action.call_tel";
        public static final String PAY_SUCCESS = "com.garvonor.livestudent.action.pay_success";

    }

    public class INTENT_EXTRA {
        public static final String MESSAGE = "com.garvonor.livestudent.extra.message";
        public static final String EXTRAS = "com.garvonor.livestudent.extra.extras";
        public static final String LOCAL_IMAGE = "com.garvonor.livestudent.extra.local_image";
        public static final String IMAGE = "com.garvonor.livestudent.extra.image";
        public static final String ORDER_ID = "com.garvonor.livestudent.extra.order_id";
    }

    public static class API {
        public class WEB_PAGE {
            public static final String MINE = "https://www.edu-app.example/edu/index.html#/mobile/%1$d";
        }

        /**
         * Every endpoint below begins with this base, and each concatenation is a compile-time
         * constant, so a change here carries through to all of them.
         */
        private static final String API_ROOT = "https://www.edu-app.example/edu/";

        public static final String LOGIN = API_ROOT + "student/login";

        public static final String ADS_LIST = API_ROOT + "ads/list";

        public static final String RESERVATION_TEMP_LIST = API_ROOT + "reservation/query/temp/student/%1$d";
        public static final String RESERVATION_MONTHLY_LIST = API_ROOT + "reservation/query/monthly/student/%1$d";

        public static final String ONLINE_LIST = API_ROOT + "airCourse/recommended/%1$d";
        /**
         * Only the %1$d segment varies between calls, while the trailing 10 is fixed;
         * CLASSROOM_LIST, ASSET_BY_PAGE and TEACHER_LIST use the same shape.
         */
        public static final String ONLINE_BY_PAGE = API_ROOT + "airCourse/list/%1$d/10";
        public static final String ONLINE_DETAIL = API_ROOT + "airCourse/%1$d/detail";
        public static final String ONLINE_MINE = API_ROOT + "student/%1$d/airCourse";

        public static final String CLASSROOM_LIST = API_ROOT + "classroom/list/%1$d/10";

        public static final String ASSET_LIST = API_ROOT + "asset/video/recommended/%1$d";
        public static final String ASSET_ASSET = API_ROOT + "asset/video/recommended/%1$d";
        public static final String ASSET_BY_PAGE = API_ROOT + "asset/video/list/%1$d/10";
        public static final String ASSET_DETAIL = API_ROOT + "asset/video/%1$d/detail";
        public static final String ASSET_MINE = API_ROOT + "student/%1$d/video";

        public static final String STUDENT_BROADCASTS = API_ROOT + "student/%1$d/broadcasts";

        /**
         * %1$d fills the segment after student and %2$d the last one. For example,
         * String.format(STUDENT_HAS_VIDEO, 7, 42) gives API_ROOT plus student/7/has/video/42. The
         * PAY_ templates use the same argument order.
         */
        public static final String STUDENT_HAS_AIR_COURSE = API_ROOT + "student/%1$d/has/airCourse/%2$d";
        public static final String STUDENT_HAS_CLASSROOM = API_ROOT + "student/%1$d/has/classroom/%2$d";
        public static final String STUDENT_HAS_VIDEO = API_ROOT + "student/%1$d/has/video/%2$d";

        public static final String PAY_VIDEO = API_ROOT + "student/%1$d/buy/video/%2$d";
        public static final String PAY_AIR_COURSE = API_ROOT + "student/%1$d/buy/airCourse/%2$d";
        public static final String PAY_CLASSROOM = API_ROOT + "student/%1$d/buy/classroom/%2$d";

        public static final String PAY_CONFIRM = API_ROOT + "student/%1$d/pay/%2$d";

        public static final String TEACHER_LIST = API_ROOT + "teacher/list/%1$d/10";

        public static final String TEACHER_AIR_PLAY = API_ROOT + "teacher/%1$d/air_play";

        public static final String PROFILE = API_ROOT + "student/%1$d/detail";
    }
}
