/*
 * Keeps an in-memory Tokens object, fills it at startup from an encrypted preference cache, and
 * renews it through a pluggable TokenUpdater when it is near expiry. Loading and the refresh after
 * setTokenUpdater are posted to a named worker. fetchTokens, by contrast, calls the updater inline
 * while holding the instance lock. Tokens that pass the freshness check after an update are saved
 * back to the cache, encrypted with a key built from the package name and signature.
 */
package app.auth.token;

import android.content.Context;
import android.text.TextUtils;

import com.nirvana.prd.sms.auth.TokenUpdater;
import com.nirvana.prd.sms.auth.Tokens;
import com.nirvana.prd.sms.auth.utils.PackageUtils;
import com.nirvana.tools.cache.CacheHandler;
import com.nirvana.tools.cache.CacheManager;
import com.nirvana.tools.cache.SharedPreferenceTemplate;
import com.nirvana.tools.core.CryptUtil;
import com.nirvana.tools.core.ExecutorManager;
import com.nirvana.tools.core.Worker;
import com.nirvana.tools.jsoner.JSONUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {

    public Context context;
    public String appId;
    public String cacheKey = null;
    public CacheManager cacheManager;
    public CacheHandler cacheHandler;

    public Worker worker = null;

    public volatile Tokens tokens = new Tokens();
    /**
     * 返回当前仍有效的sts tokens，无效时返回null
     */
    public synchronized Tokens getValidTokens() {
        // Only the STS token and the shared expiry are checked, with a 20 s margin: expiry 30000
        // ms away returns the tokens, while 15000 ms away returns null.
        boolean queryNew = tokens != null &&
                !TextUtils.isEmpty(tokens.getStsToken())
                && (tokens.getExpiredTimeMills() - System.currentTimeMillis() > 20000L);
        return queryNew ? tokens : null;
    }

    public TokenUpdater updater = null;

    public TokenManager(Context context, String appId, String coreWorkerName) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.cacheManager = CacheManager.getInstance(this.context);
        // The handler key is random for each instance, whereas the storage name given to the
        // template is fixed for each appId.
        this.cacheKey = "SMS_AUTH.TokenManger_" + UUID.randomUUID().toString();
        this.cacheHandler = cacheManager.registerCacheHandler(cacheKey,
                new SharedPreferenceTemplate(1, false,
                        "AUTH_APP_INFO",
                        "SMS_AUTH.TokenManger_" + this.appId));
        worker = ExecutorManager.getInstance().getWorker(coreWorkerName);
        // Construction fails if getWorker returns null for the given name.
        if (worker == null) {
            throw new IllegalStateException("Core worker not exist");
        }
        // Loading runs on the worker, so tokens may still hold defaults right after the
        // constructor returns.
        worker.post(this::loadTokens);
    }

    public void setTokenUpdater(TokenUpdater updater) {
        this.updater = updater;
        // Setting an updater also schedules refreshTokens on the worker, which calls the updater
        // only when hasFreshTokens fails with a 10-minute buffer.
        worker.post(this::refreshTokens);
    }

    public void saveTokens(Tokens tokens) {
        // The tokens are serialized to JSON, then 3DES-encrypted and Base64-encoded with package
        // name plus signature as the key, which loadTokens reuses. Any failure is printed, and
        // nothing is saved.
        String tokenString = JSONUtils.toJson(tokens, null).toString();
        if (TextUtils.isEmpty(tokenString)) {
            return;
        }
        try {
            tokenString = CryptUtil.encryptBy3DesAndBase64(
                    tokenString,
                    PackageUtils.getPackageName(context) + PackageUtils.getSign(context)
            );
            cacheHandler.save(tokenString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查token是否过期
     */
    public boolean hasFreshTokens(long bufferTimeMills) {
        // A null field, which a failed update can leave behind, counts as not fresh.
        if (tokens == null) {
            return false;
        }
        // 判断sts token是否过期
        boolean stsTokenExpired = !TextUtils.isEmpty(tokens.getStsToken()) &&
                (tokens.getExpiredTimeMills() - System.currentTimeMillis() > bufferTimeMills);
        // 判断biz token是否过期
        boolean bizTokenExpired = !TextUtils.isEmpty(tokens.getBizToken()) &&
                (tokens.getExpiredTimeMills() - System.currentTimeMillis() > bufferTimeMills);
        // 判断id和key是否为空
        boolean idKeyNotEmpty = !TextUtils.isEmpty(tokens.getAccessKeyId()) &&
                !TextUtils.isEmpty(tokens.getAccessKeySecret());
        // Both tokens share one expiry time, so the two expiry flags differ only in which token
        // must be non-empty. The result needs all four fields and an expiry beyond the buffer;
        // with a buffer of 600000 and expiry 300000 ms away, it is false.
        return (stsTokenExpired && bizTokenExpired && idKeyNotEmpty);
    }

    /**
     * 返回有效的tokens，必要时通过updater更新并保存到本地缓存
     */
    public synchronized Tokens fetchTokens() {
        // The updater is read once into a local, and the lock is held for the whole call,
        // including updateToken.
        final TokenUpdater updater = TokenManager.this.updater;
        if (hasFreshTokens(20000L)) {
            tokens.setFromCache(true);
            return tokens;
        }
        if (updater != null) {
            // The field is replaced by whatever the updater returns, even null or stale. Only a
            // result that passes the 20 s freshness check is saved and returned; otherwise the
            // method returns null.
            tokens = updater.updateToken();
            if (tokens != null) {
                tokens.setFromCache(false);
                if (hasFreshTokens(20000L)) {
                    saveTokens(tokens);
                    return tokens;
                }
            }
        }
        return null;
    }

    /**
     * tokens剩余有效期不足10分钟时通过updater刷新
     */
    public final synchronized void refreshTokens() {
        final TokenUpdater updater = TokenManager.this.updater;

        // The 600000 ms buffer renews tokens earlier than fetchTokens' 20 s buffer, but saving
        // still uses the 20 s check. A null result fails hasFreshTokens, so nothing is saved.
        if (!hasFreshTokens(600000L) && updater != null) {
            tokens = updater.updateToken();
            if (hasFreshTokens(20000L)) {
                saveTokens(tokens);
            }
        }
    }

    public void loadTokens() {
        String tokenString = cacheHandler.load();
        try {
            if (!TextUtils.isEmpty(tokenString)) {
                tokenString = CryptUtil.decryptBy3DesAndBase64(
                        tokenString,
                        PackageUtils.getPackageName(context) + PackageUtils.getSign(context)
                );
                JSONObject tokensObj = new JSONObject(tokenString);
                // Fills the existing tokens object in place. An empty cache leaves its fields as
                // they were, and a decrypt or parse failure is printed before any field is
                // touched.
                JSONUtils.fromJson(tokensObj, tokens, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
