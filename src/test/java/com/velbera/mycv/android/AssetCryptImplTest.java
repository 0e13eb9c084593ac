package com.velbera.mycv.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;

public class AssetCryptImplTest
{
    // Held as the runtime holds it.
    private final KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();

    @Test
    public void knownNamesGiveTheirWholeRange()
    {
        // The first range, a short one and the last, which ends where the buffer ends.
        assertEquals(4960, assetCrypt.readAsset("myCV/ipad/ui/projectView.js").length());
        assertEquals(16, assetCrypt.readAsset("main.js").length());
        assertEquals(18192, assetCrypt.readAsset("myCV/ipad/ui/DetailViewProfile.js").length());
    }

    @Test
    public void namesThatAreNotExactKeysGiveNull()
    {
        assertNull(assetCrypt.readAsset("nope.js"));
        assertNull(assetCrypt.readAsset("/app.js"));
        assertNull(assetCrypt.readAsset(null));
    }
}
