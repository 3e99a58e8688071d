package com.selnora.android.dialoghelper;

public final class R {

  /**
   *  @see {@link R}
   */
  public static final class string {
    /**
     * Resource id; it must match the packaged resource table, so don't edit the value by hand.
     */
    public static final int app_name=0x7f070037;
  }

  /**
   *  @see {@link R}
   */
  public static final class style {
    /**
     * Style resource ids; they must match the packaged resources, so don't renumber them.
     */
    public static final int AppBaseTheme=0x7f0a0081;
    public static final int AppTheme=0x7f0a0082;
    public static final int Theme_dialogLayout=0x7f0a00ed;
  }
}
