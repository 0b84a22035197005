// Stand-in for hongyangAndroid okhttputils (com.zhy:okhttputils): callback saving the body to a file.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** Writes the response body to destFileDir/destFileName and hands back that file. */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create folder " + dir.getAbsolutePath());
        }
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        try (InputStream is = response.body().byteStream();
             OutputStream fos = new FileOutputStream(file)) {
            int len;
            // The copy reports no progress, unlike the okhttputils FileCallBack, which calls
            // inProgress while writing.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        }
        return file;
    }
}
