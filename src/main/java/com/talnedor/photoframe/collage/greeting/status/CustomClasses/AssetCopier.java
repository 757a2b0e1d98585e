/*
 * Copies bundled asset files into the app's private files directory and, for frames, cakes and
 * patterns, records each copied path in PhotoDatabase. Each public method lists one asset folder,
 * makes the destination directory under getFilesDir(), and streams every listed file through
 * writeAsset. The frame, cake and pattern methods also save their destination directory under a
 * PrefsManager key on the first call. They update the matching database row for each image or
 * thumbnail, opening one PhotoDatabase per call and closing it in finally. Rows must already
 * exist, since only updates are issued.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    public static void copyStickerAssets(Context context){
        File assetDirectory = new File(String.valueOf(context.getFilesDir()),"stickers");
        if(!assetDirectory.exists()){
            assetDirectory.mkdir();
        }
        String[] files = null;
        try {
            files = context.getResources().getAssets().list("stickers");
            AssetManager assetManager = context.getAssets();

            // Stickers are rewritten on every call, with no existence check or .part file. Any
            // exception ends the loop and is only printed, so files after the failing one are not
            // copied.
            for(int i = 0; i < files.length; i++)
            {
                File outFile = new File(assetDirectory.getAbsolutePath(), files[i]);
                writeAsset(assetManager, "stickers/" + files[i], outFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyFrameAssets(Context context,String srcPath,String destPath){

        Log.i("Download",srcPath+" - copyFileToInternal");
        File assetDirectory = new File(String.valueOf(context.getFilesDir()),destPath);
        if(!assetDirectory.exists()){
            assetDirectory.mkdir();
        }
        // getPref returns "0" for a key never saved, so the directory is stored only on the first
        // call and later calls keep that first path.
        if (PrefsManager.getPref(context, "FramePath").equals("0")) {
            PrefsManager.savePref(context, "FramePath", assetDirectory.getAbsolutePath());
        }
        PhotoDatabase database = new PhotoDatabase(context);

        String[] files = null;
        try {
            files = context.getResources().getAssets().list(srcPath);
            AssetManager assetManager = context.getAssets();

            for (int i = 0; i < files.length; i++) {
                File outFile = new File(assetDirectory.getAbsolutePath(), files[i]);
                // The frame id and file kind are taken from fixed parts of the underscore-separated name
                String[] names = outFile.getName().split("_");
                // Example: a_b_12_img.png splits into four parts, so frame 12 gets its image path
                // and is marked downloaded, while a name ending in _thumb.jpg sets only the
                // thumbnail. A name with fewer than four parts, or a non-numeric id, throws here
                // and the catch below ends the whole loop. The row is updated whether or not the
                // copy below runs.
                if(names[3].equals("img.png")){
                    database.updateFrameImage(Integer.parseInt(names[2]), outFile.getAbsolutePath());
                }else if(names[3].equals("thumb.jpg")){
                    database.updateFrameThumb(Integer.parseInt(names[2]), outFile.getAbsolutePath());
                }
                // Files that are already present are kept, so repeated calls copy only what is
                // missing. Each copy is written under a ".part" name and renamed once complete, so
                // a copy cut short counts as missing.
                if(!outFile.exists()){
                    File partFile = new File(outFile.getAbsolutePath() + ".part");
                    writeAsset(assetManager, srcPath + "/" + files[i], partFile);
                    partFile.renameTo(outFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs in finally so the database opened above is released even when listing or
            // copying fails.
            database.close();
        }
    }

    public static void copyCakeAssets(Context context,String srcPath,String destPath){

        Log.i("Download",srcPath+" - copyFileToInternal");
        File outputDirectory = new File(String.valueOf(context.getFilesDir()),destPath);
        if(!outputDirectory.exists()){
            outputDirectory.mkdir();
        }
        // Same first-call rule as FramePath, under its own key.
        if (PrefsManager.getPref(context, "CakePath").equals("0")) {
            PrefsManager.savePref(context, "CakePath", outputDirectory.getAbsolutePath());
        }
        PhotoDatabase database = new PhotoDatabase(context);
        String[] files = null;
        try {
            files = context.getResources().getAssets().list(srcPath);
            AssetManager assetManager = context.getAssets();

            for (int i = 0; i < files.length; i++) {
                File outFile = new File(outputDirectory.getAbsolutePath(), files[i]);
                // The cake id and file kind are taken from fixed parts of the underscore-separated name
                String[] names = outFile.getName().split("_");
                // Cake names have one part fewer: c_5_img.png takes id 5 from names[1]. Cake
                // thumbnails end in thumb.png, not thumb.jpg.
                if(names[2].equals("img.png")){
                    database.updateCakeImage(Integer.parseInt(names[1]), outFile.getAbsolutePath());
                }else if(names[2].equals("thumb.png")){
                    database.updateCakeThumb(Integer.parseInt(names[1]), outFile.getAbsolutePath());
                }
                // Same skip-if-present and .part-then-rename copy as for frames.
                if(!outFile.exists()){
                    File partFile = new File(outFile.getAbsolutePath() + ".part");
                    writeAsset(assetManager, srcPath + "/" + files[i], partFile);
                    partFile.renameTo(outFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("msg",e.getMessage());
        }finally {
            database.close();
        }
    }


    public static void copyPatternAssets(Context context,String srcPath,String destPath){

        Log.i("Download",srcPath+" - copyFileToInternal");
        File outputDirectory = new File(String.valueOf(context.getFilesDir()),destPath);
        if(!outputDirectory.exists()){
            outputDirectory.mkdir();
        }
        if (PrefsManager.getPref(context, "PatternPath").equals("0")) {
            PrefsManager.savePref(context, "PatternPath", outputDirectory.getAbsolutePath());
        }
        PhotoDatabase database = new PhotoDatabase(context);
        String[] files = null;
        try {
            files = context.getResources().getAssets().list(srcPath);
            AssetManager assetManager = context.getAssets();

            for (int i = 0; i < files.length; i++) {
                File outFile = new File(outputDirectory.getAbsolutePath(), files[i]);
                // The pattern id and file kind are taken from fixed parts of the underscore-separated name
                String[] names = outFile.getName().split("_");
                // Pattern images end in bg.jpg rather than img.png: p_3_bg.jpg sets the image of
                // pattern 3 and marks it downloaded.
                if(names[2].equals("bg.jpg")){
                    database.updatePatternImage(Integer.parseInt(names[1]), outFile.getAbsolutePath());
                }else if(names[2].equals("thumb.jpg")){
                    database.updatePatternThumb(Integer.parseInt(names[1]), outFile.getAbsolutePath());
                }
                if(!outFile.exists()){
                    File partFile = new File(outFile.getAbsolutePath() + ".part");
                    writeAsset(assetManager, srcPath + "/" + files[i], partFile);
                    partFile.renameTo(outFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            database.close();
        }
    }

    /** Writes one asset to outFile; both streams are closed even when the copy fails. */
    private static void writeAsset(AssetManager assetManager, String assetPath, File outFile) throws IOException {
        try (InputStream in = new BufferedInputStream(assetManager.open(assetPath), 8192);
             OutputStream out = new FileOutputStream(outFile.getAbsolutePath())) {
            // Moves up to 1024 bytes at a time. read returns -1 only at the end of the asset, and
            // a short read writes just the bytes it received.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();
        }
    }
}
