package io.jalrivik.basic.activity;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend;
import io.jalrivik.basic.R;
import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static io.jalrivik.basic.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through their screens against the backend stand-in (two stores, seed user ann). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshBackend();
    }

    @Test
    public void guestPicksStoreAndReachesMainWithItPreferred() {
        loadedStarter().findViewById(R.id.continueButton).performClick();
        // The first pick happens on an empty cart. After it, one item is put into the cart for
        // that store.
        CartHelper.updateListOfCartItems(pickStore(open(BusinessStoresActivity.class), "Harbour"),
                new ArrayList<>(List.of(new CartItem())));
        // Picking the same store again has to leave the cart as it is.
        Activity stores = pickStore(Robolectric.buildActivity(BusinessStoresActivity.class).setup().get(), "Harbour");
        assertEquals("1001-HB", ContextHelper.getBusinessPreferredStore(stores));
        assertEquals("Harbour", ContextHelper.getBusinessPreferredStoreName(stores));
        assertEquals("the same store keeps the cart", 1, CartHelper.getItems(stores).size());
        // Switching to the other store empties the cart. The check reads through the same context,
        // since the cart is stored per app, not per screen.
        pickStore(Robolectric.buildActivity(BusinessStoresActivity.class).setup().get(), "Downtown");
        assertEquals("another store empties it", 0, CartHelper.getItems(stores).size());
    }

    @Test
    public void withTheServerGoneTheStoreListComesBackAndThenTheOfflineChoice() {
        loadedStarter().findViewById(R.id.continueButton).performClick();
        Activity stores = open(BusinessStoresActivity.class);
        idleUntil("the store list", () -> withText(stores, "Downtown") != null);
        // Stopping the server after the list has loaded makes the store tap fail, so the picker
        // must come back to its list and hide its progress view.
        Backend.stop();
        ((View) withText(stores, "Downtown").getParent()).performClick();
        idleUntil("the list back", () -> stores.findViewById(R.id.businessStoresContentView).isShown()
                && !stores.findViewById(R.id.businessStoresProgressView).isShown());
        // A new picker opened while the server is still down offers the offline button instead of
        // a list.
        Activity again = Robolectric.buildActivity(BusinessStoresActivity.class).setup().get();
        idleUntil("the offline choice", () -> again.findViewById(R.id.buttonSetOfflineMode).isShown());
    }

    @Test
    public void signInRefusesWrongPasswordThenStoresSessionAndPreferredStore() {
        StarterActivity starter = loadedStarter();
        ((ViewGroup) starter.findViewById(R.id.signInButtonArea)).getChildAt(0).performClick();
        Activity signIn = open(SignInActivity.class);
        type(signIn, R.id.emailEditText, "ann@example.com");
        type(signIn, R.id.passwordEditText, "wrong");
        signIn.findViewById(R.id.registerSubmitBtn).performClick();
        idleUntil("E1001", () -> signIn.getString(R.string.login_E1002).equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in must leave no session: the token stays an empty string and the account
        // details stay null.
        assertEquals("", ContextHelper.getUserToken(signIn));
        assertNull(ContextHelper.getUserAccountDetails(signIn));

        type(signIn, R.id.passwordEditText, "secret123");
        signIn.findViewById(R.id.registerSubmitBtn).performClick();
        Intent toStores = started(BusinessStoresActivity.class);
        // The sign-in path marks the store-list intent with this extra, whose value equals its own
        // key.
        assertEquals("STORE_ACTIVITY_SIGN_IN_FRAG_INTENT", toStores.getStringExtra("STORE_ACTIVITY_SIGN_IN_FRAG_INTENT"));
        assertNotEquals("", ContextHelper.getUserToken(signIn));
        assertEquals("ann@example.com", ContextHelper.getUserAccountDetails(signIn).getEmail());

        Activity stores = Robolectric.buildActivity(BusinessStoresActivity.class, toStores).setup().get();
        idleUntil("the store list", () -> withText(stores, "Downtown") != null);
        ((View) withText(stores, "Downtown").getParent()).performClick();
        started(MainActivity.class);
        // The preferred store reaches the server asynchronously after the tap, so the seed user's
        // field is polled rather than read once.
        idleUntil("the preferred store on the server", () -> "1001-DT".equals(seedUser("preferredStore")));
    }

    @Test
    public void signUpChecksFieldsCreatesAccountAndRefusesSameEmail() {
        loadedStarter().findViewById(R.id.signUpButton).performClick();
        SignUpActivity signUp = open(SignUpActivity.class);
        // An empty name must be caught on the form: the field gets an error and no account token
        // is saved.
        fillSignUp(signUp, "", "bob@example.com", "+12025550177");
        assertNotNull(((EditText) signUp.findViewById(R.id.nameEditText)).getError());
        assertEquals("", ContextHelper.getUserToken(signUp));

        fillSignUp(signUp, "Łukasz", "bob@example.com", "+12025550177");
        started(BusinessStoresActivity.class);
        assertNotEquals("", ContextHelper.getUserToken(signUp));
        JsonArray users = Backend.data().getAsJsonArray("users");
        assertEquals("Łukasz", users.get(users.size() - 1).getAsJsonObject().get("firstName").getAsString());

        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Same email with a different number: the server refuses the duplicate and the toast shows
        // the already-have-account text.
        fillSignUp(again, "Bob", "bob@example.com", "+12025550178");
        idleUntil("E1102", () -> again.getString(R.string.already_have_account).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oneTapAccountWhenTheBusinessAllowsIt() {
        synchronized (Backend.class) {
            Backend.data().getAsJsonObject("business").addProperty("autoConsumerAccountCreationEnabled", true);
        }
        StarterActivity starter = loadedStarter();
        // With one-tap accounts on, the sign-in area is hidden and sign-up leads straight to the
        // main screen with a session.
        assertEquals(View.GONE, starter.findViewById(R.id.signInButtonArea).getVisibility());
        starter.findViewById(R.id.signUpButton).performClick();
        started(MainActivity.class);
        assertNotEquals("", ContextHelper.getUserToken(starter));
    }

    @Test
    public void forgotPasswordMailsALinkThatSignsIn() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((View) withText(signIn, signIn.getString(R.string.signin_forgot_password))).performClick();
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        forgot.findViewById(R.id.resetPasswordSubmitBtn).performClick();
        // With the email field empty, the submit is refused on the form with a field error.
        assertNotNull(((EditText) forgot.findViewById(R.id.forgotPasswordEmail)).getError());
        type(forgot, R.id.forgotPasswordEmail, "nobody@example.com");
        forgot.findViewById(R.id.resetPasswordSubmitBtn).performClick();
        idleUntil("E1101", () -> forgot.getString(R.string.forgot_password_not_found_email_address).equals(ShadowToast.getTextOfLatestToast()));

        type(forgot, R.id.forgotPasswordEmail, "ann@example.com");
        forgot.findViewById(R.id.resetPasswordSubmitBtn).performClick();
        ForgotPasswordSuccessActivity success = open(ForgotPasswordSuccessActivity.class);
        success.findViewById(R.id.resendRecoverEmailBtn).performClick();
        // After a successful resend the resend layout is hidden, which is the signal being waited
        // for.
        idleUntil("the resent mail", () -> success.findViewById(R.id.resendLayout).getVisibility() == View.GONE);
        assertEquals(success.getString(R.string.forgot_password_send_email_success), ShadowToast.getTextOfLatestToast());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Backend.recoveryLink()));
        // The manifest's intent filters must route the mailed link to the recover screen. The
        // activity is then built from the same link with its class set explicitly.
        assertEquals(RecoverAccountActivity.class.getName(),
                signIn.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity recover = Robolectric.buildActivity(RecoverAccountActivity.class, link.setClass(signIn, RecoverAccountActivity.class)).setup().get();
        type(recover, R.id.newPassword, "newpass1");
        type(recover, R.id.reEnterPassword, "newpass1");
        recover.findViewById(R.id.recoverAccountSubmitBtn).performClick();
        started(MainActivity.class);
        assertNotEquals("", ContextHelper.getUserToken(recover));
        // The new password is saved on the seed user, and the recovered session is kept.
        assertEquals("newpass1", seedUser("password"));
    }

    @Test
    public void signUpVerifiesTheMobileNumber() {
        synchronized (Backend.class) {
            Backend.data().getAsJsonObject("business").addProperty("consumerMsisdnVerificationEnabled", true);
        }
        loadedStarter().findViewById(R.id.signUpButton).performClick();
        fillSignUp(open(SignUpActivity.class), "Cat", "cat@example.com", "+12025550188");
        Activity number = open(MobileNumberVerificationActivity.class);
        TextView shown = number.findViewById(R.id.mobileNumberVerificationNumber);
        assertEquals("+12025550188", shown.getText().toString());
        assertFalse(shown instanceof EditText);     // the code goes to the account's number only
        number.findViewById(R.id.sendVerificationCodeBtn).performClick();
        Activity confirm = open(MobileNumberVerificationConfirmActivity.class);
        String code = Backend.msisdnCode("+12025550188");
        // The wrong code is chosen so it can never equal the real one: if the sent code is 000000
        // the test types 111111, otherwise 000000.
        type(confirm, R.id.verificationCodeEditText, code.equals("000000") ? "111111" : "000000");
        confirm.findViewById(R.id.verifyCodeBtn).performClick();
        idleUntil("E1106", () -> confirm.getString(R.string.mobile_number_verification_not_valid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ContextHelper.getMobileVerifiedState(confirm));

        type(confirm, R.id.verificationCodeEditText, code);
        confirm.findViewById(R.id.verifyCodeBtn).performClick();
        started(BusinessStoresActivity.class);
        assertTrue(ContextHelper.getMobileVerifiedState(confirm));
    }

    @Test
    public void googleSignInWithoutNumberCompletesProfile() {
        GoogleSignIn.setAccount(new Account("gina@example.com", "com.google"), "google-token-1");
        try {
            StarterActivity starter = loadedStarter();
            starter.findViewById(R.id.googleSignIn).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(starter).getNextStartedActivityForResult();
            Activity google = Robolectric.buildActivity(com.google.android.gms.auth.api.signin.SignInActivity.class, asked.intent).setup().get();
            // The result of the library's sign-in screen is passed back to the starter the same
            // way the system returns an activity result.
            shadowOf(starter).receiveResult(asked.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
            Intent update = started(SocialUserUpdateActivity.class);
            String token = update.getStringExtra(ContextHelper.SOCIAL_OAUTH_USER_TOKEN_INTENT);
            assertNotNull(token);
            // A social user with no number gets a token through the intent, but it is not saved as
            // the session until the profile is completed.
            assertEquals("", ContextHelper.getUserToken(starter));

            Activity profile = Robolectric.buildActivity(SocialUserUpdateActivity.class, update).setup().get();
            type(profile, R.id.oauthUserEmail, "gina@example.com");
            type(profile, R.id.oauthUserMsisdn, "+12025550166");
            profile.findViewById(R.id.updateOauthUser).performClick();
            started(BusinessStoresActivity.class);
            assertEquals(token, ContextHelper.getUserToken(profile));
        } finally {
            GoogleSignIn.setAccount(null, null);
        }
    }

    @Test
    public void accessVerificationChecksThePinOfTheStoredNumber() {
        Context app = RuntimeEnvironment.getApplication();
        // The state a returning user would have: a preferred store, and a stored number still
        // pending verification.
        ContextHelper.saveBusinessPreferredStore(app, "1001-DT");
        NumberStatus pending = new NumberStatus();
        pending.setMobileNumber("+12025550155");
        pending.setStatus(NumberStatus.Status.PENDING_VERIFICATION);
        ContextHelper.storeUserNumber(app, new Gson().toJson(pending));

        AccessVerificationActivity access = Robolectric.buildActivity(AccessVerificationActivity.class).setup().get();
        access.findViewById(R.id.resendPinText).performClick();
        idleUntil("the new PIN", () -> Backend.msisdnCode("+12025550155") != null);
        String pin = Backend.msisdnCode("+12025550155");
        // The same guard as in the sign-up check: 1111 is typed when the real PIN is 0000,
        // otherwise 0000, so the first try is always wrong.
        type(access, R.id.pinEditText, pin.equals("0000") ? "1111" : "0000");
        access.findViewById(R.id.pinSubmitBtn).performClick();
        idleUntil("the refusal", () -> access.getString(R.string.access_verification_screen_incorrect_pin).equals(ShadowToast.getTextOfLatestToast()));

        type(access, R.id.pinEditText, pin);
        access.findViewById(R.id.pinSubmitBtn).performClick();
        started(MainActivity.class);
        // A correct PIN turns the stored number's status to VERIFIED and opens the main screen.
        assertEquals(NumberStatus.Status.VERIFIED, ContextHelper.retrieveUserNumber(access).getStatus());
    }

    // ---- helpers ----

    /** The launcher screen once the business is loaded (as after push registration) and its buttons show. */
    private static StarterActivity loadedStarter() {
        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
        // Tapping retry starts the business load. The wait ends when the normal button set is
        // visible and fails after ten seconds.
        starter.findViewById(R.id.starterScreenRetryBtn).performClick();
        idleUntil("the starter's buttons", () -> starter.findViewById(R.id.buttonSet).getVisibility() == View.VISIBLE);
        return starter;
    }

    /** Taps the store on the store list and waits for the main screen. */
    private static Activity pickStore(Activity stores, String name) {
        idleUntil("the store list", () -> withText(stores, name) != null);
        ((View) withText(stores, name).getParent()).performClick();
        started(MainActivity.class);
        return stores;
    }

    /** Waits for the app to start the given screen and returns the intent it used. */
    private static Intent started(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        idleUntil(screen.getSimpleName(), () -> {
            // The queue is read at application level, so activities started by any screen are
            // seen. Intents for other screens are consumed and dropped while waiting.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the screen the app started, with the app's intent. */
    private static <T extends Activity> T open(Class<T> screen) {
        // Fails with idleUntil's timeout if the app never starts this screen.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /**
     * Sets the text directly with no key events. A view that is not an EditText throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void fillSignUp(Activity signUp, String name, String email, String msisdn) {
        type(signUp, R.id.nameEditText, name);
        type(signUp, R.id.emailEditText, email);
        // Every sign-up uses the same password; only the name, email and number change between
        // calls.
        type(signUp, R.id.passwordEditText, "secret456");
        type(signUp, R.id.msisdnEditText, msisdn);
        signUp.findViewById(R.id.registerSubmitBtn).performClick();
    }

    private static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    private static TextView withText(View view, String text) {
        // contentEquals compares the String with any CharSequence the view holds, styled text
        // included. The search is depth-first in child order and returns the first match, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String seedUser(String field) {
        synchronized (Backend.class) {
            JsonObject ann = Backend.data().getAsJsonArray("users").get(0).getAsJsonObject();
            return ann.has(field) ? ann.get(field).getAsString() : null;
        }
    }
}
