package com.ralrevex.yvcreators;

public final class R {
    private R() {}

    public static final class color {
        public static int ic_launcher_background = 0x7f010000;
        private color() {}
    }

    public static final class drawable {
        public static int auth_hero = 0x7f020000;
        public static int auth_hero_cut = 0x7f020001;
        public static int av01 = 0x7f020002;
        public static int av02 = 0x7f020003;
        public static int av03 = 0x7f020004;
        public static int av04 = 0x7f020005;
        public static int av05 = 0x7f020006;
        public static int av06 = 0x7f020007;
        public static int av07 = 0x7f020008;
        public static int av08 = 0x7f020009;
        public static int av09 = 0x7f02000a;
        public static int av10 = 0x7f02000b;
        public static int av11 = 0x7f02000c;
        public static int av12 = 0x7f02000d;
        public static int av13 = 0x7f02000e;
        public static int av14 = 0x7f02000f;
        public static int av15 = 0x7f020010;
        public static int av16 = 0x7f020011;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f030000;
        public static int ic_launcher_foreground = 0x7f030001;
        public static int ic_launcher_round = 0x7f030002;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f040000;
        private string() {}
    }
}
