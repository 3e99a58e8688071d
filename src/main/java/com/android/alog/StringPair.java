/*
 * Holds two strings set in the constructor and read back through getFirst and getSecond; no method
 * changes them afterwards, and either may be null.
 */
package com.android.alog;

/**
 * 2つのStringを保持するクラス
 *
 */
class StringPair {
    private String mFirst;
    private String mSecond;

    /**
     * コンストラクタ
     *
     * @param first 1つ目の値
     * @param second 2つ目の値
     */
    public StringPair(String first, String second) {
        mFirst = first;
        mSecond = second;
    }

    public String getSecond() {
        return mSecond;
    }

    public String getFirst() {
        return mFirst;
    }
}
