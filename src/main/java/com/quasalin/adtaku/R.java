package com.quasalin.adtaku;

public final class R {
    private R(){}

    public static final class bool {
        public static int is_auto_ad =  2130968579;
        private bool(){}
    }

    public static final class xml {
        public static int anythink_bk_gdt_file_path =  2131951616;
        public static int anythink_bk_tt_file_path =  2131951617;
        private xml(){}
    }
}
