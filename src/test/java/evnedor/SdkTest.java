/*
 * Exercises the sign-in, payment and role-report paths between JSBridge, MainActivity and the stub
 * JuHeSdk. The stub records each call in sdk.calls and signs a guest in at once, so the tests
 * check call strings, activity.userInfoVo and the JSON sent back through lastCallback. Before each
 * test, startGame resets the stub so that init succeeds and payments stay unpaid.
 */
package evnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sjjh.utils.JuHeConstants;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SdkTest extends GameTest {
    /**
     * Its lower-case "rolename" and "servername" keys show up as roleName and serverName in the
     * SDK calls.
     */
    static final String ROLE = "{\"roleId\":\"r1\",\"rolename\":\"Hero\",\"roleLevel\":\"7\",\"serverId\":\"s2\",\"servername\":\"East\"}";

    @Test
    public void reInitSdkSignsInAndSendsUserToScript() throws Exception {
        // Package id 1001 is set before login, and the signed-in user carries it back as
        // packageId.
        JSBridge.reInitSdk("");
        assertTrue(sdk.calls.contains("doJuHeSetNewPackageID 1001"));
        assertTrue(sdk.floatShown);
        assertEquals(sdk.user, activity.userInfoVo);
        JSONObject user = new JSONObject(lastCallback("getUserVo"));
        assertEquals(sdk.user.getJuhe_userid(), user.getString("userid"));
        // userName is filled with the user id, not with a separate name.
        assertEquals(sdk.user.getJuhe_userid(), user.getString("userName"));
        assertEquals(sdk.user.getJuhe_token(), user.getString("token"));
        assertEquals(sdk.user.getChannel_id(), user.getString("channelid"));
        assertEquals("1001", user.getString("packageId"));
    }

    @Test
    public void adminComparativeFailToastsAndSignsInAgain() {
        JSBridge.adminComparativeFail();
        assertEquals("游戏toke较验证失败重新初始化sdk", ShadowToast.getTextOfLatestToast());
        assertTrue(sdk.calls.contains("doJuHeLogin"));
        assertEquals(sdk.user, activity.userInfoVo);
    }

    @Test
    public void initFailureShowsDialogThatRetriesOrCloses() {
        // The dialog's title is fixed, its message is the SDK's error text, and no user is signed
        // in.
        sdk.setInitError("no server");
        JSBridge.reInitSdk("");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("初始化失败", shadowOf(dialog).getTitle());
        assertEquals("no server", shadowOf(dialog).getMessage());
        assertNull(activity.userInfoVo);

        // Yes only closes the dialog; init is not retried, so it has still run once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, Collections.frequency(sdk.calls, "doJuHeInit"));

        // Trace: a good reInit brings init to 2 and login to 1; a failing one brings init to 3 and
        // opens the dialog; No, with the error cleared, retries init to 4 and signs in (login 2).
        sdk.setInitError(null);
        JSBridge.reInitSdk("");
        sdk.setInitError("still no server");
        JSBridge.reInitSdk("");
        idle();
        sdk.setInitError(null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(4, Collections.frequency(sdk.calls, "doJuHeInit"));
        assertEquals(2, Collections.frequency(sdk.calls, "doJuHeLogin"));
    }

    @Test
    public void logoutTellsScriptAndSignsInAgain() {
        JSBridge.reInitSdk("");
        String firstToken = activity.userInfoVo.getJuhe_token();
        // Logging out tells the script result 1, then the activity re-inits (init 2) and signs in
        // again with a new token.
        sdk.logout();
        assertEquals("{\"result\":1}", lastCallback("SdkLoginOut"));
        assertEquals(2, Collections.frequency(sdk.calls, "doJuHeInit"));
        assertNotEquals(firstToken, activity.userInfoVo.getJuhe_token());
    }

    @Test
    public void getUserVoSendsSignedInUserAgain() throws Exception {
        JSBridge.reInitSdk("");
        idle();
        // Clears earlier log entries so lastCallback sees only getUserVo's own answer.
        ShadowLog.reset();
        JSBridge.getUserVo("");
        assertEquals(sdk.user.getJuhe_token(), new JSONObject(lastCallback("getUserVo")).getString("token"));
    }

    @Test
    public void payHandsInfoToSdkAndAnswersUnpaidUntilPaid() {
        // The order is built by splicing ROLE's fields after the product fields; substring(1)
        // drops ROLE's opening brace.
        String order = "{\"productName\":\"Gems\",\"id\":\"p9\",\"productPrice\":\"6\",\"productNumber\":\"60\","
                + "\"productDesc\":\"60 gems\",\"extra\":\"x1\"," + ROLE.substring(1);
        JSBridge.pay(order);
        // An unpaid order answers result 0. The cpOrderId the SDK receives is all digits,
        // generated by the bridge.
        assertEquals("{\"result\":0}", lastCallback("pay"));
        String paid = sdk.calls.get(sdk.calls.size() - 1);
        assertTrue(paid, paid.matches("doJuHePay productName=Gems productId=p9 cpOrderId=\\d+ productDesc=60 gems"
                + " productPrice=6 productNumber=60 extra=x1 roleId=r1 roleName=Hero roleLevel=7 serverId=s2 serverName=East"));

        // Once the stub pays, the script gets result 1.
        sdk.setPays(true);
        JSBridge.pay(order);
        assertEquals("{\"result\":1}", lastCallback("pay"));

        // Fields missing from the order reach the SDK as empty strings, hence "productId="
        // followed by a space.
        JSBridge.pay("{\"productName\":\"Gems\"}");
        assertTrue(sdk.calls.get(sdk.calls.size() - 1).startsWith("doJuHePay productName=Gems productId= "));
    }

    @Test
    public void roleDataReachesSdkWithItsKind() {
        JSBridge.createRole(ROLE);
        JSBridge.roleLogin(ROLE);
        JSBridge.updateLevel(ROLE);
        // roleCreateTime's value is left unchecked.
        String fields = " roleId=r1 roleName=Hero roleLevel=7 serverId=s2 serverName=East roleCreateTime=";
        // Each method reports its own data kind, in call order.
        assertTrue(sdk.calls.get(sdk.calls.size() - 3).startsWith("doJuHeSubmitGameData " + JuHeConstants.JUHE_DATA_CREATE_ROLE + fields));
        assertTrue(sdk.calls.get(sdk.calls.size() - 2).startsWith("doJuHeSubmitGameData " + JuHeConstants.JUHE_DATA_ROLE_LOGIN + fields));
        assertTrue(sdk.calls.get(sdk.calls.size() - 1).startsWith("doJuHeSubmitGameData " + JuHeConstants.JUHE_DATA_ROLE_LEVELUP + fields));
    }

    @Test
    public void isOpenFromBoxOnceSdkReportsIt() {
        // False until the SDK's box listener fires.
        assertFalse(JSBridge.isOpenFromBox());
        sdk.openFromBox();
        assertTrue(JSBridge.isOpenFromBox());
    }
}
