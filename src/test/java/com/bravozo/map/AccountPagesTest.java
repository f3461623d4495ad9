/*
 * Tests the screens reached from the account page: feedback checks and submission, the legal pages
 * picked by an intent type, the share screen's QR code and chooser, and the about screen's texts
 * and links. Each test starts a fresh MineActivity in openMine; open() taps one of its entries and
 * then starts whatever activity that tap requested, through AppTest.next. Page checks compare the
 * screen's title and the URL its shadow WebView last loaded.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravozo.map.act.AboutActivity;
import com.bravozo.map.act.MineActivity;
import com.bravozo.map.act.OpinionActivity;
import com.bravozo.map.act.ProtocolActivity;
import com.bravozo.map.dialog.LoadingDialog;
import com.bravozo.net.net.CacheUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xiweijiaoyu.worldpano.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The pages the account page opens: feedback, legal texts, share and about. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountPagesTest extends AppTest {

    /**
     * Expected app name, used in the about screen, the privacy page query and the shared text.
     */
    private static final String APP_NAME = "世界街景地图";

    private MineActivity mine;

    @Before
    public void openMine() {
        mine = start(MineActivity.class);
    }

    /**
     * next() fails with an AssertionError if the tap started no activity.
     */
    private Activity open(int entry) throws Exception {
        click(mine.findViewById(entry));
        return next(mine);
    }

    /** The URL the screen's WebView loaded, after checking its title. */
    private static String page(Activity protocol, String title) {
        assertEquals(title, text(protocol, R.id.tvTitle));
        // getLastLoadedUrl is null when the WebView loaded nothing, which fails the caller's
        // comparison.
        return shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given one exactly,
     * so messages are found without knowing their view ids.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void submitFeedback(Activity opinion, String phone, String remark) {
        ((EditText) opinion.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) opinion.findViewById(R.id.etRemark)).setText(remark);
        click(opinion.findViewById(R.id.btCommit));
    }

    @Test
    public void feedbackChecksPhoneThenRemarkThenSubmits() throws Exception {
        Activity opinion = open(R.id.llSetting1);
        assertTrue(opinion instanceof OpinionActivity);
        View decor = opinion.getWindow().getDecorView();
        // Each row is phone, remark, expected message: a blank phone, a phone with letters, then a
        // valid phone with a whitespace-only remark; the order shows the phone is checked before
        // the remark, and every refusal leaves the screen open.
        String[][] refused = {{" ", "text", "请输入手机号码"}, {"12ab34", "", "请输入正确的手机号码"},
                {"13800138000", "  ", "请输入反馈内容"}};
        for (String[] c : refused) {
            submitFeedback(opinion, c[0], c[1]);
            assertTrue(c[2], shows(decor, c[2]));
            assertFalse(opinion.isFinishing());
        }

        // A phone written with a plus sign, dashes and dots is accepted by the screen's check.
        submitFeedback(opinion, "+86-138.0013.8000", "街景加载慢");
        Dialog loading = latestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // Advances the main looper clock by 2.1 seconds; by then the loading dialog must be
        // closed, the thank-you toast shown and the screen finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(loading.isShowing());
        assertEquals("提交成功，谢谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void protocolEntriesOpenTheirPages() throws Exception {
        assertEquals("file:///android_asset/user_agreement.html", page(open(R.id.llSetting4), "用户协议"));
        // Opening the asset proves the page's file exists in the app's assets; AssetManager.open
        // throws otherwise.
        mine.getAssets().open("user_agreement.html").close();
        assertEquals("http://legal.example/earthdq.html?n=" + APP_NAME + "&gs=Bravozo&qq=10000",
                page(open(R.id.llSetting3), "隐私政策"));
    }

    @Test
    public void protocolTypePicksPageAndFallsBackToCombinedText() throws Exception {
        Intent noType = new Intent(mine, ProtocolActivity.class);
        // With no type extra the screen falls back to the user agreement, while type 3 loads the
        // combined agreement and privacy text.
        assertEquals("file:///android_asset/user_agreement.html", page(start(ProtocolActivity.class, noType), "用户协议"));
        assertEquals("http://legal.example/earthdq_personal.html", page(protocol(4), "个人信息收集清单"));
        assertEquals("http://legal.example/earthdq_other_sdk.html", page(protocol(5), "第三方SDK信息共享清单"));
        assertEquals("file:///android_asset/user_agreement_and_privacy.html", page(protocol(3), "用户协议和隐私政策"));
        mine.getAssets().open("user_agreement_and_privacy.html").close();
    }

    private ProtocolActivity protocol(int type) {
        // start() runs the activity through setup, so the type extra is read while it is created.
        return start(ProtocolActivity.class, new Intent(mine, ProtocolActivity.class).putExtra("type", type));
    }

    @Test
    public void shareShowsQrOfDownloadUrlAndSendsChooser() throws Exception {
        Activity share = open(R.id.llSetting5);
        // Read with a null default; the QR text and the shared text are both compared against this
        // value.
        String url = CacheUtils.getConfig("app_download_url", null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // Expected side is 120dp converted to pixels and rounded: at density 1.5, 0.5 + 180
        // truncates to 180.
        int size = (int) (0.5f + 120 * share.getResources().getDisplayMetrics().density);
        assertEquals(size, qr.getWidth());
        assertEquals(size, qr.getHeight());
        int[] pixels = new int[size * size];
        qr.getPixels(pixels, 0, size, 0, 0, size, size);
        // Decoding the drawn pixels back with ZXing proves the image encodes the download URL, not
        // just that a bitmap is shown.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
        assertEquals(url, new QRCodeReader().decode(image).getText());

        click(share.findViewById(R.id.btShare));
        // getNextStartedActivity removes the intent from the queue, so the chooser is inspected
        // without being started.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Shared text is the app name, a space, then the download URL.
        assertEquals(APP_NAME + " " + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsAppInfoAndLinksToProtocols() throws Exception {
        Activity about = open(R.id.llSetting6);
        assertTrue(about instanceof AboutActivity);
        assertEquals(APP_NAME, text(about, R.id.tvAppName));
        assertEquals("版本 1.0", text(about, R.id.tvVersion));
        assertEquals("Bravozo", text(about, R.id.tvCompany));
        assertNotNull(((ImageView) about.findViewById(R.id.ivIcon)).getDrawable());
        // Pairs of link view id and expected type extra: 1 for the user agreement, 2 for privacy.
        int[][] links = {{R.id.tvUserAgreement, 1}, {R.id.tvPrivacy, 2}};
        for (int[] link : links) {
            click(about.findViewById(link[0]));
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
            // getIntExtra defaults to 0, so a missing extra fails the check.
            assertEquals(link[1], intent.getIntExtra("type", 0));
        }
    }
}
