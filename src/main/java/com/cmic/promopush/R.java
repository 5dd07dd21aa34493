package com.cmic.promopush;

public final class R {

  private R() {
  }

  public static final class id {
    public static final int iv_ad = 2131362716;
    public static final int iv_close = 2131362721;

    private id() {
    }
  }

  public static final class layout {
    public static final int rl_dialog_promo = 2131558805;

    private layout() {
    }
  }

  public static final class mipmap {
    public static final int icon_ad_close = 2131689614;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int promo_load_fail = 2131951825;
    public static final int promo_load_part_success = 2131951826;
    public static final int promo_load_success = 2131951827;

    private string() {
    }
  }
}
