/*
 * Three plain constants, HALF, HALF_NUMERIC and HALF_ALL, with no behaviour.
 */
package com.android.alog;

enum HalfMode {
    HALF, HALF_NUMERIC, HALF_ALL
}
