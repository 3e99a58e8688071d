package com.android.alog;

/**
 * The communication state at one moment. Radio values that could not be read are
 * Integer.MAX_VALUE.
 */
class CollectionRecord {

    /** taken at the start of the communication */
    boolean startFlag;

    /** time taken (yyyyMMddHHmmssSSS) */
    String datetime;

    String apn;

    /** MCC+MNC */
    String networkOperator;

    int rsrp = Integer.MAX_VALUE;

    int rsrq = Integer.MAX_VALUE;

    int sinr = Integer.MAX_VALUE;

    /** eNB ID */
    int cellId = Integer.MAX_VALUE;

    int sectorId = Integer.MAX_VALUE;

    int pci = Integer.MAX_VALUE;

    int tac = Integer.MAX_VALUE;

    int antennaPict = Integer.MAX_VALUE;

    /** TelephonyManager.getDataActivity */
    int dataActivity;

    String wifiSsId;

    String wifiBssId;

    /** 0: cellular, 1: Wi-Fi, 2: WiMAX, -1: none (CommunicationUtil.getNetworkInfo) */
    int networkType;

    /** TelephonyManager network type of the cellular communication */
    int cellularType;

    /** TelephonyManager.getCallState */
    int phoneActivity;
}
