/*
 * String keys shared by senders and receivers for passing values such as IDs, titles, lists,
 * positions, JSON and file paths; both sides must use the same constant.
 */
package app.base.data;

public interface ExtraKeys {
    String KEY_ID = "id";
    String KEY_ID2 = "id2";
    String KEY_TITLE = "title";
    String KEY_PARAMS = "params";
    String KEY_BEAN = "bean";
    String KEY_LIST = "list";
    String KEY_POSITION = "position";
    String KEY_JSON = "json";
    String KEY_TYPE = "type";
    String KEY_STATUS = "status";
    String KEY_TOTAL_MONEY = "total_money";
    String KEY_AUDIO_CONTROLLER = "audio_controller";
    String KEY_FILE_PATH = "file_path";
}
