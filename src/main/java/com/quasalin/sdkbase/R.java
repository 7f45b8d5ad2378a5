package com.quasalin.sdkbase;

public final class R {
  private R() {}

  public static final class drawable {
    public static int icon_back = 2131165331;

    private drawable() {}
  }

  public static final class id {
    public static int bottom_container = 2131296503;

    public static int bt_close = 2131296508;

    public static int cancel = 2131296513;

    public static int center_container = 2131296524;

    public static int confirm = 2131296552;

    public static int one_choice = 2131296799;

    public static int tv_title = 2131297355;

    public static int web_View = 2131297383;

    private id() {}
  }

  public static final class layout {
    public static int zcc_privacy_dialog = 2131493175;

    public static int zcc_view_web = 2131493176;

    private layout() {}
  }

  public static final class xml {
    public static int zcc_network_security_config = 2131951622;

    private xml() {}
  }
}
