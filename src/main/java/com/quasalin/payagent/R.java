package com.quasalin.payagent;

public final class R {
  private R() {}

  public static final class drawable {
    public static int zcc_alipay = 2131165746;

    public static int zcc_wechatpay = 2131165747;

    private drawable() {}
  }

  public static final class id {
    public static int layout_alipay = 2131296717;

    public static int layout_wechatpay = 2131296718;

    public static int tv_title = 2131297355;

    private id() {}
  }

  public static final class layout {
    public static int zcc_dialog_pay_choice = 2131493174;

    private layout() {}
  }
}
