// Example that plays the Titanium runtime's part: it reads each asset named on the command line.
import org.appcelerator.kroll.util.KrollAssetHelper;

import com.velbera.mycv.android.AssetCryptImpl;

public class ReadAssets
{
    public static void main(String[] args)
    {
        KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();
        for (String name : args) {
            String script = assetCrypt.readAsset(name);
            System.out.println(name + ": " + (script == null ? "no such asset" : script.length() + " chars"));
        }
    }
}
