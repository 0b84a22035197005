/*
 * Saves app data to storage and shares it with other apps. It writes drawables and bitmaps as
 * JPEG, encodes a bitmap into an MP4 through SequenceEncoderMp4, and appends and reads back
 * Java-serialized strings. It also produces time-stamped TXT, PDF (text or images, via iText) and
 * Word files, copies assets into the cache, and opens share choosers for one or many files. Most
 * methods first pick the external cache if storage is mounted, else the internal cache, and store
 * it in the static CacheRoot, which each of them overwrites before use. Failures are printed and
 * reported as false, "" or null instead of being thrown.
 */
package com.quameno.ocking.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.CloseUtils;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.base.Constants;
import com.quameno.ocking.views.SequenceEncoderMp4;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileScreenUtil {
    /**
     * Holds the cache directory chosen by the most recent call; each method that reads it assigns
     * it first, so no call depends on an earlier one.
     */
    private static File CacheRoot;

    // 创建文件夹
    public static void createDirectory() {
        File directory = new File(Constants.ROOT_FOLDER);
        if (!directory.exists()) {
            // mkdirs also creates any missing parent folders; its result is not checked.
            directory.mkdirs();
        }
    }

    // 存储图像（Drawable---->本地）
    public static boolean drawableSaveToDirectory(int resId, String fileName) {
        File jpegFile = new File(Constants.ROOT_FOLDER, fileName);

        // An existing file counts as success and is not rewritten, so a changed resource saved
        // under the same name keeps the old image.
        if (jpegFile.exists()) {
            return true;
        }

        Drawable drawable = MyApplication.getInstance().getResources().getDrawable(resId);
        if (drawable == null) {
            return false;
        }

        //通过Drawable----》Bitmap
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return false;
        }

        //把Bitmap存储
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(jpegFile);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    // 将图片编码为视频
    public static boolean bitmapToVideo(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        try {
            // The output path is fixed, so each call overwrites the same video file.
            File tempname = new File(Constants.QUIET_VIDEO_PATH); //文件路径

            if (!tempname.exists()) {
                tempname.createNewFile();
            }

            SequenceEncoderMp4 encoder = new SequenceEncoderMp4(tempname);

            // The loop runs once, so the video holds a single frame of the bitmap.
            for (int i = 0; i < 1; i++) {
                encoder.encodeImage(bitmap);
            }
            // Finalize the encoding
            encoder.finish();

            return true;
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }
    }

    /************************** 序列化存储(json写入、读取)**********************************/
    // 写序列化——---数据是json格式，append：true（追加）、false（覆盖）
    public static void writeJson(Context context, String strJson, String fileName, boolean append) {
        // Same storage choice as in readJson, so both resolve fileName in the same directory
        // whenever the storage state is unchanged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot = context.getExternalCacheDir();  //外部存储空间
        } else {
            CacheRoot = context.getCacheDir();          //内部存储空间
        }

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File file = new File(CacheRoot, fileName);

            boolean isExist = file.exists();

            // With append true, writes start at the end of the file; with false, the file is
            // replaced and ends up holding only this one record.
            fos = new FileOutputStream(file, append);

            // The ObjectOutputStream constructor writes the 4-byte serialization stream header to
            // fos at once.
            oos = new ObjectOutputStream(fos);

            // When appending to an existing file, cutting the fresh header leaves one header for
            // the whole file. readJson can then read every record through a single
            // ObjectInputStream; a second header in mid-stream would make readObject fail.
            if (append && isExist) {
                // 追加时去掉新写入的流头（4字节）
                FileChannel fileChannel = fos.getChannel();
                fileChannel.truncate(fileChannel.position() - 4);
            }

            // Each call adds exactly one String record.
            oos.writeObject(strJson);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 读序列化---return数据是json格式
    public static List<String> readJson(Context context, String fileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot = context.getExternalCacheDir();  //外部存储空间
        } else {
            CacheRoot = context.getCacheDir();          //内部存储空间
        }

        List<String> data = new ArrayList<>();
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            File file = new File(CacheRoot, fileName);

            // A missing file gives null, which differs from the empty list returned for a file
            // that holds no records.
            if (!file.exists()) {
                return null;
            }

            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // Reads records until the underlying file has no bytes left; every record must be a
            // String or the cast throws.
            while (fis.available() > 0) {
                String info = (String) ois.readObject();
                data.add(info);
            }
            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an exception, and returns whatever records were read before the
        // failure.
        return data;
    }

    /*************************** 存储TXT、PDF、WORD**********************************/
    // 存储TXT文件
    public static String writeTxtToFile(Context context, String content) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot = context.getExternalCacheDir();  //外部存储空间
        } else {
            CacheRoot = context.getCacheDir();          //内部存储空间
        }

        // The name comes from the current time text. If two calls produce the same text, the
        // second appends to the first file, because the write starts at its end.
        String fileName = "/" + DatePickerUtil.getCurrentTime2() + "-万能扫描助手.txt";
        String strcontent = content + "\r\n";
        try {
            File file = new File(CacheRoot, fileName);
            // Mode "rwd" writes file content through to storage on each write.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            raf.write(strcontent.getBytes());
            raf.close();

            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure gives an empty string instead of a path.
            return "";
        }
    }

    // 存储PDF文件
    public static String writePdfToFile(Context context, String content) {
        String fileName;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot = context.getExternalCacheDir();  //外部存储空间
        } else {
            CacheRoot = context.getCacheDir();          //内部存储空间
        }

        fileName = "/" + DatePickerUtil.getCurrentTime2() + "-万能扫描助手.pdf";
        String strcontent = content + "\r\n";
        String pdfName = CacheRoot.getAbsolutePath() + fileName;

        try {
            Document doc = new Document(PageSize.A4);
            FileOutputStream fops = new FileOutputStream(pdfName);
            PdfWriter writer = PdfWriter.getInstance(doc, fops);
            // 添加文档内容
            doc.open();

            // iText's STSongStd-Light font with the UniGB-UCS2-H encoding lets Chinese text
            // render. The false argument means the font is not embedded in the PDF.
            BaseFont bf = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
            Font itext_font = new Font(bf, 14, Font.NORMAL);

            doc.add(new Paragraph(strcontent, itext_font));
            // Closing the Document writes out the finished PDF through the PdfWriter.
            doc.close();
            fops.flush();
            fops.close();

            return pdfName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // 存储WORD文件
    public static String writeWordToFile(Context context, String content) {
        String fileName;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot = context.getExternalCacheDir();  //外部存储空间
        } else {
            CacheRoot = context.getCacheDir();          //内部存储空间
        }

        fileName = "/" + DatePickerUtil.getCurrentTime2() + "-万能扫描助手.doc";
        String strcontent = content + "\r\n";
        String docName = CacheRoot.getAbsolutePath() + fileName;
        try {
            // The content goes under the key "name" of the "moni" template passed to
            // WordGenerator.createDoc.
            Map datas = new HashMap<String, String>();

            // 换行替换为Word的换行标记
            datas.put("name", strcontent.replace("\r\n", "<w:br/>"));

            WordGenerator.createDoc(context, datas, "moni", docName);

            return docName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    //打开文件---文件（txt,jpg,png,pdf...等）
    public static boolean openFileByApp(Context context, File file) {
        try {
            // A null or missing file shows a toast and returns false without starting any
            // activity.
            if (file == null || !file.exists()) {
                Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //大于Build.VERSION_CODES.M
                Uri data = FileProvider.getUriForFile(context, "com.quameno.ocking.js.fileprovider", file);

                // 赋予该文件所对应的URI的读取权限
                context.grantUriPermission("com.quameno.ocking", data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, data);
            } else {
                // Before Android 7, a plain file URI can be shared directly.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }

            // The test looks at the whole path, so ".jpg" or ".png" anywhere in it, even in a
            // folder name, selects the image type; everything else goes out as generic binary.
            if (file.getAbsolutePath().contains(".jpg") || file.getAbsolutePath().contains(".png")) {
                intent.setType("image/*");
            } else {
                //设置你的intent的mimetype属性
                intent.setType("application/octet-stream");
            }

            // 以新任务方式启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 授予临时读取 uri 的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // A chooser is shown instead of a default app; FLAG_ACTIVITY_NEW_TASK allows starting
            // it from a non-Activity context.
            context.startActivity(Intent.createChooser(intent, "分享文件"));

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    //打开文件---文件列表
    public static boolean openFileListByApp(Context context, List<File> fileList) {
        try {
            // A null or empty list shows the same toast and returns false.
            if (fileList == null || fileList.size() <= 0) {
                Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();

                return false;
            }

            ArrayList<Uri> imageUris = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //大于Build.VERSION_CODES.M
                // Every file must lie under a path the FileProvider is configured for, or
                // getUriForFile throws and the method returns false.
                for (File file : fileList) {
                    Uri data = FileProvider.getUriForFile(context, "com.quameno.ocking.js.fileprovider", file);

                    // Shared by the FileProvider URI: newer MediaStore refuses new rows by path (_data).
                    imageUris.add(data);
                }

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            } else {
                // Before Android 7, each file is shared through its MediaStore image URI, which
                // getImageContentUri looks up or inserts.
                for (File file : fileList) {
                    imageUris.add(FileScreenUtil.getImageContentUri(context, file));
                }

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            }

            // Only the first file decides the MIME type, so a mixed list takes the type of its
            // first entry.
            if (fileList.get(0).getAbsolutePath().contains(".jpg") || fileList.get(0).getAbsolutePath().contains(".png")) {
                intent.setType("image/*");
            } else {
                //设置你的intent的mimetype属性
                intent.setType("application/octet-stream");
            }

            // 以新任务方式启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 授予临时读取 uri 的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(Intent.createChooser(intent, "分享文件"));

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    // 多张图片存储PDF
    public static String manyImageToPdf(Context context, List<String> imageList) {
        String fileName;
        String pdfName;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot = context.getExternalCacheDir();  //外部存储空间
        } else {
            CacheRoot = context.getCacheDir();          //内部存储空间
        }

        // The name comes from the current time text, so calls that produce the same text overwrite
        // the same PDF.
        fileName = "/" + DatePickerUtil.getCurrentTime2() + "_文件扫描.pdf";
        pdfName = CacheRoot.getAbsolutePath() + fileName;

        FileOutputStream fops = null;
        try {
            Document doc = new Document(PageSize.A4);
            fops = new FileOutputStream(pdfName);
            PdfWriter writer = PdfWriter.getInstance(doc, fops);
            // 添加文档内容
            doc.open();

            // Each image path becomes one page.
            for (int i = 0; i < imageList.size(); i++) {
                Image image = Image.getInstance(imageList.get(i));

                // Scales to fit a box of A4 divided by 1.4, keeping the aspect ratio. A4 is 595 x
                // 842 points, so the box is about 425 x 601. A 1000 x 1000 image becomes 425 x 425
                // and is placed at x = (595 - 425) / 2 = 85, y = (842 - 425) / 2 = 208.5, centred
                // on the page.
                image.scaleToFit(PageSize.A4.getWidth() / 1.4f, PageSize.A4.getHeight() / 1.4f);
                image.setAbsolutePosition((PageSize.A4.getWidth() - image.getScaledWidth()) / 2, (PageSize.A4.getHeight() - image.getScaledHeight()) / 2);

                doc.add(image);

                // A new page is started only between images, so no blank page follows the last
                // one.
                if (i < imageList.size() - 1) {
                    doc.newPage();
                }
            }

            doc.close();
            fops.flush();
            fops.close();  //关闭

            // Returns the full path of the finished PDF; every failure path ends with "".
            return pdfName;
        } catch (Exception e) {
            e.printStackTrace();
            // A picture that can't be read leaves no open stream and no partial PDF behind.
            CloseUtils.closeIO(fops);
            new File(pdfName).delete();
        }

        return "";
    }

    //转化uri
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();

        // Looks up the MediaStore row whose stored file path (DATA) equals the file's absolute
        // path, fetching only its _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);

        Uri baseUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // The content URI is built by appending the row id to the external images URI.
                baseUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
            }

            cursor.close();
        }

        // A file not yet indexed gets a new MediaStore row for its path. The URI of that row is
        // returned, and it can be null if the provider returns none.
        if (baseUri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);

            baseUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return baseUri;
    }

    /*****************************复制assets目录下的文件到手机存储器中************************************************/
    public static String copyAssetGetFilePath(Context context, String sourceFileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot = context.getExternalCacheDir();  //外部存储空间
        } else {
            CacheRoot = context.getCacheDir();          //内部存储空间
        }

        // The cached copy has the same name as the asset.
        File f = new File(CacheRoot, sourceFileName);

        if (!f.exists()) {
            try {
                // If createNewFile reports it could not create the file, the method returns null
                // and copies nothing.
                if (!f.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();

                return null;
            }
        } else {
            // Any existing copy longer than 10 bytes is reused as is, so a changed asset is not
            // copied again. A file of 10 bytes or less is overwritten with a fresh copy.
            if (f.length() > 10) {  // 表示已经写入一次
                return f.getPath();
            }
        }

        try {
            InputStream is = context.getAssets().open(sourceFileName);
            FileOutputStream fos = new FileOutputStream(f);

            // Copies in 1 KiB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();

            // A failed copy returns null; the created file may be left behind.
            return null;
        }

        return f.getPath();
    }

    /*******************************存储图片文件*********************************/
    public static String saveBitmapToImgFile(Context context, Bitmap bm) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot = context.getExternalCacheDir();  //外部存储空间
        } else {
            CacheRoot = context.getCacheDir();          //内部存储空间
        }

        // The name comes from the current time text, so two saves that produce the same text write
        // to the same file.
        String fileName = "/" + DatePickerUtil.getCurrentTime2() + "_证件扫描.jpg";
        String docName = CacheRoot.getAbsolutePath() + fileName;
        // A null bitmap returns "" before any file is opened.
        if (bm == null) {
            return "";
        }

        try {
            //存储至本地
            FileOutputStream out = new FileOutputStream(docName);
            //保存质量为100%
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();

            return docName;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    // 获取缓存目录
    public static String getCachePath(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot = context.getExternalCacheDir();  //外部存储空间
        } else {
            CacheRoot = context.getCacheDir();          //内部存储空间
        }

        // Returns the absolute path of the cache directory chosen just above.
        return CacheRoot.getAbsolutePath();
    }
}
