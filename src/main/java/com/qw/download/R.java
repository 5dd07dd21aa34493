package com.qw.download;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name = 2131951700;

    private string() {
    }
  }
}
