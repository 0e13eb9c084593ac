/*
 * Looks up a script by its asset path in a fixed table of byte ranges and returns that slice of
 * one shared static buffer, after passing the slice through TiVerify's filterDataInRange, as a
 * String. Both the buffer and the table are built once, when the class initializes. readAsset is
 * the only entry point: it maps path to Range, hands the buffer with that offset and length to the
 * reflective helper, and turns the returned bytes into text. Unknown paths give null, and a failed
 * reflective call gives an empty string.
 */
package com.velbera.mycv.android;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

// Serves the app's bundled scripts: each asset name maps to a byte range in one shared
// buffer, and the range is decoded through TiVerify when the asset is read.
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
    /**
     * ISO-8859-1 encodes each char to exactly one byte, so a char index in the string equals a
     * byte offset here and every Range can address the buffer directly.
     */
    private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(
        initAssetsBytes()
    ).array();
    
    /**
     * Read-only after class initialization, so concurrent readAsset calls only perform lookups.
     */
    private static final Map<String,Range> assets
        = initAssets();
    
    /**
     * The string's length sets the buffer size, and the ranges below rely on it being at least
     * their combined span.
     */
    private static String initAssetsBytes()
    {
        // The encrypted script data is not part of the source: this blank placeholder, all zero
        // chars, only has the size that the ranges address, up to the end of the last one.
        return new String(new char[585344]);
    }
    
    /**
     * Builds the path-to-slice table; keys are paths relative to the asset root and must match the
     * path that readAsset receives exactly.
     */
    private static Map<String,Range> initAssets()
    {
        // A duplicate key here would silently replace the earlier range, leaving that slice
        // unreachable.
        Map<String,Range> assets = new HashMap<String,Range>();
        // Slices are laid end to end with no gaps: each offset is the previous offset plus its
        // length, for example 0 + 4960 = 4960 for the next entry and 4960 + 7056 = 12016 after
        // that.
        assets.put("myCV/ipad/ui/projectView.js", new Range(0, 4960));
        assets.put("main_frame_for_linked_In.js", new Range(4960, 7056));
        assets.put("social_view.js", new Range(12016, 15040));
        assets.put("myCV/ipad/common/MasterView.js", new Range(27056, 3488));
        assets.put("myCV/ipad/ui/referenceView.js", new Range(30544, 5152));
        assets.put("personal_info_view.js", new Range(35696, 25216));
        assets.put("education.js", new Range(60912, 6320));
        assets.put("credential_li_view.js", new Range(67232, 15056));
        assets.put("myCV/ipad/ui/reference.js", new Range(82288, 8480));
        assets.put("skills.js", new Range(90768, 5024));
        assets.put("util/sharekit_config.js", new Range(95792, 1632));
        assets.put("util/dateTimePic_Modal.js", new Range(97424, 464));
        assets.put("util/loading.js", new Range(97888, 720));
        assets.put("myCV/animation/animate.js", new Range(98608, 432));
        assets.put("success_page_view.js", new Range(99040, 2368));
        assets.put("export_window.js", new Range(101408, 3024));
        assets.put("credential_view.js", new Range(104432, 10448));
        assets.put("util/dateTimePopoverAni.js", new Range(114880, 1168));
        assets.put("myCV/ipad/ui/experience.js", new Range(116048, 11088));
        assets.put("home.js", new Range(127136, 20416));
        assets.put("success_page_view_ln.js", new Range(147552, 2976));
        assets.put("myCV/ipad/ui/educationView.js", new Range(150528, 4960));
        assets.put("myCV/ipad/ui/DetailViewRetrieveExisting.js", new Range(155488, 15232));
        assets.put("linkedIn_window.js", new Range(170720, 12704));
        assets.put("util/SlidingDrawer.js", new Range(183424, 1984));
        assets.put("util/dateTimePic_Ani.js", new Range(185408, 3248));
        assets.put("template_select_window.js", new Range(188656, 4544));
        assets.put("myCV/modal/dbHelper.js", new Range(193200, 1728));
        assets.put("create_ui.js", new Range(194928, 10336));
        assets.put("project_view.js", new Range(205264, 5744));
        assets.put("myCV/config/config.js", new Range(211008, 80));
        assets.put("main.js", new Range(211088, 16));
        assets.put("skills_view.js", new Range(211104, 5744));
        assets.put("myCV/ipad/ui/themeSelectWindow.js", new Range(216848, 2768));
        assets.put("myCV/ipad/ui/skillView.js", new Range(219616, 4880));
        assets.put("recovery_window.js", new Range(224496, 9760));
        assets.put("resume_title_view.js", new Range(234256, 16));
        assets.put("util/uploading.js", new Range(234272, 384));
        assets.put("reference_view.js", new Range(234656, 6160));
        assets.put("util/SlidingDrawerIOS7.js", new Range(240816, 2768));
        assets.put("myCV/ipad/ui/importFromLinkedinView.js", new Range(243584, 2576));
        assets.put("myCV/ipad/common/MasterViewLinkedIn.js", new Range(246160, 2576));
        assets.put("util/forgotPasswordWindow.js", new Range(248736, 2064));
        assets.put("contact_window.js", new Range(250800, 3392));
        assets.put("facebook_publish_stream.js", new Range(254192, 4128));
        assets.put("experience_view.js", new Range(258320, 6112));
        assets.put("myCV/ipad/ui/socialView.js", new Range(264432, 13536));
        assets.put("myCV/ipad/ui/linkedIn_window.js", new Range(277968, 14736));
        assets.put("myCV/create_ui.js", new Range(292704, 5152));
        assets.put("myCV/ipad/ui/themeSelectView.js", new Range(297856, 3936));
        assets.put("other_info_li_view.js", new Range(301792, 11952));
        assets.put("import_from_linkedin_view.js", new Range(313744, 5392));
        assets.put("reference.js", new Range(319136, 5536));
        assets.put("myCV/ipad/ui/credentialView.js", new Range(324672, 10640));
        assets.put("education_view.js", new Range(335312, 6096));
        assets.put("myCV/values/strings.js", new Range(341408, 4832));
        assets.put("gallery_window.js", new Range(346240, 3760));
        assets.put("myCV/ipad/ui/personalInfoView.js", new Range(350000, 25808));
        assets.put("myCV/ipad/ui/credentialLiView.js", new Range(375808, 15280));
        assets.put("myCV/ipad/common/DetailView.js", new Range(391088, 272));
        assets.put("StartUpWindow.js", new Range(391360, 8560));
        assets.put("main_frame.js", new Range(399920, 9008));
        assets.put("myCV/ipad/ui/project.js", new Range(408928, 7472));
        assets.put("myCV/ipad/ui/experienceView.js", new Range(416400, 5072));
        assets.put("share_window.js", new Range(421472, 2336));
        assets.put("search_detail_window.js", new Range(423808, 11232));
        assets.put("util/util.js", new Range(435040, 1872));
        assets.put("myCV/ipad/ui/skill.js", new Range(436912, 7104));
        assets.put("app.js", new Range(444016, 2928));
        assets.put("myCV/ipad/ui/education.js", new Range(446944, 9136));
        assets.put("util/dateTimePicPopoverYMD.js", new Range(456080, 1088));
        assets.put("myCV/ipad/ui/otherInfoLiView.js", new Range(457168, 12272));
        assets.put("ViewScrollr.js", new Range(469440, 3072));
        assets.put("theme_select_window.js", new Range(472512, 2736));
        assets.put("util/Popup_tip.js", new Range(475248, 1056));
        assets.put("util/dateTimePic_Ani_YMD.js", new Range(476304, 1616));
        assets.put("myCV/ipad/common/MasterViewProfile.js", new Range(477920, 1424));
        assets.put("myCV/ipad/common/commonUI.js", new Range(479344, 640));
        assets.put("util/chooseImageSourceWindow.js", new Range(479984, 960));
        assets.put("search_result_window.js", new Range(480944, 5616));
        assets.put("myCV/ipad/ApplicationWindow.js", new Range(486560, 5984));
        assets.put("social_plus.js", new Range(492544, 17008));
        assets.put("switchCV_window.js", new Range(509552, 13024));
        assets.put("project.js", new Range(522576, 5232));
        assets.put("theme_select_view.js", new Range(527808, 6496));
        assets.put("experience.js", new Range(534304, 7360));
        assets.put("other_info_view.js", new Range(541664, 7168));
        assets.put("message.js", new Range(548832, 10704));
        assets.put("myCV/ui/ui.js", new Range(559536, 3184));
        assets.put("dropbox_save_file.js", new Range(562720, 4432));
        // This is the last slice: 567152 + 18192 = 585344, exactly the buffer length, so adding a
        // script means growing the buffer by its length.
        assets.put("myCV/ipad/ui/DetailViewProfile.js", new Range(567152, 18192));
        
        // Wrapping the map blocks later puts, so the table cannot drift out of step with the
        // buffer.
        return Collections.unmodifiableMap(assets);
    }
    
    /**
     * Called by the asset helper with a script path; returns null only when the path has no entry,
     * which lets the caller tell a missing asset from a failed read.
     */
    @Override
    public String readAsset(String path)
    {
        Range range = assets.get(path);
        if (range == null) {
            return null;
        }

        // The whole shared buffer is passed along with the offset and length rather than a copied
        // slice.
        byte[] data = filterDataInRange(assetsBytes, range.offset, range.length);
        // Decodes with the platform default charset; on a failed read the empty array becomes "",
        // not null.
        return new String(data);
    }

    /**
     * Holds a start index into assetsBytes and a byte count; nothing checks that offset + length
     * stays within the buffer.
     */
    private static class Range
    {
        int offset;
        int length;

        public Range(int offset, int length) {
            this.offset = offset;
            this.length = length;
        }
    }

    /**
     * Reaches TiVerify by reflection, so the class compiles without a compile-time reference to it
     * and the lookup happens on every call, with no caching of the Method.
     */
    private static byte[] filterDataInRange(byte[] data, int offset, int length)
    {
        try {
            Class<?> tiverify = Class.forName("org.appcelerator.titanium.TiVerify");
            // The parameter types must match exactly; data.getClass() yields byte[].class, so the
            // lookup targets the byte[], int, int signature.
            Method filterDataInRange = tiverify.getMethod("filterDataInRange", new Class<?>[] {
                data.getClass(),
                int.class,
                int.class
            });
            // The Class object is passed as the invocation target, and the result is cast straight
            // to byte[].
            return (byte[]) filterDataInRange.invoke(tiverify, data, offset, length);
        } catch (Exception e) {
            // Any Exception, whether a missing class, a missing method, an access error, an
            // exception thrown inside the target or a bad cast, is logged, and an empty array is
            // returned instead of propagating.
            Log.e("AssetCryptImpl", "Unable to load asset data.", e);
            return new byte[0];
        }
    }

}
