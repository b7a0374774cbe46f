/*
 * Client for the user's cloud account on one server domain, with one shared instance per domain.
 * saveWebInfoAndLogin stores the account a cloud page passes in its URL, and login trades it for a
 * token kept in memory, which isLogined checks. The did, name and password set here go into the
 * binding request and into the query of every page URL, while the is*Url checks let a WebView host
 * recognise pages of this domain. Results come back on the main thread.
 */
package com.lorsatec.sdk.cloud.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The cloud account of the user, one per server domain: sign-in with the account the cloud web
 * pages hand back, DID binding, and the URLs of those pages.
 */
public class JswOmgWebController {
    private static final Map<String, JswOmgWebController> controllers = new HashMap<>();

    private final Context context;
    private final String domain;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnOmgWebListener listener;
    /**
     * Null means signed out; only a successful login sets it and logout clears it. Volatile
     * because the login thread writes it.
     */
    private volatile String token;
    private String did = "";
    private String name = "";
    private String password = "";
    /**
     * Both Google values are "" until a login reply supplies them; optString also gives "" when a
     * field is absent.
     */
    private String googleClientId = "";
    private String googleClientSecret = "";

    private JswOmgWebController(Context context, String domain) {
        // The application context is kept because instances live in a static map.
        this.context = context.getApplicationContext();
        this.domain = domain;
    }

    public static synchronized JswOmgWebController getWebController(Context context, String domain) {
        JswOmgWebController c = controllers.get(domain);
        if (c == null) {
            c = new JswOmgWebController(context, domain);
            controllers.put(domain, c);
        }
        return c;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("omg_web_" + Uri.encode(domain), Context.MODE_PRIVATE);
    }

    public void setListener(OnOmgWebListener listener) {
        this.listener = listener;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isLogined() {
        return token != null;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public String getGoogleClientSecret() {
        return googleClientSecret;
    }

    /** Keeps the account that a cloud page passed in its URL (user, password), then signs in. */
    public void saveWebInfoAndLogin(String url) {
        Uri uri = Uri.parse(url);
        String user = uri.getQueryParameter("user");
        // Without "user" the stored account is kept and login still runs. A missing password is
        // read back as "".
        if (user != null) {
            prefs().edit().putString("user", user).putString("password", uri.getQueryParameter("password")).apply();
        }
        login();
    }

    public void login() {
        final String user = prefs().getString("user", null);
        final String pwd = prefs().getString("password", "");
        final OnOmgWebListener l = listener;
        // Without a stored account the call fails with NO_ACCOUNT and makes no network request.
        if (user == null) {
            fail(l, JswOmgWebFailEnum.NO_ACCOUNT);
            return;
        }
        new Thread(() -> {
            try {
                JSONObject o = new JSONObject(JswHttp.post(domain + "/api/login", JswHttp.form("user", user, "password", pwd)));
                googleClientId = o.optString("google_client_id");
                googleClientSecret = o.optString("google_client_secret");
                // A reply without "token" throws and ends as SERVER_ERROR.
                token = o.getString("token");
                if (l != null) {
                    mainHandler.post(l::onLoginSuccess);
                }
            } catch (JswHttp.StatusException e) {
                // StatusException is an IOException, so it is caught first: 401 gives
                // WRONG_ACCOUNT and other statuses SERVER_ERROR. Other I/O errors give
                // NETWORK_ERROR, and JSON errors SERVER_ERROR.
                fail(l, e.status == 401 ? JswOmgWebFailEnum.WRONG_ACCOUNT : JswOmgWebFailEnum.SERVER_ERROR);
            } catch (IOException e) {
                fail(l, JswOmgWebFailEnum.NETWORK_ERROR);
            } catch (Exception e) {
                fail(l, JswOmgWebFailEnum.SERVER_ERROR);
            }
        }).start();
    }

    private void fail(OnOmgWebListener l, JswOmgWebFailEnum e) {
        if (l != null) {
            mainHandler.post(() -> l.onLoginFail(e));
        }
    }

    public void logout() {
        token = null;
        // Clearing the stored account means the next login fails with NO_ACCOUNT until a page
        // passes an account again.
        prefs().edit().clear().apply();
    }

    /** Binds the DID set here to the signed-in account, with its current name and password. */
    public void editDid() {
        final String t = token;
        // Built on the caller's thread, so later setDid or setName calls do not change this
        // request. A null token is sent empty, and errors are only printed.
        final String form = JswHttp.form("token", t, "did", did, "name", name, "password", password);
        new Thread(() -> {
            try {
                JswHttp.post(domain + "/api/did/edit", form);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void getDIDStatus(final OnGetDIDStatusListener l) {
        // The DID is taken now; this request sends no token.
        final String url = domain + "/api/did/status?" + JswHttp.form("did", did);
        new Thread(() -> {
            int type;
            DIDStatus status;
            try {
                JSONObject o = new JSONObject(JswHttp.get(url));
                status = new DIDStatus(o.optInt("drive_type", -1), o.optString("access_token"),
                        o.optString("refresh_token"), o.optString("expire_date"));
                // drive_type when "bound" is true, -1 when not bound; any error below gives -3.
                // Example: {"bound":true,"drive_type":0} gives 0.
                type = o.optBoolean("bound") ? status.getDriveType() : -1;
            } catch (Exception e) {
                type = -3;
                status = new DIDStatus(-1, "", "", "");
            }
            final int t = type;
            final DIDStatus s = status;
            // l is always called, on the main thread, with a non-null status.
            mainHandler.post(() -> l.onResponse(t, s));
        }).start();
    }

    private String page(String path) {
        return domain + path + "?" + JswHttp.form("did", did, "name", name, "password", password);
    }

    public String getAccountUrl() {
        return page("/account");
    }

    public String getCloudServiceLoginUrl() {
        return page("/login/setup");
    }

    public String getAdvSettingLoginUrl() {
        return page("/login/setting");
    }

    public String getWappAdvSettingLoginUrl() {
        return page("/wapp/login/setting");
    }

    public String getDevListUrl() {
        return page("/devlist");
    }

    public String getWappDevListUrl() {
        return page("/wapp/devlist");
    }

    public boolean isInDomain(String url) {
        return url != null && url.startsWith(domain) && (url.length() == domain.length() || domain.endsWith("/")
                || "/?#".indexOf(url.charAt(domain.length())) >= 0);
    }

    public boolean isCloudSetupDoneUrl(String url) {
        // A plain prefix test, so a query or further path after "/setup/done" still matches.
        return url != null && url.startsWith(domain + "/setup/done");
    }

    public boolean isCloudSetupLaterUrl(String url) {
        return url != null && url.startsWith(domain + "/setup/later");
    }

    public boolean isCloseWebViewUrl(String url) {
        return url != null && url.startsWith(domain + "/close");
    }

    public boolean isOmgDevListUrl(String url) {
        // "/wapp/devlist" URLs do not match here; isWappDevListUrl checks them.
        return url != null && url.startsWith(domain + "/devlist");
    }

    public boolean isWappDevListUrl(String url) {
        return url != null && url.startsWith(domain + "/wapp/devlist");
    }
}
