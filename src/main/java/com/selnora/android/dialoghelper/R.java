package com.selnora.android.dialoghelper;

public final class R {
}
