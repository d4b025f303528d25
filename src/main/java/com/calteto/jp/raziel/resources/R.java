package com.calteto.jp.raziel.resources;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int file_paths = 2131689472;
        public static final int network_security_config = 2131689473;

        private xml() {
        }
    }

    public static final class mipmap {
        public static final int game_icon = 2131427328;
        public static final int game_icon_background = 2131427329;
        public static final int game_icon_foreground = 2131427330;
        public static final int game_icon_round = 2131427331;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int indra_widget_float_view = 2131361828;

        private layout() {
        }
    }

    public static final class id {
        public static final int indra_float_view = 2131165312;
        public static final int indra_float_view_icon_imageView = 2131165313;
        public static final int indra_ll_menu = 2131165314;
        public static final int indra_tv_logout = 2131165315;
        public static final int indra_tv_message = 2131165316;
        public static final int indra_tv_phone = 2131165317;
        public static final int indra_tv_switch_account = 2131165318;

        private id() {
        }
    }

    public static final class drawable {
        public static final int game_icon = 2131099787;
        public static final int game_icon_background = 2131099788;
        public static final int game_icon_foreground = 2131099789;
        public static final int ic_launcher = 2131099792;
        public static final int indra_close = 2131099793;
        public static final int indra_float_left = 2131099794;
        public static final int indra_float_logo = 2131099795;
        public static final int indra_float_logo_left = 2131099796;
        public static final int indra_float_logo_open_menu = 2131099797;
        public static final int indra_float_logo_right = 2131099798;
        public static final int indra_float_right = 2131099799;
        public static final int indra_logout = 2131099800;
        public static final int indra_menu_bg = 2131099801;
        public static final int indra_message = 2131099802;
        public static final int indra_phone = 2131099803;
        public static final int indra_switch_account = 2131099804;
        public static final int indra_temp = 2131099805;

        private drawable() {
        }
    }
}
