package com.selnora.android.dialoghelper;

/**
 *  @see {@link R}
 */
public final class R$string {
  /**
   * Resource id; it must match the packaged resource table, so don't edit the value by hand.
   */
  public static final int app_name=0x7f070037;
}
