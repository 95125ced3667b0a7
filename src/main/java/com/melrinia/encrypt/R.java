package com.melrinia.encrypt;

public final class R {
  public static final class color {
    public static final int colorAccent = 2131099801;

    public static final int colorPrimary = 2131099802;

    public static final int colorPrimaryDark = 2131099803;

    private color() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131624050;

    public static final int ic_launcher_round = 2131624051;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131821356;

    private string() {}
  }

  private R() {}
}
