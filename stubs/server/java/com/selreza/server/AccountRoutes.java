// Replacement for the app's backend: accounts - register, log in (by password or a social
// login), log out, reset a forgotten password.
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import static com.selreza.server.Store.str;

final class AccountRoutes {
    private AccountRoutes() {
    }

    /**
     * Binds the account paths to the handlers below, all sharing the one Store taken from
     * s.store(). Logout passes the request's token to db.logout and answers an empty ok object
     * whatever that call finds.
     */
    static void register(SelrezaServer s) {
        Store db = s.store();
        s.route("api/user/reg", r -> reg(db, r));
        s.route("api/user/login", r -> login(db, r));
        s.route("api/user/login3rd", r -> login3rd(db, r));
        s.route("api/user/logout", r -> {
            db.logout(r.token());
            return Reply.ok(new JsonObject());
        });
        s.route("GET api/user?list=sendemail", r -> sendEmail(db, r));
        s.route("GET api/user?list=checkcode", r -> checkCode(db, r));
        s.route("GET api/user?list=pwd", r -> newPassword(db, r));
    }

    /**
     * ForgetSendEmailRequestModel (username): "mails" a code to a registered account by logging it
     * and keeping it in the table resetcodes (username, code); data.id tells the app it went out.
     */
    private static JsonObject sendEmail(Store db, Req r) {
        // The name is trimmed, so " bob" and "bob" are one account. An unknown account is refused
        // before the lock, and no code row is written for it.
        String account = r.p("username").trim();
        if (db.find("users", "account", account) == null) {
            return Reply.error(1, "该账号未注册");
        }
        // Removing the old code and adding the new one happen under db's monitor. Among the
        // callers in this class, that leaves one code row per username.
        synchronized (db) {
            JsonObject old = db.find("resetcodes", "username", account);
            if (old != null) {
                db.remove("resetcodes", str(old, "id"));
            }
            JsonObject c = new JsonObject();
            c.addProperty("username", account);
            // nextInt(10000) gives 0..9999, and %04d pads it to four digits: 42 becomes "0042".
            c.addProperty("code", String.format("%04d", new Random().nextInt(10000)));
            db.add("resetcodes", c);
            System.out.println("SelrezaServer: e-mail code for " + account + ": " + str(c, "code"));
            JsonObject data = new JsonObject();
            // The id is read back from c after db.add, so data.id carries whatever id the store
            // gave the row.
            data.addProperty("id", str(c, "id"));
            return Reply.obj(data);
        }
    }

