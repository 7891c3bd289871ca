package ru.evtatia.sdk.core_api;

public final class R {

    private R() {
    }

    public static final class mipmap {

        public static final int ic_launcher = 2131755009;
        public static final int ic_launcher_round = 2131755012;

        private mipmap() {
        }
    }

    public static final class string {

        public static final int app_name = 2132017236;

        private string() {
        }
    }

    public static final class color {

        public static final int black = 2131099711;
        public static final int purple_200 = 2131100568;
        public static final int purple_500 = 2131100569;
        public static final int purple_700 = 2131100570;
        public static final int teal_200 = 2131100667;
        public static final int teal_700 = 2131100668;
        public static final int white = 2131100693;

        private color() {
        }
    }

    public static final class drawable {

        public static final int ic_launcher_background = 2131231441;
        public static final int ic_launcher_foreground = 2131231442;

        private drawable() {
        }
    }
}
