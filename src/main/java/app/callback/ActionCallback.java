package app.callback;

public interface ActionCallback {

    /**
     * Receives the pack identifier, the tapped sticker's file name and its position.
     */
    void onResult(String identifier, String fileName, int position);
}
