/*
 * Shows each dialog fragment over a WebViewSecretActivity and records, in order, which
 * DialogListener callback each button triggers. show attaches the shared listener before showing
 * the dialog and idles the main looper so the dialog is on screen. click idles after the click and
 * treats the fragment no longer being added as closed. The recorded list is compared after a whole
 * group of dialogs, so the order of clicks within a test matters. Plain Dialog subclasses and the
 * activity's loading dialog are read through ShadowDialog.
 */
package com.quameno.ocking.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.activitys.web.WebViewSecretActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogsTest extends AppTest {

    /**
     * A new activity is built for each test in setUp.
     */
    private WebViewSecretActivity activity;
    /**
     * Callback names in call order. The list is cleared mid-test so the protocol dialog is checked
     * on its own.
     */
    private final List<String> choices = new ArrayList<>();
    /**
     * Each callback appends a fixed name. The text passed to onInputConfirm is not recorded.
     */
    private final BaseDialogFragment.DialogListener listener = new BaseDialogFragment.DialogListener() {
        public void onSendCode() { choices.add("sendCode"); }
        public void onInputConfirm(String... text) { choices.add("inputConfirm"); }
        public void onCancel() { choices.add("cancel"); }
        public void onConfirm() { choices.add("confirm"); }
    };


    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebViewSecretActivity.class).setup().get();
    }

    private View show(BaseDialogFragment dialog) {
        dialog.setOnDialogListener(listener);
        // Shows through the activity's framework FragmentManager. Idling afterwards lets the
        // transaction commit before isShowing is asserted.
        dialog.showDialog(activity.getFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    /** Clicks the view and returns whether the dialog closed. */
    private boolean click(BaseDialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets a posted dismiss run, so isAdded reflects whether the click closed the
        // dialog.
        return !dialog.isAdded();
    }

    @Test
    public void eachDialogHandsTheUsersChoiceToItsListener() {
        CardScanDialog card = CardScanDialog.newInstance();
        card.setTitleAndImg("身份证制作", R.mipmap.ic_card_scan);
        // The title set before showing must appear in the view once it is created.
        assertEquals("身份证制作", ((TextView) show(card).findViewById(R.id.tv_tag_title)).getText().toString());
        assertTrue(click(card, R.id.btn_start));

        SelectAdDialog ad = SelectAdDialog.newInstance();
        // Only the first ad dialog gets a context. The second is shown without one, and both are
        // still expected to close on their button.
        ad.setContext(activity);
        show(ad);
        assertTrue(click(ad, R.id.btn_use_ad));
        ad = SelectAdDialog.newInstance();
        show(ad);
        assertTrue(click(ad, R.id.btn_vip));

        NetworkSpeedDialog speed = NetworkSpeedDialog.newInstance();
        // Only a range is checked: a 3 followed by any one digit, so any value from 30 to 39
        // percent passes.
        assertTrue(((TextView) show(speed).findViewById(R.id.add_speed)).getText().toString().matches("当前网络可提速3\\d%"));
        assertTrue(click(speed, R.id.tv_fast_speed));
        speed = NetworkSpeedDialog.newInstance();
        show(speed);
        assertTrue(click(speed, R.id.rl_close_layout));

        CheckSafeQuestionDialog safe = CheckSafeQuestionDialog.newInstance();
        show(safe);
        assertTrue(click(safe, R.id.tv_fast_open));

        // The six entries trace the clicks in order: card start confirm, ad use confirm, ad VIP
        // sendCode, speed boost confirm, speed close cancel, safety open confirm.
        assertEquals(Arrays.asList("confirm", "confirm", "sendCode", "confirm", "cancel", "confirm"), choices);
        choices.clear();

        // Not cancelable and no button closes it: the listener decides.
        UserProtocolDialog protocol = UserProtocolDialog.newInstance();
        show(protocol);
        assertFalse(click(protocol, R.id.tv_user_protocol));
        assertFalse(click(protocol, R.id.tv_privacy_protocol));
        assertFalse(click(protocol, R.id.tv_not_agree));
        assertFalse(click(protocol, R.id.tv_agree_into));
        // The four clicks map, in order, to sendCode, inputConfirm, cancel and confirm, while the
        // dialog stays open each time.
        assertEquals(Arrays.asList("sendCode", "inputConfirm", "cancel", "confirm"), choices);
    }

    @Test
    public void contractFailureShowsTheWifiAndStyledRates() {
        NetworkContractFailureDialog failure = NetworkContractFailureDialog.newInstance();
        // Gives the dialog the activity and the network name shown in its title row.
        failure.setData(activity, "Home-5G");
        View view = show(failure);
        assertEquals("Home-5G", ((TextView) view.findViewById(R.id.tv_wifi_name)).getText().toString());
        CharSequence rate = ((TextView) view.findViewById(R.id.xt_current_rate)).getText();
        assertTrue(rate.toString(), rate.toString().matches("当前破解成功率3\\d%"));
        Spanned spanned = (Spanned) rate;
        // The first colour span must start right after the fixed prefix, so the colouring begins
        // at the number.
        ForegroundColorSpan blue = spanned.getSpans(0, rate.length(), ForegroundColorSpan.class)[0];
        assertEquals("当前破解成功率".length(), spanned.getSpanStart(blue));
        // The next rate is matched as a plus sign followed by a 6 and any one digit, that is 60 to
        // 69 percent.
        assertTrue(((TextView) view.findViewById(R.id.xt_next_rate)).getText().toString().matches("下次连接成功率\\+6\\d%"));
        // Closing reports nothing; trying again is the choice.
        assertTrue(click(failure, R.id.rl_close_layout));
        failure = NetworkContractFailureDialog.newInstance();
        show(failure);
        assertTrue(click(failure, R.id.tv_continue_try));
        // The close click recorded nothing, so only the retry's confirm is in the list.
        assertEquals(Arrays.asList("confirm"), choices);
    }

    @Test
    public void plainDialogsShowTheirContent() {
        // The int argument selects which permission name the dialog shows, 1 and 2 giving two
        // different names.
        new PermissionSplashDialog(activity, 1).show();
        assertEquals("设备权限", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_p_name)).getText().toString());
        new PermissionSplashDialog(activity, 2).show();
        assertEquals("存储权限", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_p_name)).getText().toString());

        // The screen's spinner: back does not close it, the screen does.
        activity.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof NewLoadingDialog && loading.isShowing());
        // onBackPressed is called directly on the dialog, and the dialog staying visible shows
        // that back presses are ignored.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        activity.dismissLoadingDialog();
        assertFalse(loading.isShowing());
    }
}
