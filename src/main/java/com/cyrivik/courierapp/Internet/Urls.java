/*
 * Defines endpoint strings as BASE plus a path, each fixed once when the class loads. Setting the
 * property later changes none of them. Paths that end in a slash expect the caller to append a
 * value, as MainActivity does with the rider id for LEFT_AWB_COUNT. The others are used whole, as
 * by LoginActivity and UpdatePickupStatus.
 */
package com.cyrivik.courierapp.Internet;

/**
 * Every server address, built on one base address. The base is the system property
 * "courier.server", and this machine when it is not set.
 */
public class Urls {
    /**
     * The property value must end with a slash, because each path is joined with no separator. A
     * base without the final slash runs the port or host straight into the path name.
     */
    public static final String BASE = System.getProperty("courier.server", "http://localhost:8088/");

    public static final String CHECK_VERSION = BASE + "CheckVersion";
    public static final String LOGIN = BASE + "AuthUser";
    /**
     * Example: LEFT_AWB_COUNT with rider id 42 appended gives BASE followed by LeftAwbCount/42.
     */
    public static final String LEFT_AWB_COUNT = BASE + "LeftAwbCount/";
    public static final String DRSBYDATE_NO_WING = BASE + "DRSCollectionByDateNoWing/";
    public static final String DRSBYNO_NO_WING = BASE + "drsdetailnowing/";
    public static final String DRSBYNODONE_NO_WING = BASE + "drsdetaildonenowing/";
    public static final String GET_DRS_DETAIL_FOR_RIDER = BASE + "DRSDetailsForDriver";
    public static final String GET_DRS_STATUS = BASE + "DRSStatus/";
    public static final String DRSCONFIRMSMS = BASE + "DRSConfirmSMS/";
    public static final String GET_DRS_BY_AWB = BASE + "DrsByAWB";
    public static final String GET_DRS_BY_REF_NO = BASE + "DrsByRefNo";
    public static final String GET_DRS_BY_MOBILE_NO = BASE + "DrsByMobileNo";
    public static final String GET_DRS_ZONES = BASE + "GetDrsZones";
    public static final String GET_DRS_AREAS = BASE + "GetDrsAreas";
    public static final String SAVE_DRS = BASE + "SaveDrs";
    public static final String UPLOADIMG = BASE + "UploadImage";
    public static final String UPDATEPOD = BASE + "UpdatePod";
    public static final String UPDATELOCATIONGPS = BASE + "UpdateLocationGps/";
    public static final String PICKUP_COLLECTION = BASE + "PickupCollections";
    public static final String UPDATE_PICKUP_STATUS = BASE + "UpdatePickupStatus";
    public static final String GETPICKUPS = BASE + "GetPickups/";
    public static final String SAVECHECKIN = BASE + "SaveCheckin";
    public static final String SAVEPICKUP = BASE + "SavePickup";
    public static final String SAVEPICKUPBYREFNO = BASE + "SavePickupByRefNo";
    public static final String SAVEDEVICEID = BASE + "SaveDeviceId";
}
