/*
 * Serves the app's script and property files out of one in-memory table of bytes. A static map
 * ties each asset path to an offset and length in that table. readAsset looks the path up, hands
 * the matching slice to TiVerify.filterDataInRange (found by reflection), and builds a String from
 * the bytes it returns. Both static fields are built once when the class loads and never change
 * afterwards. Before any lookup, readAsset ends the process if the app reports a production deploy
 * type while a debugger is attached. An unknown path gives null, and a failed reflective call
 * gives an empty string.
 */
package com.obratro.etd.objective;

import android.os.Debug;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

/**
 * Instances keep no state of their own, because the table and the map are both static. Every
 * instance therefore reads the same data, and readAsset is the one method that takes part in the
 * KrollAssetHelper.AssetCrypt contract here.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
    /**
     * ISO-8859-1 turns each char from 0 to 255 into a single byte of the same value, so char index
     * n in the string is byte index n in this array. That one-to-one match is what lets the
     * offsets in the map point straight into the array. The encoder would replace any char above
     * 255, so such chars would not survive into the array. array() hands back the buffer's whole
     * backing array, which may be longer than the encoded content; only the ranges in the map are
     * ever read from it.
     */
    private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
    /**
     * The map is wrapped as unmodifiable, so a put on it after class loading throws
     * UnsupportedOperationException instead of changing lookups.
     */
    private static final Map<String, Range> assets = initAssets();

    /**
     * The packed scripts are not in this source. A blank placeholder stands in their place: NUL
     * characters up to the end of the table's last slice, 874576.
     */
    private static String initAssetsBytes() {
        return new String(new char[874576]);
    }

    /**
     * Builds the path-to-range table that readAsset searches. Offsets follow one another:
     * alloy/CFG.js takes bytes 0 to 559, and alloy/animation.js starts at 0 + 560 = 560. The last
     * entry, _app_props_.json, ends at 874512 + 64 = 874576, which is the length of the table
     * built by initAssetsBytes. A new entry must stay inside that length, or TiVerify would be
     * handed an offset and length beyond the array. Keys are matched exactly and are
     * case-sensitive. A path put twice keeps only its later range, because HashMap.put replaces
     * the earlier value.
     */
    private static Map<String, Range> initAssets() {
        Map<String, Range> assets = new HashMap<String, Range>();
        assets.put("alloy/CFG.js", new Range(0, 560));
        assets.put("alloy/animation.js", new Range(560, 1968));
        assets.put("alloy/moment/lang/zh-cn.js", new Range(2528, 1216));
        assets.put("alloy/moment.js", new Range(3744, 28656));
        assets.put("alloy/string.js", new Range(32400, 768));
        assets.put("app.js", new Range(33168, 464));
        assets.put("airloy/auth.js", new Range(33632, 1104));
        assets.put("airloy/core.js", new Range(34736, 848));
        assets.put("airloy/device.js", new Range(35584, 1616));
        assets.put("airloy/event.js", new Range(37200, 656));
        assets.put("airloy/file.js", new Range(37856, 2352));
        assets.put("airloy/fontawesome.js", new Range(40208, 17520));
        assets.put("airloy/frame.js", new Range(57728, 1904));
        assets.put("airloy/net.js", new Range(59632, 2352));
        assets.put("airloy/netdb.js", new Range(61984, 4128));
        assets.put("airloy/store.js", new Range(66112, 208));
        assets.put("airloy/ui.js", new Range(66320, 304));
        assets.put("airloy/util.js", new Range(66624, 1504));
        assets.put("alloy/backbone.js", new Range(68128, 16416));
        assets.put("alloy/constants.js", new Range(84544, 5360));
        assets.put("alloy/controllers/BaseController.js", new Range(89904, 1824));
        assets.put("alloy/controllers/agenda/add.js", new Range(91728, 6016));
        assets.put("alloy/controllers/agenda/alarm.js", new Range(97744, 4160));
        assets.put("alloy/controllers/agenda/commit.js", new Range(101904, 5984));
        assets.put("alloy/controllers/agenda/update.js", new Range(107888, 6032));
        assets.put("alloy/controllers/airloy/base.js", new Range(113920, 1408));
        assets.put("alloy/controllers/airloy/bidinavi.js", new Range(115328, 2960));
        assets.put("alloy/controllers/airloy/datepicker.js", new Range(118288, 1184));
        assets.put("alloy/controllers/airloy/lock.js", new Range(119472, 848));
        assets.put("alloy/controllers/airloy/picker.js", new Range(120320, 3312));
        assets.put("alloy/controllers/airloy/tip.js", new Range(123632, 1520));
        assets.put("alloy/controllers/airloy/toast.js", new Range(125152, 976));
        assets.put("alloy/controllers/browser.js", new Range(126128, 2320));
        assets.put("alloy/controllers/chore/add.js", new Range(128448, 4656));
        assets.put("alloy/controllers/chore/inbox.js", new Range(133104, 10752));
        assets.put("alloy/controllers/chore/update.js", new Range(143856, 2928));
        assets.put("alloy/controllers/conta/fbadmin.js", new Range(146784, 3760));
        assets.put("alloy/controllers/conta/feedback.js", new Range(150544, 5488));
        assets.put("alloy/controllers/conta/feedback_answer.js", new Range(156032, 6336));
        assets.put("alloy/controllers/conta/notice.js", new Range(162368, 4640));
        assets.put("alloy/controllers/content/detail.js", new Range(167008, 12128));
        assets.put("alloy/controllers/content/image.js", new Range(179136, 1296));
        assets.put("alloy/controllers/content/new.js", new Range(180432, 10096));
        assets.put("alloy/controllers/content/target.js", new Range(190528, 7248));
        assets.put("alloy/controllers/face/login.js", new Range(197776, 5872));
        assets.put("alloy/controllers/face/register.js", new Range(203648, 6112));
        assets.put("alloy/controllers/face/resetpwd.js", new Range(209760, 9856));
        assets.put("alloy/controllers/face/welcome.js", new Range(219616, 5312));
        assets.put("alloy/controllers/index.js", new Range(224928, 3600));
        assets.put("alloy/controllers/inlet.js", new Range(228528, 3760));
        assets.put("alloy/controllers/intro/about.js", new Range(232288, 3312));
        assets.put("alloy/controllers/intro/author.js", new Range(235600, 2768));
        assets.put("alloy/controllers/intro/conception.js", new Range(238368, 8688));
        assets.put("alloy/controllers/intro/help.js", new Range(247056, 7328));
        assets.put("alloy/controllers/intro/join.js", new Range(254384, 3616));
        assets.put("alloy/controllers/intro/roadmap.js", new Range(258000, 2208));
        assets.put("alloy/controllers/main/agenda.js", new Range(260208, 12512));
        assets.put("alloy/controllers/main/anything.js", new Range(272720, 11312));
        assets.put("alloy/controllers/main/check.js", new Range(284032, 10288));
        assets.put("alloy/controllers/main/review.js", new Range(294320, 9680));
        assets.put("alloy/controllers/main/square.js", new Range(304000, 11296));
        assets.put("alloy/controllers/main/tabs.js", new Range(315296, 6592));
        assets.put("alloy/controllers/plan/add_panel.js", new Range(321888, 4624));
        assets.put("alloy/controllers/plan/admit.js", new Range(326512, 8000));
        assets.put("alloy/controllers/plan/approval.js", new Range(334512, 3536));
        assets.put("alloy/controllers/plan/commit.js", new Range(338048, 6288));
        assets.put("alloy/controllers/plan/custom.js", new Range(344336, 12368));
        assets.put("alloy/controllers/plan/daily.js", new Range(356704, 7200));
        assets.put("alloy/controllers/plan/detail.js", new Range(363904, 3280));
        assets.put("alloy/controllers/plan/dl_row.js", new Range(367184, 2256));
        assets.put("alloy/controllers/plan/dream.js", new Range(369440, 7568));
        assets.put("alloy/controllers/plan/glance.js", new Range(377008, 9824));
        assets.put("alloy/controllers/plan/hundred.js", new Range(386832, 8224));
        assets.put("alloy/controllers/plan/monthly.js", new Range(395056, 9504));
        assets.put("alloy/controllers/plan/punch.js", new Range(404560, 5824));
        assets.put("alloy/controllers/plan/social.js", new Range(410384, 5792));
        assets.put("alloy/controllers/plan/target.js", new Range(416176, 11760));
        assets.put("alloy/controllers/plan/track_cal.js", new Range(427936, 8592));
        assets.put("alloy/controllers/plan/track_dl.js", new Range(436528, 4448));
        assets.put("alloy/controllers/plan/yearly.js", new Range(440976, 9760));
        assets.put("alloy/controllers/project/item.js", new Range(450736, 8144));
        assets.put("alloy/controllers/project/item_save.js", new Range(458880, 3936));
        assets.put("alloy/controllers/project/topic.js", new Range(462816, 4000));
        assets.put("alloy/controllers/project/topic_save.js", new Range(466816, 3824));
        assets.put("alloy/controllers/setting/more.js", new Range(470640, 15232));
        assets.put("alloy/controllers/sidebar.js", new Range(485872, 3728));
        assets.put("alloy/controllers/user/facade.js", new Range(489600, 15920));
        assets.put("alloy/controllers/user/follow.js", new Range(505520, 3184));
        assets.put("alloy/controllers/user/headimage.js", new Range(508704, 5280));
        assets.put("alloy/controllers/user/home.js", new Range(513984, 10224));
        assets.put("alloy/controllers/user/info.js", new Range(524208, 6896));
        assets.put("alloy/controllers/user/signature.js", new Range(531104, 2800));
        assets.put("alloy/styles/agenda/add.js", new Range(533904, 3088));
        assets.put("alloy/styles/agenda/alarm.js", new Range(536992, 3408));
        assets.put("alloy/styles/agenda/commit.js", new Range(540400, 3616));
        assets.put("alloy/styles/agenda/update.js", new Range(544016, 3008));
        assets.put("alloy/styles/airloy/base.js", new Range(547024, 32));
        assets.put("alloy/styles/airloy/bidinavi.js", new Range(547056, 2768));
        assets.put("alloy/styles/airloy/datepicker.js", new Range(549824, 3328));
        assets.put("alloy/styles/airloy/lock.js", new Range(553152, 3136));
        assets.put("alloy/styles/airloy/picker.js", new Range(556288, 3072));
        assets.put("alloy/styles/airloy/tip.js", new Range(559360, 2688));
        assets.put("alloy/styles/airloy/toast.js", new Range(562048, 2816));
        assets.put("alloy/styles/browser.js", new Range(564864, 2896));
        assets.put("alloy/styles/chore/add.js", new Range(567760, 2976));
        assets.put("alloy/styles/chore/inbox.js", new Range(570736, 2896));
        assets.put("alloy/styles/chore/update.js", new Range(573632, 2784));
        assets.put("alloy/styles/conta/fbadmin.js", new Range(576416, 2992));
        assets.put("alloy/styles/conta/feedback.js", new Range(579408, 3552));
        assets.put("alloy/styles/conta/feedback_answer.js", new Range(582960, 3664));
        assets.put("alloy/styles/conta/notice.js", new Range(586624, 3200));
        assets.put("alloy/styles/content/detail.js", new Range(589824, 5616));
        assets.put("alloy/styles/content/image.js", new Range(595440, 2560));
        assets.put("alloy/styles/content/new.js", new Range(598000, 4880));
        assets.put("alloy/styles/content/target.js", new Range(602880, 4448));
        assets.put("alloy/styles/face/login.js", new Range(607328, 3328));
        assets.put("alloy/styles/face/register.js", new Range(610656, 3408));
        assets.put("alloy/styles/face/resetpwd.js", new Range(614064, 4240));
        assets.put("alloy/styles/face/welcome.js", new Range(618304, 3120));
        assets.put("alloy/styles/index.js", new Range(621424, 2400));
        assets.put("alloy/styles/inlet.js", new Range(623824, 3360));
        assets.put("alloy/styles/intro/about.js", new Range(627184, 2624));
        assets.put("alloy/styles/intro/author.js", new Range(629808, 2624));
        assets.put("alloy/styles/intro/conception.js", new Range(632432, 2880));
        assets.put("alloy/styles/intro/help.js", new Range(635312, 2704));
        assets.put("alloy/styles/intro/join.js", new Range(638016, 2752));
        assets.put("alloy/styles/intro/roadmap.js", new Range(640768, 2624));
        assets.put("alloy/styles/main/agenda.js", new Range(643392, 4128));
        assets.put("alloy/styles/main/anything.js", new Range(647520, 4608));
        assets.put("alloy/styles/main/check.js", new Range(652128, 4064));
        assets.put("alloy/styles/main/review.js", new Range(656192, 4016));
        assets.put("alloy/styles/main/square.js", new Range(660208, 3360));
        assets.put("alloy/styles/main/tabs.js", new Range(663568, 3584));
        assets.put("alloy/styles/plan/add_panel.js", new Range(667152, 3344));
        assets.put("alloy/styles/plan/admit.js", new Range(670496, 3328));
        assets.put("alloy/styles/plan/approval.js", new Range(673824, 2944));
        assets.put("alloy/styles/plan/commit.js", new Range(676768, 3616));
        assets.put("alloy/styles/plan/custom.js", new Range(680384, 3840));
        assets.put("alloy/styles/plan/daily.js", new Range(684224, 3360));
        assets.put("alloy/styles/plan/detail.js", new Range(687584, 2656));
        assets.put("alloy/styles/plan/dl_row.js", new Range(690240, 3312));
        assets.put("alloy/styles/plan/dream.js", new Range(693552, 3568));
        assets.put("alloy/styles/plan/glance.js", new Range(697120, 4192));
        assets.put("alloy/styles/plan/hundred.js", new Range(701312, 3456));
        assets.put("alloy/styles/plan/monthly.js", new Range(704768, 3504));
        assets.put("alloy/styles/plan/punch.js", new Range(708272, 3616));
        assets.put("alloy/styles/plan/social.js", new Range(711888, 3328));
        assets.put("alloy/styles/plan/target.js", new Range(715216, 3632));
        assets.put("alloy/styles/plan/track_cal.js", new Range(718848, 3520));
        assets.put("alloy/styles/plan/track_dl.js", new Range(722368, 3552));
        assets.put("alloy/styles/plan/yearly.js", new Range(725920, 3504));
        assets.put("alloy/styles/project/item.js", new Range(729424, 3072));
        assets.put("alloy/styles/project/item_save.js", new Range(732496, 2864));
        assets.put("alloy/styles/project/topic.js", new Range(735360, 3184));
        assets.put("alloy/styles/project/topic_save.js", new Range(738544, 2864));
        assets.put("alloy/styles/setting/more.js", new Range(741408, 3088));
        assets.put("alloy/styles/sidebar.js", new Range(744496, 3264));
        assets.put("alloy/styles/user/facade.js", new Range(747760, 5184));
        assets.put("alloy/styles/user/follow.js", new Range(752944, 3056));
        assets.put("alloy/styles/user/headimage.js", new Range(756000, 2672));
        assets.put("alloy/styles/user/home.js", new Range(758672, 3360));
        assets.put("alloy/styles/user/info.js", new Range(762032, 3488));
        assets.put("alloy/styles/user/signature.js", new Range(765520, 3120));
        assets.put("alloy/sync/airloy.js", new Range(768640, 1408));
        assets.put("alloy/sync/localStorage.js", new Range(770048, 1104));
        assets.put("alloy/sync/properties.js", new Range(771152, 1136));
        assets.put("alloy/sync/sql.js", new Range(772288, 7280));
        assets.put("alloy/underscore.js", new Range(779568, 14432));
        assets.put("alloy/widget.js", new Range(794000, 800));
        assets.put("alloy/widgets/net.asfun.airloy.dialogs/controllers/widget.js", new Range(794800, 3696));
        assets.put("alloy/widgets/net.asfun.airloy.dialogs/styles/widget.js", new Range(798496, 3312));
        assets.put("alloy/widgets/net.asfun.airloy.labelAwesome/controllers/widget.js", new Range(801808, 1520));
        assets.put("alloy/widgets/net.asfun.airloy.labelAwesome/styles/widget.js", new Range(803328, 2592));
        assets.put("alloy/widgets/net.asfun.airloy.labelLang/controllers/widget.js", new Range(805920, 1312));
        assets.put("alloy/widgets/net.asfun.airloy.labelLang/styles/widget.js", new Range(807232, 2576));
        assets.put("alloy/widgets/net.asfun.airloy.listFooter/controllers/widget.js", new Range(809808, 1936));
        assets.put("alloy/widgets/net.asfun.airloy.listFooter/styles/widget.js", new Range(811744, 2672));
        assets.put("alloy/widgets/net.asfun.airloy.listHeader/controllers/widget.js", new Range(814416, 3520));
        assets.put("alloy/widgets/net.asfun.airloy.listHeader/styles/widget.js", new Range(817936, 3184));
        assets.put("alloy/widgets/net.asfun.airloy.menu/controllers/widget.js", new Range(821120, 4544));
        assets.put("alloy/widgets/net.asfun.airloy.menu/styles/widget.js", new Range(825664, 3584));
        assets.put("alloy/widgets/net.asfun.airloy.navibar/controllers/widget.js", new Range(829248, 3616));
        assets.put("alloy/widgets/net.asfun.airloy.navibar/styles/widget.js", new Range(832864, 2944));
        assets.put("alloy/widgets/net.asfun.airloy.popmenu/controllers/widget.js", new Range(835808, 2512));
        assets.put("alloy/widgets/net.asfun.airloy.popmenu/styles/widget.js", new Range(838320, 2704));
        assets.put("alloy/widgets/net.asfun.airloy.sectionHeader/controllers/widget.js", new Range(841024, 3360));
        assets.put("alloy/widgets/net.asfun.airloy.sectionHeader/styles/widget.js", new Range(844384, 3184));
        assets.put("alloy/widgets/net.asfun.airloy.window/controllers/widget.js", new Range(847568, 2080));
        assets.put("alloy/widgets/net.asfun.airloy.window/styles/widget.js", new Range(849648, 2752));
        assets.put("alloy.js", new Range(852400, 6528));
        assets.put("aps.js", new Range(858928, 1920));
        assets.put("check/common.js", new Range(860848, 1232));
        assets.put("check/plan.js", new Range(862080, 688));
        assets.put("check/share.js", new Range(862768, 1552));
        assets.put("etd/cache.js", new Range(864320, 1520));
        assets.put("etd/clockalarm.js", new Range(865840, 2096));
        assets.put("etd/db.js", new Range(867936, 736));
        assets.put("langs/en.js", new Range(868672, 112));
        assets.put("langs/zh-cn.js", new Range(868784, 5008));
        assets.put("langs/zh-tw.js", new Range(873792, 448));
        assets.put("xor.js", new Range(874240, 272));
        assets.put("_app_props_.json", new Range(874512, 64));

        return Collections.unmodifiableMap(assets);
    }

	/**
	 * Returns the text of one packed asset, or null when the path is not in the map. The debugger
	 * check runs on every call, not once, so a debugger attached after startup is still caught on
	 * the next read.
	 */
	@Override
	public String readAsset(String path)
    {
		// Exit if a debugger is attached to a production build.
		TiApplication app = TiApplication.getInstance();
		// A null application instance counts as not production, so the debugger test below is
		// skipped. Only the exact deploy type string "production" turns the check on; any other
		// value, including a different letter case, leaves it off.
		boolean isProduct = (app != null) ? "production".equals(app.getAppInfo().getDeployType()) : false;
        // Debug.isDebuggerConnected reports whether a debugger is attached at this moment. Both
        // conditions must hold before the process is stopped.
        if ((isProduct && Debug.isDebuggerConnected())) {
            Log.e("AssetCryptImpl", "Illegal State. Exit.");
            // System.exit ends the whole process, so this call never returns a value to its
            // caller. The log line above is written first, so the reason is recorded before the
            // exit.
            System.exit(1);
        }

        // The lookup needs the exact key as stored, with no leading slash. For example, "app.js"
        // finds Range(33168, 464), while "/app.js" or "App.js" finds nothing and the method
        // returns null.
        final Range r = assets.get(path);
		// new String(byte[]) decodes with the platform default charset. When filterDataInRange
		// fails it returns an empty array, so the caller gets "" rather than null. A failed decode
		// can then only be told apart from an empty asset through the log.
		return r == null ? null : new String(filterDataInRange(assetsBytes, r.offset, r.length));
	}

    /**
     * Hands the whole table plus one range to TiVerify and returns whatever byte array comes back.
     * On any exception it logs the error and returns an empty array, so no exception escapes to
     * readAsset.
     */
    private static byte[] filterDataInRange(byte[] data, int offset, int length)
    {
        byte[] verify;
        try {
            // Decode the asset bytes through TiVerify, looked up by reflection.
            Class<?> tiverify = Class.forName("org.appcelerator.titanium.TiVerify");
            // getMethod finds only public methods, and only one whose parameter list is exactly
            // (byte[], int, int); data.getClass() supplies byte[].class. A method with a different
            // signature raises NoSuchMethodException, which the catch below handles.
            Method method = tiverify.getMethod("filterDataInRange", new Class[] { data.getClass(), int.class, int.class });
            // The Class object is passed as the receiver. Method.invoke ignores the receiver when
            // the target method is static. The full table goes in along with offset and length, so
            // selecting the slice is left to TiVerify.
            verify = (byte[]) method.invoke(tiverify, data, offset, length);
        } catch (Exception e) {
            Log.e("AssetCryptImpl", "Unable to load asset data.", e);
            // An empty array, not null, keeps readAsset's new String call from failing after an
            // error.
            verify = new byte[0];
        }
        return verify;
    }

    /**
     * Holds where one asset sits in the table: offset is the index of its first byte, and length
     * is how many bytes it spans. The constructor checks neither value, so negative or oversized
     * numbers are passed on to TiVerify unchanged.
     */
    private static class Range
    {
        /**
         * Package-private and mutable, and read directly by readAsset with no getter. The map
         * itself is unmodifiable, but the Range objects stored in it are not.
         */
        int offset;
        int length;

        public Range(int offset, int length)
        {
            this.offset = offset;
            this.length = length;
        }
    }
}
