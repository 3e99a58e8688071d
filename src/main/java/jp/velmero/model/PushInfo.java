/*
 * Holds the title, message, link and expiry of a push notification. The title and message setters
 * substitute fixed Japanese default texts when given null or empty text. The expiry is kept as raw
 * text until getExpireMillis converts it to milliseconds.
 */
package jp.velmero.model;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.Serializable;

import jp.velmero.util.Logger;

// プッシュ通知機能のメッセージの定型フォーマット
public class PushInfo implements Serializable {
    private String title;
    private String message;
    private String url;
    /**
     * Seconds since the epoch as decimal text, or null; it is parsed only when read.
     */
    private String expire;

    public PushInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = TextUtils.isEmpty(title) ? "ゲームギフトからのお知らせ！" : title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = TextUtils.isEmpty(message) ? "見逃せない情報がいっぱい！今すぐチェック！" : message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        Logger.info(url);
        this.url = url;
    }

    // 期限未指定・不正値の場合は現在時刻から1日後
    public long getExpireMillis() {
        // The default stands when expire is null, or when it is not an int (including numbers
        // outside int range).
        long expiryTime = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
        if (expire != null) {
            try {
                // Seconds become milliseconds; the long operand makes the product long, so "86400"
                // gives 86400000 and large second counts cannot overflow int.
                expiryTime = Integer.parseInt(expire) * (long)1000;
            } catch (NumberFormatException e) {
            }
        }
        return expiryTime;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