    /** ForgetPasswordYzRequestModel (username, code): data.succ when the code is the one sent. */
    private static JsonObject checkCode(Store db, Req r) {
        // A match leaves the code row in place, so the same code keeps checking until sendEmail
        // replaces it.
        JsonObject c = db.find("resetcodes", "username", r.p("username").trim());
        // An empty code is refused outright. Only the sent code is trimmed; the stored one is
        // already four digits.
        if (c == null || r.p("code").isEmpty() || !str(c, "code").equals(r.p("code").trim())) {
            return Reply.error(1, "验证码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("succ", "验证成功");
        return Reply.obj(data);
    }

    /** ForgetPasswordRequestModel (username, password): the account's new password. */
    private static JsonObject newPassword(Store db, Req r) {
        // The username is trimmed for the lookup. The password is stored exactly as sent, spaces
        // included.
        JsonObject u = db.find("users", "account", r.p("username").trim());
        if (u == null || r.p("password").isEmpty()) {
            return Reply.error(1, "密码修改失败");
        }
        synchronized (db) {
            u.addProperty("password", r.p("password"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("succ", "密码修改成功");
        return Reply.obj(data);
    }

    /** RegRequestModel: uname, x_auth_username, x_auth_password; a taken account is refused. */
    private static JsonObject reg(Store db, Req r) {
        // The account name is trimmed but the password is not, so " a" registers the account "a".
        String account = r.p("x_auth_username").trim();
        if (account.isEmpty() || r.p("x_auth_password").isEmpty()) {
            return Reply.error(1, "请输入账号和密码");
        }
        // The taken-account check and the insert sit in one block on db. Two reg requests for the
        // same account therefore cannot both pass the find.
        synchronized (db) {
            if (db.find("users", "account", account) != null) {
                return Reply.error(1, "该账号已被注册");
            }
            JsonObject u = new JsonObject();
            // An empty uname falls back to the account name.
            u.addProperty("uname", r.p("uname").isEmpty() ? account : r.p("uname"));
            u.addProperty("account", account);
            u.addProperty("password", r.p("x_auth_password"));
            // follows starts empty; account() reports its size as concern.
            u.add("follows", new JsonArray());
            return Reply.obj(account(db, db.add("users", u)));
        }
    }

    /** LoginRequestModel: x_auth_username + x_auth_password must match a registered account. */
    private static JsonObject login(Store db, Req r) {
        JsonObject u = db.find("users", "account", r.p("x_auth_username").trim());
        // A stored password that reads back empty is refused even when the request's password is
        // empty too.
        if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(r.p("x_auth_password"))) {
            return Reply.error(1, "账号或密码错误");
        }
        return Reply.obj(account(db, u));
    }

    /**
     * LoginBy3rdRequestModel: type (1/2/3) + unionid or userid name one outside account; the
     * first login makes a user from name, header, location, gender, desc.
     */
    private static JsonObject login3rd(Store db, Req r) {
        // unionid wins over userid. The key is type and id joined by a colon: type 2 with unionid
        // "abc" gives "2:abc".
        String who = r.p("unionid").isEmpty() ? r.p("userid") : r.p("unionid");
        if (r.p("type").isEmpty() || who.isEmpty()) {
            return Reply.error(1, "登录失败");
        }
        String third = r.p("type") + ":" + who;
        // Find-or-create runs under db's monitor, so one outside account does not get two user
        // rows from simultaneous first logins.
        synchronized (db) {
            JsonObject u = db.find("users", "third", third);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("uname", r.p("name"));
                u.addProperty("third", third);
                u.addProperty("header", r.p("header"));
                u.addProperty("location", r.p("location"));
                // A missing or unparsable gender is stored as 0 by r.i's default.
                u.addProperty("gender", r.i("gender", 0));
                u.addProperty("desc", r.p("desc"));
                u.add("follows", new JsonArray());
                db.add("users", u);
            }
            return Reply.obj(account(db, u));
        }
    }

    /** A new login of the user, as AccountModelItem reads it. */
    private static JsonObject account(Store db, JsonObject u) {
        // Each call starts a new login through db.login(uid). Calling it twice yields two tokens
        // for the same user.
        String uid = str(u, "id");
        JsonObject a = new JsonObject();
        a.addProperty("uid", uid);
        a.addProperty("uname", str(u, "uname"));
        a.addProperty("oauth_token", db.login(uid));
        // A UUID's 36 characters minus its four dashes leave a 32-character hex secret. It is not
        // kept anywhere in this method.
        a.addProperty("oauth_token_secret", UUID.randomUUID().toString().replace("-", ""));
        a.addProperty("fans", db.fans(uid));
        // concern is the length of the user's follows array, and 0 for a row without one.
        a.addProperty("concern", u.has("follows") ? u.getAsJsonArray("follows").size() : 0);
        a.addProperty("cookie", "");
        JsonObject ext = new JsonObject();
        ext.addProperty("header", db.img(str(u, "header")));
        // gender falls back to 0 when the row has none, as with some third-party rows.
        ext.addProperty("gender", u.has("gender") ? u.get("gender").getAsInt() : 0);
        ext.addProperty("desc", str(u, "desc"));
        ext.addProperty("location", str(u, "location"));
        a.add("extinfo", ext);
        return a;
    }
}
