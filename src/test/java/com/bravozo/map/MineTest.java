/*
 * Exercises the account page through a fresh MineActivity built for each test: sign-in input
 * checks, sign-out with confirmation, account deletion behind two confirmations, and the VIP
 * purchase screen it opens. Sign-in goes through the dialog opened by tapping the header. Two
 * assertion helpers check the complete visible state of a signed-out or signed-in page, not just
 * the name label. The activity controller is kept so a test can pause and resume the same page and
 * see it refresh.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.map.act.MineActivity;
import com.bravozo.map.act.PayVipActivity;
import com.bravozo.map.dialog.DeleteAccountDialog;
import com.bravozo.map.dialog.LoginDialog;
import com.bravozo.net.net.CacheUtils;
import com.xiweijiaoyu.worldpano.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account page: sign-in, sign-out, account deletion and the VIP purchase it opens. */
public class MineTest extends AppTest {

    /**
     * Held beyond setup so the purchase test can call pause().resume() on the very activity it has
     * been reading.
     */
    private ActivityController<MineActivity> mineController;
    private MineActivity mine;

    @Before
    public void openMine() {
        // Clearing the session before building the activity makes every test start from the
        // signed-out layout.
        CacheUtils.exitLogin(); // the sign-in state is static and outlives a test
        mineController = Robolectric.buildActivity(MineActivity.class).setup();
        // Lets work posted during creation run before any view is read.
        idle();
        mine = mineController.get();
    }

    private View view(int id) {
        return mine.findViewById(id);
    }

    /**
     * Both fields are set before the tap, because the dialog checks their contents only when login
     * is clicked.
     */
    private static void submitLogin(Dialog dialog, String user, String password) {
        ((EditText) dialog.findViewById(R.id.etUserName)).setText(user);
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        // The input checks run on this click. An empty field leaves the dialog open and shows a
        // toast.
        click(dialog.findViewById(R.id.btnLogin));
    }

    /**
     * Tapping the header opens the login dialog while signed out. Any non-blank password is
     * accepted here.
     */
    private void login(String user) {
        click(view(R.id.llHeadContainer));
        submitLogin(latestDialog(), user, "secret");
    }

    /**
     * In the signed-out layout the name shows a placeholder, the login tip is visible, and the
     * account block and VIP badge are hidden. The header stays enabled so it can open the login
     * dialog.
     */
    private void assertLoggedOut() {
        assertEquals("未登录", text(mine, R.id.tvUserName));
        assertEquals(View.VISIBLE, view(R.id.tvLoginTip).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutAccount).getVisibility());
        assertEquals(View.GONE, view(R.id.ivVipState).getVisibility());
        assertTrue(view(R.id.llHeadContainer).isEnabled());
    }

    /**
     * The badge is not checked here, because its image depends on paid state. The purchase test
     * checks it separately.
     */
    private void assertLoggedInAs(String user) {
        assertEquals(user, text(mine, R.id.tvUserName));
        assertEquals(View.GONE, view(R.id.tvLoginTip).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layoutAccount).getVisibility());
        // A signed-in page disables the header, so tapping it no longer reaches the login dialog.
        assertFalse(view(R.id.llHeadContainer).isEnabled());
    }

    @Test
    public void loginRefusesEmptyFieldsThenLogsInAndOut() {
        assertLoggedOut();
        click(view(R.id.llHeadContainer));
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof LoginDialog);

        // A user name of only spaces is rejected as empty, so the name is trimmed before the
        // check.
        submitLogin(dialog, "  ", "secret");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        submitLogin(dialog, "alice", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Failed input checks keep the dialog open and leave the session unchanged.
        assertTrue(dialog.isShowing());
        assertLoggedOut();

        // The padded name is trimmed before it is stored or shown, so the page reads "alice".
        submitLogin(dialog, " alice ", "secret");
        assertFalse(dialog.isShowing());
        assertLoggedInAs("alice");

        // Sign-out asks first: cancel keeps the session, confirm ends it.
        click(view(R.id.llSetting7));
        // The sign-out row first opens a confirmation dialog with this message. Only its confirm
        // button ends the session.
        assertEquals("是否退出登录状态？", ((TextView) latestDialog().findViewById(R.id.tvMessage)).getText().toString());
        clickInDialog(R.id.btnCancel);
        assertLoggedInAs("alice");
        click(view(R.id.llSetting7));
        clickInDialog(R.id.btnConfirm);
        assertLoggedOut();
    }

    @Test
    public void deleteAccountTakesTwoConfirmationsAndLogsOut() {
        login("bob");
        // The first confirmation opens the DeleteAccountDialog. Cancelling at this second step
        // still keeps the account signed in.
        click(view(R.id.llSetting8));
        clickInDialog(R.id.btnConfirm);
        Dialog last = latestDialog();
        assertTrue(last instanceof DeleteAccountDialog);
        assertEquals("注销账号", ((TextView) last.findViewById(R.id.tvTitle)).getText().toString());
        clickInDialog(R.id.btnCancel);
        assertLoggedInAs("bob");

        click(view(R.id.llSetting8));
        clickInDialog(R.id.btnConfirm);
        // Confirming both dialogs in turn deletes the account and returns the page to the
        // signed-out layout.
        clickInDialog(R.id.btnConfirm);
        assertLoggedOut();
    }

    @Test
    public void payVipNeedsLoginListsProductsAndStaysUnpaid() throws Exception {
        // Logged out, the buy button asks for a login first.
        click(view(R.id.ivBuyVip));
        // While signed out, the buy button shows a toast and opens the login dialog instead of the
        // purchase screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog() instanceof LoginDialog);
        submitLogin(latestDialog(), "carol", "secret");
        assertLoggedInAs("carol");
        ImageView badge = (ImageView) view(R.id.ivVipState);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Drawables from getDrawable are new objects each time, so the test compares their
        // ConstantState to check the badge uses the same ic_vip_nomarl resource.
        assertSame(mine.getDrawable(R.mipmap.ic_vip_nomarl).getConstantState(), badge.getDrawable().getConstantState());

        click(view(R.id.ivBuyVip));
        Activity pay = next(mine);
        assertTrue(pay instanceof PayVipActivity);
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        // Products load after the screen opens, so the test waits until all three cards are bound.
        waitFor(() -> list.getChildCount() == 3);
        String[][] cards = {{"12.0", "1个月"}, {"68.0", "1年"}, {"128.0", "终身"}};
        for (int i = 0; i < 3; i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(cards[i][0], ((TextView) card.findViewById(R.id.tv_current_price)).getText().toString());
            assertEquals(cards[i][1], ((TextView) card.findViewById(R.id.tv_product_features)).getText().toString());
        }
        // The first card is selected by default, so the price label starts at its price.
        assertEquals("￥12.0", text(pay, R.id.tvPrice));

        // Tapping the second card updates the price label at once. The selected highlight only
        // moves after the looper idles.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("￥68.0", text(pay, R.id.tvPrice));
        idle();
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_product_wrapper).isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_product_wrapper).isSelected());

        click(pay.findViewById(R.id.btPay));
        // With no completed payment, the pay button only shows this toast and grants no VIP.
        assertEquals("支付未完成，VIP未开通", ShadowToast.getTextOfLatestToast());

        // Back on the account page the badge is still the plain one.
        mineController.pause().resume();
        idle();
        assertSame(mine.getDrawable(R.mipmap.ic_vip_nomarl).getConstantState(), badge.getDrawable().getConstantState());
    }
}
