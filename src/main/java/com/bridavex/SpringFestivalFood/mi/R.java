package com.bridavex.SpringFestivalFood.mi;

public final class R {
    public static final class xml {
        public static final int file_paths = 2131099648;
    }
    public static final class string {
        public static final int app_name = 2131034112;
        public static final int done = 2131034113;
        public static final int go = 2131034114;
        public static final int next = 2131034115;
        public static final int search = 2131034116;
        public static final int send = 2131034117;
    }
    public static final class mipmap {
        public static final int ic_launcher = 2130968576;
    }
    public static final class layout {
        public static final int dialog = 2130903040;
    }
    public static final class id {
        public static final int btnCancel = 2130837504;
        public static final int btnSure = 2130837505;
    }
    public static final class drawable {
        public static final int app_splash = 2130771968;
    }
}
