package com.android.alog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The communication records of a log. CommunicationUtil fills the Wi-Fi and cell values of
 * currentRecord.
 */
class DataCommunication {

    /** record being filled */
    CollectionRecord currentRecord = new CollectionRecord();

    /** records in the order taken; the first is the start */
    final List<CollectionRecord> records = new ArrayList<CollectionRecord>();

    /** record at the end of the communication */
    CollectionRecord endRecord = null;

    /** mean RSRP, RSRQ and SINR of the records, Integer.MAX_VALUE if none */
    int averageRsrp = Integer.MAX_VALUE;

    int averageRsrq = Integer.MAX_VALUE;

    int averageSinr = Integer.MAX_VALUE;

    public void setWifiInfo(String ssid, String bssid) {
        currentRecord.wifiSsId = ssid;
        currentRecord.wifiBssId = bssid;
    }

    public void setCellInfo(int rsrp, int rsrq, int rssnr, int eNbId, int sectorId, int pci) {
        currentRecord.rsrp = rsrp;
        currentRecord.rsrq = rsrq;
        currentRecord.sinr = rssnr;
        currentRecord.cellId = eNbId;
        currentRecord.sectorId = sectorId;
        currentRecord.pci = pci;
    }

    public void addRecord(CollectionRecord record) {
        records.add(record);
        currentRecord = new CollectionRecord();
    }

    /**
     * Adds the record taken at the end of the communication.
     */
    public void addRecordWithType(CollectionRecord record) {
        addRecord(record);
        endRecord = record;
    }

    /**
     * @return true if the start and the end records are there
     */
    public boolean isCollected() {
        return !records.isEmpty() && endRecord != null;
    }

    /**
     * Means of the radio values over the records of a successful communication (status 0).
     */
    public void computeAverages(Context context, int status) {
        if (status != 0) {
            return;
        }
        averageRsrp = average(0);
        averageRsrq = average(1);
        averageSinr = average(2);
    }

    private int average(int kind) {
        long sum = 0;
        int count = 0;
        for (CollectionRecord record : records) {
            int value = (kind == 0) ? record.rsrp : (kind == 1) ? record.rsrq : record.sinr;
            if (value != Integer.MAX_VALUE) {
                sum += value;
                count++;
            }
        }
        return (count == 0) ? Integer.MAX_VALUE : (int) (sum / count);
    }
}
