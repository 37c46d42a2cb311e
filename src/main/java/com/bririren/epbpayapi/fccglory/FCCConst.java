/*
 * Holds only int and String constants, grouped by prefix into status codes, hexadecimal result
 * codes, unit numbers for two device families, device ids, request and response flags, currency
 * types, collection options and fixed names. Interface fields are implicitly public, static and
 * final, so classes read them as FCCConst.NAME or unqualified by implementing the interface.
 * Several groups reuse the same values, so a value alone does not always show which constant it
 * came from.
 */
package com.bririren.epbpayapi.fccglory;

public interface FCCConst {

    /**
     * Status codes run from 0 to 25 without gaps and then jump to 30, so a lookup over these
     * values finds no name for 26 to 29.
     */
    public static final int FCC_STATUS_CODE_INIT = 0;
    public static final int FCC_STATUS_CODE_IDLE = 1;
    public static final int FCC_STATUS_CODE_CHANGE = 2;
    public static final int FCC_STATUS_CODE_DEPOSIT_WAIT = 3;
    public static final int FCC_STATUS_CODE_DEPOSIT_COUNTING = 4;
    public static final int FCC_STATUS_CODE_DISPENSE = 5;
    public static final int FCC_STATUS_CODE_DEPOSITREMOVWAIT = 6;
    public static final int FCC_STATUS_CODE_DISPENSEREMOVWAIT = 7;
    public static final int FCC_STATUS_CODE_RESET = 8;
    public static final int FCC_STATUS_CODE_DEPOSITCANCEL = 9;
    public static final int FCC_STATUS_CODE_CALCAMOUNT = 10;
    public static final int FCC_STATUS_CODE_CASHINCANCEL = 11;
    public static final int FCC_STATUS_CODE_COLLECT = 12;
    public static final int FCC_STATUS_CODE_ERROR = 13;
    public static final int FCC_STATUS_CODE_UPFARMA = 14;
    public static final int FCC_STATUS_CODE_READLOG = 15;
    public static final int FCC_STATUS_CODE_WAITREPLENISH = 16;
    public static final int FCC_STATUS_CODE_CALCREPLENISH = 17;
    public static final int FCC_STATUS_CODE_UNLOCKING = 18;
    public static final int FCC_STATUS_CODE_WAITING_INVENTORY = 19;
    public static final int FCC_STATUS_CODE_FIXED_DEPOSIT_AMOUNT = 20;
    public static final int FCC_STATUS_CODE_FIXED_DISPENSE_AMOUNT = 21;
    public static final int FCC_STATUS_CODE_WAITING_DISPENSE = 22;
    public static final int FCC_STATUS_CODE_WAITING_CHANGE_CANCEL = 23;
    public static final int FCC_STATUS_CODE_COUNTED_CATEOGORY2_NOTE = 24;
    public static final int FCC_STATUS_CODE_WAITING_DEPOSIT_END = 25;
    public static final int FCC_STATUS_CODE_WAITING_ERROR_RECOVERY = 30;

    /**
     * Result codes are sparse: 0x00 and 0x01, then 0x0A to 0x0C, 0x20 to 0x22, and 0x63 and 0x64,
     * which are 99 and 100 in decimal.
     */
    public static final int FCC_SUCCESS = 0x00;
    public static final int FCC_CANCEL = 0x01;
    public static final int FCC_SHORTAGE = 0x0A;
    public static final int FCC_EXCLUDIVE_ERROR = 0x0B;
    public static final int FCC_INVENTORY_ERROR = 0x0C;
    public static final int FCC_VERIFICATION_ERROR = 0x20;
    public static final int FCC_ILLEGAL_DENOMI_ERROR = 0x21;
    public static final int FCC_SHORTAGE_STK_ERROR = 0x22;
    public static final int FCC_INTERNAL_ERROR = 0x63;
    public static final int FCC_MACHINE_ERROR = 0x64;

    /**
     * The RBW stacker numbers 4043 to 4048 equal the RCW ones below, so a unit number alone cannot
     * tell the two families apart.
     */
    public static final int UNITNO_RBW_STK1 = 4043;
    public static final int UNITNO_RBW_STK2 = 4044;
    public static final int UNITNO_RBW_STK3 = 4045;
    public static final int UNITNO_RBW_STK4 = 4046;
    public static final int UNITNO_RBW_STK5 = 4047;
    public static final int UNITNO_RBW_STK6 = 4048;
    public static final int UNITNO_RBW_CTGY1 = 4056;
    public static final int UNITNO_RBW_CTGY2 = 4057;
    public static final int UNITNO_RBW_CTGY3 = 4058;
    public static final int UNITNO_RBW_CTGY4A = 4059;
    public static final int UNITNO_RBW_CTGY4B = 4060;
    public static final int UNITNO_RBW_CAPBIN = 4069;
    public static final int UNITNO_RBW_UBOX1C1 = 4108;
    public static final int UNITNO_RBW_UBOX1C2 = 4109;
    public static final int UNITNO_RBW_UBOX1C3 = 4110;
    public static final int UNITNO_RBW_UBOX1C4A = 4111;
    public static final int UNITNO_RBW_UBOX1C4B = 4112;
    public static final int UNITNO_RBW_UBOX2C1 = 4113;
    public static final int UNITNO_RBW_UBOX2C2 = 4114;
    public static final int UNITNO_RBW_UBOX2C3 = 4115;
    public static final int UNITNO_RBW_UBOX2C4A = 4116;
    public static final int UNITNO_RBW_UBOX2C4B = 4117;
    public static final int UNITNO_RBW_MIXSTCK1 = 4118;
    public static final int UNITNO_RBW_MIXSTCK2 = 4119;
    public static final int UNITNO_RBW_MIXSTCK3 = 4120;
    public static final int UNITNO_RBW_MIXSTCK4 = 4121;
    public static final int UNITNO_RBW_MIXSTCK5 = 4122;
    public static final int UNITNO_RBW_MIXSTCK6 = 4123;

