package app.auth.report;

import app.auth.token.TokenManager;

import com.nirvana.prd.sms.auth.Tokens;
import com.nirvana.tools.logger.upload.ACMUploadChannel;

/**
 * Lets the SmsAuth loggers upload with the sts token the TokenManager holds. Uploads are only
 * authorised while that token is valid; the channel never triggers a token update itself.
 */
public class ReportChannel implements ACMUploadChannel {

    private final TokenManager tokenManager;

    public ReportChannel(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public String getUploadToken() {
        if (tokenManager == null) {
            return null;
        }
        Tokens tokens = tokenManager.getValidTokens();
        return tokens == null ? null : tokens.getStsToken();
    }
}
