/*
 * Copies an asset file, or a whole asset directory tree, out of the app's assets to a path on the
 * file system, recursing once per directory entry.
 */
package co.taldevex.client.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    //从assets递归拷贝文件或目录到目标路径
    public static void Assets2Sd(Context mCon,String SrcFile,String DesFile){
        InputStream mIs = null;
        FileOutputStream mFos = null;
        try {
            String sFiles[] = mCon.getAssets().list(SrcFile);
            // An empty listing is taken as a single file and streamed over in 1 KB chunks.
            if (sFiles.length <=0){
                mIs = mCon.getAssets().open(SrcFile);
                mFos = new FileOutputStream(new File(DesFile));
                byte buffer[] = new byte[1024];
                int count = 0;
                while ((count = mIs.read(buffer)) != -1){
                    mFos.write(buffer,0,count);
                }
                mFos.flush();
                mIs.close();
                mFos.close();
            }else{
                File sDir = new File(DesFile);
                // The target directory is created first so each child's output file has a parent.
                // For example, a child "index.html" of "web" goes to DesFile + "/index.html".
                sDir.mkdirs();
                for (String filename : sFiles){
                    Assets2Sd(mCon, SrcFile + "/" + filename, DesFile +"/"+ filename);
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers get no result. Each recursive call
            // catches its own errors, so one failing child does not stop its siblings.
            e.printStackTrace();
        } finally {
            // A failed copy closes its streams too.
            try {
                if (mIs != null) {
                    mIs.close();
                }
                if (mFos != null) {
                    mFos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