    /**
     * RCW stackers reuse 4043 to 4048 and then add 4054, 4055, 4084 and 4165; Java rejects
     * duplicate case constants, so an RBW and an RCW name with equal values cannot share one
     * switch.
     */
    public static final int UNITNO_RCW_STK1 = 4043;
    public static final int UNITNO_RCW_STK2 = 4044;
    public static final int UNITNO_RCW_STK3 = 4045;
    public static final int UNITNO_RCW_STK4 = 4046;
    public static final int UNITNO_RCW_STK5 = 4047;
    public static final int UNITNO_RCW_STK6 = 4048;
    public static final int UNITNO_RCW_STK7 = 4054;
    public static final int UNITNO_RCW_STK8 = 4055;
    public static final int UNITNO_RCW_OVF = 4084;
    public static final int UNITNO_RCW_MIX = 4165;

    public static final int DEVID_RBW100 = 1;
    public static final int DEVID_RCW100 = 2;

    /**
     * Request selectors do not line up with the response values below: for example, the machine
     * request is 1 but the machine response is 3.
     */
    public static final int FCC_REQ_All_INV = 0;
    public static final int FCC_REQ_MACHINE_INV = 1;
    public static final int FCC_REQ_DISPENSABLE_INV = 2;

    /**
     * FCC_RES_CASSETTE_INV and FCC_RES_MACHINE_INV are both 3, so a received 3 matches either
     * name.
     */
    public static final int FCC_RES_CASSETTE_INV = 3;
    public static final int FCC_RES_BOTH_INV = 0;
    public static final int FCC_RES_MACHINE_INV = 3;
    public static final int FCC_RES_DISPENSABLE_INV = 4;

    public static final int FCC_REQ_GETST_WITHOUT_CASH = 0;
    public static final int FCC_REQ_GETST_WITH_CASH = 1;

    public static final int FCC_REQ_GETST_VERIFY_OFF = 0;
    public static final int FCC_REQ_GETST_VERIFY_ON = 1;

    public static final int FCC_RES_GETST_VERIFY_OFF = 0;
    public static final int FCC_RES_GETST_VERIFY_ON = 1;

    /**
     * TO_CST and MIX_OFF are both 0, and TO_EXIT and MIX_ON are both 1, so only the name shows
     * which option a value sets; CASH_INFO stands apart at 5.
     */
    public static final int FCC_REQ_COLLECTION_TO_CST = 0;
    public static final int FCC_REQ_COLLECTION_TO_EXIT = 1;
    public static final int FCC_REQ_COLLECTION_MIX_OFF = 0;
    public static final int FCC_REQ_COLLECTION_MIX_ON = 1;
    public static final int FCC_REQ_COLLECTION_CASH_INFO = 5;

    public static final int CURRENCY_TYPE_OTHER = 0;
    public static final int CURRENCY_TYPE_NOTE = 1;
    public static final int CURRENCY_TYPE_COIN = 2;
    public static final int CURRENCY_TYPE_CREDIT = 3;
    public static final int CURRENCY_TYPE_CHECK = 4;
    public static final int CURRENCY_TYPE_COUPON = 5;

    public static final int COLLECT_PRTL_TYPE_CASH = 1;
    public static final int COLLECT_PRTL_TYPE_FILE = 2;

    /**
     * COLLECT_CAS_NAME_MIX and MIX_STK_NAME_NOTE hold the same string "MIX", so an equals check
     * against one also matches the other.
     */
    public static final String COLLECT_CAS_NAME_NOTE = "CST";
    public static final String COLLECT_CAS_NAME_COIN = "COFB";
    public static final String COLLECT_CAS_NAME_MIX = "MIX";

    public static final String MIX_STK_NAME_NOTE = "MIX";
    public static final String UBOX1_NAME_NOTE = "BOX1";
    public static final String UBOX2_NAME_NOTE = "BOX2";

    /**
     * A bare file name with no folder part.
     */
    public static final String COLLECT_LISTFILE_NAME = "CollectList.xml";

}
