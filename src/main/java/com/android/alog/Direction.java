/*
 * Three plain constants, NONE, FOREWARD and BACKWARD, with no behaviour.
 */
package com.android.alog;

enum Direction {
    NONE, FOREWARD, BACKWARD
}
