package app.callback;

public interface ActionCallback {

    /**
     * Receives an icon, a title and a result code.
     */
    void onResult(String icon, String title, int code);
}
