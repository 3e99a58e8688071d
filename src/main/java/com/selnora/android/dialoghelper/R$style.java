package com.selnora.android.dialoghelper;

/**
 *  @see {@link R}
 */
public final class R$style {
  /**
   * Style resource ids; they must match the packaged resources, so don't renumber them.
   */
  public static final int AppBaseTheme=0x7f0a0081;
  public static final int AppTheme=0x7f0a0082;
  public static final int Theme_dialogLayout=0x7f0a00ed;
}
