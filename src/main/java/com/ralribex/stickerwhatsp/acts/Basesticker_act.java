/*
 * Base activity for screens that hand a sticker pack to WhatsApp or WhatsApp Business.
 * sendToWhatsApp checks which of the two apps exist and whether each already has the pack. It
 * builds the enable intent through createEnablePackIntent and starts it with request code 200.
 * onActivityResult picks up that same code when the other app returns.
 */
package com.ralribex.stickerwhatsp.acts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import common.StickerUtils;

public abstract class Basesticker_act extends AppCompatActivity {

    @NonNull
    public final Intent createEnablePackIntent(String identifier, String name) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        // The authority extra names this app's sticker content provider, so it has to change
        // together with that provider's declared authority.
        intent.putExtra("sticker_pack_authority", "com.ralribex.stickerwhatsp.utils.provid.StickProviderwhs");
        intent.putExtra("sticker_pack_name", name);
        return intent;
    }

    // Asks WhatsApp and/or WhatsApp Business to add the pack where it is not added yet
    public void sendToWhatsApp(String identifier, String name) {
        try {
            boolean installedInWhatsApp = false;
            boolean installedInBusiness;
            // With neither app present the method returns before any pack check; with just one
            // present, isPackInstalled is still asked about both packages.
            if (StickerUtils.isAppInstalled("com.whatsapp", getPackageManager()) || StickerUtils.isAppInstalled("com.whatsapp.w4b", getPackageManager())) {
                installedInWhatsApp = StickerUtils.isPackInstalled(this, identifier, "com.whatsapp");
                installedInBusiness = StickerUtils.isPackInstalled(this, identifier, "com.whatsapp.w4b");
            } else {
                return;
            }
            Intent packIntent;
            // Neither app has the pack: a chooser lets the user pick the target. Only one is
            // missing it: the intent is pinned to that package. Both have it: no branch runs and
            // nothing starts.
            if (!installedInWhatsApp && !installedInBusiness) {
                Intent intent = createEnablePackIntent(identifier, name);
                try {
                    startActivityForResult(Intent.createChooser(intent, getString(2131558440)), 200);
                } catch (ActivityNotFoundException e3) {
                }
            } else if (!installedInWhatsApp) {
                packIntent = createEnablePackIntent(identifier, name);
                packIntent.setPackage("com.whatsapp");
                try {
                    startActivityForResult(packIntent, 200);
                } catch (ActivityNotFoundException e2) {
                }
            } else if (!installedInBusiness) {
                packIntent = createEnablePackIntent(identifier, name);
                packIntent.setPackage("com.whatsapp.w4b");
                try {
                    startActivityForResult(packIntent, 200);
                } catch (ActivityNotFoundException e) {
                }
            }
        } catch (Exception e4) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result that carries data gets as far as reading validation_error.
        if (requestCode == 200) {
            if (resultCode != Activity.RESULT_CANCELED || data == null) {
                return;
            }
            data.getStringExtra("validation_error");
        }
    }
}
