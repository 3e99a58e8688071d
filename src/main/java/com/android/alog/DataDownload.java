package com.android.alog;

/**
 * Times and result of a download.
 */
class DataDownload {

    long startConnectionTime = 0;

    long endConnectionTime = 0;

    long endDownloadTime = 0;

    long downloadSize = 0;

    int errorCode = 0;

    /** 0: success, 1: error, -1: no result */
    private int status = -1;

    public void setStartConnectionTime(long time) {
        startConnectionTime = time;
    }

    public void setEndConnectionTime(long time) {
        endConnectionTime = time;
    }

    /**
     * @param size download size (DataCollector.recordDownloadSize)
     */
    public void setDownloadSize(long size) {
        downloadSize = size;
    }

    public void updateTimes(int errorCode, long connectionEndTime, long headerEndTime, long receivedBytes) {
        this.errorCode = errorCode;
        endConnectionTime = connectionEndTime;
        endDownloadTime = headerEndTime;
        downloadSize = receivedBytes;
        status = (errorCode == 0) ? 0 : 1;
    }

    public int getStatus() {
        return status;
    }

    /**
     * @return true if a result is there and the connection ended after it started
     */
    public boolean checkTimes() {
        return status != -1 && 0 < startConnectionTime && startConnectionTime <= endConnectionTime;
    }
}
