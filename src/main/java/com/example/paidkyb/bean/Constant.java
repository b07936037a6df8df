/*
 * Shared constants, used through the interface name or by implementing it: request and result
 * codes, handler message ids, loan, product and rate type values, intent extra keys, event and
 * enter-type strings, and test and non-test domains. In the dialogs shown, ENTER_TYPE_INTENT is
 * the extra key whose value is DOWNLOAD_LIST or BACK_LIST, and DOWN_LOAD_COMPLETE is the RxBus
 * string that changes the download hint.
 */
package com.example.paidkyb.bean;

public interface Constant {

    int RATE_TYPE_DAY = 0;
    int RATE_TYPE_MONTH = 1;
    int LENDING_TIME_TYPE_HOUR = 0;
    int LENDING_TIME_TYPE_DAY = 1;
    /**
     * Each request code has a result code of the same value, running from 0x1001 to 0x1005 (4097
     * to 4101).
     */
    int REQUEST_CODE_0X1001 = 0x1001;
    int RESULT_CODE_0X1001 = 0x1001;

    int REQUEST_CODE_0X1002 = 0x1002;
    int RESULT_CODE_0X1002 = 0x1002;

    int REQUEST_CODE_0X1003 = 0x1003;
    int RESULT_CODE_0X1003 = 0x1003;
    int REQUEST_CODE_0X1004 = 0x1004;
    int RESULT_CODE_0X1004 = 0x1004;
    int REQUEST_CODE_0X1005 = 0x1005;
    int RESULT_CODE_0X1005 = 0x1005;


    int HANDLE_WHAT_ONE = 1;
    int HANDLE_WHAT_TWO = 2;
    int HANDLE_WHAT_THREE = 3;
    int HANDLE_WHAT_FOUR = 4;
    int HANDLE_WHAT_FIVE = 5;


    int LOAN_TYPE_FUND = 0;
    int LOAN_TYPE_BUSINESS = 1;
    int LOAN_TYPE_BUSINESS_FUND = 2;


    /**
     * These are intent extra keys, so the sending and the reading side must use the same constant.
     */
    String INTENT_PARAMS = "intent_params";
    String INTENT_RATE_TYPE = "rate_type";
    String INTENT_RATE = "rate";

    int RECOMMAND_PRODUCT = 1;
    int BANNER_PRODUCT = 2;

    int PRODUCT_TYPE_NO_COMPENSATE = 0;
    int PRODUCT_TYPE_COMPENSATE = 1;

    int LIST_PRODUCT = 4;

    String RECOMMEND = "recommend";
    String SHOW_PRODUCT_DETAILS = "show_product_details";
    /**
     * The dialogs put this key on the WebViewActivity2 intent, with DOWNLOAD_LIST or BACK_LIST as
     * its value.
     */
    String ENTER_TYPE_INTENT = "enterType";
    String BANNER = "banner";
    String START_UP_COUNT = "startUpCount";
    String IS_OPEN_TOOL = "is_open_tool" ;
    String MAIN_LIST = "main_list";
    String BACK_LIST = "back_list";
    String HOME_LIST = "home_list";

    String DRAW_CLICK = "draw_click";
    String DRAW_ENTER = "draw_enter";


    String INSIDE_TEST_DOMAIN = "https://mapi30.inside.example/";
    String INSIDE_DOMAIN = "https://mapi.inside.example/";

    String OUTSIDE_TEST_DOMAIN = "https://mapi30.outside.example/";
    String OUTSIDE_DOMAIN = "https://mapi.outside.example/";


    /**
     * The test and non-test H5 values here are the same string, so choosing between them gives the
     * same domain.
     */
    String H5_INSIDE_TEST_DOMAIN = "https://app.inside.example/";
    String H5_INSIDE_DOMAIN = "https://app.inside.example/";



    String H5_OUTSIDE_TEST_DOMAIN = "https://app.outside.example/";
    String H5_OUTSIDE_DOMAIN = "https://app.outside.example/";


    String DETAIL_BACK = "detail_back";

    String DOWNLOAD_LIST = "download_list";

    /**
     * FirstPartyDownDialog compares RxBus string events to this value with equals, so the sender
     * must post exactly this text.
     */
    String DOWN_LOAD_COMPLETE = "down_load_complete";

    String OUTSIDE_DOMAIN_CHECK = "http://mapi.outside.example/generate_204";
    String INSIDE_DOMAIN_CHECK = "http://c.51y5.net/generate_204";
}
