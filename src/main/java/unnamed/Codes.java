package unnamed;

/**
 * The codes of the events, tasks and parameters the client logs and maps errors by, and what
 * an object that raises an event tells about it: its kind, its options, its limit and its size.
 */
public interface Codes {
    Short ACCOUNT = new Short((short) 1);
    Short ARTIST = new Short((short) 2);
    Short ARTIST_SORT_ORDER = new Short((short) 3);
    Short AUDIO_LOGIN_ID = new Short((short) 4);
    Short BASE_SCHEMA_CODE = new Short((short) 5);
    Short BASE_SCHEMA_KEY = new Short((short) 6);
    Short BY_MSISDN = new Short((short) 7);
    Short BY_NAME = new Short((short) 8);
    Short CATALOG = new Short((short) 9);
    Short COMMAND_KEY = new Short((short) 10);
    Short D = new Short((short) 11);
    Short DEFAULT_SORT_ORDER = new Short((short) 12);
    Short DOWNLOAD = new Short((short) 13);
    Short DOWNLOAD_TASK_ID = new Short((short) 14);
    Short SETTINGS_SCREEN = new Short((short) 15);
    Short ERROR_CODE = new Short((short) 16);
    Short EVENT_SYNC_FAILED = new Short((short) 17);
    Short EXTRA_PARAMS = new Short((short) 18);
    Short FORWARD_TASK = new Short((short) 19);
    Short FREE_MEMORY = new Short((short) 20);
    Short HQS_PRIMARY_KEY = new Short((short) 21);
    Short HQS_SECONDARY_KEY = new Short((short) 22);
    Short ICON = new Short((short) 23);
    Short ID_IMAGE_LOAD = new Short((short) 24);
    Short ITEM = new Short((short) 25);
    Short ITEM_KEY = new Short((short) 26);
    Short ITEM_PARAM = new Short((short) 27);
    Short FRIENDS_LIST = new Short((short) 28);
    Short KEY_ARTIST = new Short((short) 29);
    Short KEY_IMAGE = new Short((short) 30);
    Short KEY_ITEM = new Short((short) 31);
    Short KEY_PROFILE = new Short((short) 32);
    Short KEY_RESOURCE = new Short((short) 33);
    Short KEY_SETTINGS = new Short((short) 34);
    Short KEY_TRACK = new Short((short) 35);
    Short KEY_TRACK2 = new Short((short) 36);
    Short KEY_TRACK_ENTRY = new Short((short) 37);
    Short KIND_ARTIST = new Short((short) 38);
    Short KIND_IMAGE = new Short((short) 39);
    Short KIND_PROFILE = new Short((short) 40);
    Short KIND_PUBLISH = new Short((short) 41);
    Short KIND_RESOURCE = new Short((short) 42);
    Short KIND_SETTINGS = new Short((short) 43);
    Short KIND_TRACK = new Short((short) 44);
    Short KIND_TRACK_ENTRY = new Short((short) 45);
    Short LOGIN = new Short((short) 46);
    Short LOGOUT_CODE = new Short((short) 47);
    Short MAIL_ICON_KIND_0 = new Short((short) 48);
    Short MAIL_ICON_KIND_1 = new Short((short) 49);
    Short MAIL_ICON_KIND_2 = new Short((short) 50);
    Short MAIL_ICON_KIND_3 = new Short((short) 51);
    Short MAIL_ICON_KIND_4 = new Short((short) 52);
    Short NOT_ONLINE_KEY = new Short((short) 53);
    Short OFFLINE_EVENT = new Short((short) 54);
    Short OPTIONAL_MESSAGE = new Short((short) 55);
    Short OPTION_RECORD = new Short((short) 56);
    Short OWNER_KEY = new Short((short) 57);
    Short PARAM_ARTIST = new Short((short) 58);
    Short PARAM_DATE = new Short((short) 59);
    Short PARAM_FILTER = new Short((short) 60);
    Short PARAM_KEY = new Short((short) 61);
    Short PARAM_OBJECT = new Short((short) 62);
    Short PARAM_PATH = new Short((short) 63);
    Short PARAM_QUERY = new Short((short) 64);
    Short PURCHASE = new Short((short) 65);
    Short PURCHASE_ID = new Short((short) 66);
    Short RELEASE_ICON = new Short((short) 67);
    Short RELEASE_PROPERTY = new Short((short) 68);
    Short REQUEST_SEARCH = new Short((short) 69);
    Short RESOURCE_EVENT = new Short((short) 70);
    Short RESOURCE_MAP = new Short((short) 71);
    Short SEARCH = new Short((short) 72);
    Short SEARCH_EVENT = new Short((short) 73);
    Short SEARCH_TERM = new Short((short) 74);
    Short SEARCH_TYPE = new Short((short) 75);
    Short SOURCE_KEY = new Short((short) 76);
    Short STATUS_POLL = new Short((short) 77);
    Short STAT_BYTES_LOADED = new Short((short) 78);
    Short STAT_END_TIME = new Short((short) 79);
    Short STAT_ERROR_ID = new Short((short) 80);
    Short STAT_FILE_SIZE = new Short((short) 81);
    Short STAT_HTTP_CODE = new Short((short) 82);
    Short STAT_RETRY_COUNT = new Short((short) 83);
    Short STAT_START_TIME = new Short((short) 84);
    Short STORE_ID = new Short((short) 85);
    Short STRING_ARRAY_CODE = new Short((short) 86);
    Short SUBSCRIPTION = new Short((short) 87);
    Short SYNC_OBJECTS = new Short((short) 88);
    Short TOTAL_MEMORY = new Short((short) 89);
    Short TRACK = new Short((short) 90);
    Short TRACK2 = new Short((short) 91);
    Short TRACK_SET_UPDATE_ID = new Short((short) 92);
    Short FRIENDS_PREMIUM_NOTICE = new Short((short) 93);
    Short FETCH_TARGET = new Short((short) 95);
    Short PROFILE_SAVE_SENT = new Short((short) 96);
    Short PROFILE_SAVE = new Short((short) 97);
    Short ag = new Short((short) 98);

    /** @return the code of the event */
    Short getCommandKey();

    /** @return the parameters of the event, as key and value pairs */
    Object[][] getOptions();

    /** @return the number of events of this kind to keep, 0 for the default */
    short getAnchor();

    /** @return the size of the event record, 0 for the default */
    short getPadding();
}
