/*
 * Manual runner that resolves the launcher activity from the manifest, starts it through
 * AppTestSupport, waits for the first tile to fill and prints each tile's name, size and thumbnail
 * count. Nothing is asserted; the output is for reading.
 */
package com.ralribex.stickerwhatsp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does, from the manifest's launcher entry, and prints the home tiles:
 * mvn -q test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match, so if there is more than one launcher entry, only that one is
        // started.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity home = AppTestSupport.start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent);
        // A non-empty pack name on the first tile is the sign that loading has finished.
        AppTestSupport.idleUntil(() -> tileText(home, R.id.pack_gif, R.id.pack_name).length() > 0);
        // Prints the superclass of the running Application rather than the class itself.
        System.out.println("Started " + launcher.activityInfo.name + " with " + home.getApplication().getClass().getSuperclass().getName());
        for (int tile : new int[]{R.id.pack_gif, R.id.pack_second}) {
            System.out.println("Tile " + home.getResources().getResourceEntryName(tile) + ": " + tileText(home, tile, R.id.pack_name)
                    + ", " + tileText(home, tile, R.id.pack_size) + ", "
                    + ((ViewGroup) home.findViewById(tile).findViewById(R.id.pack_thumbnails)).getChildCount() + " sticker thumbnails");
        }
    }

    /**
     * Reads a TextView inside a tile's layout; both ids must exist or this throws.
     */
    private static String tileText(Activity home, int tile, int field) {
        View layout = home.findViewById(tile);
        return ((TextView) layout.findViewById(field)).getText().toString();
    }
}
