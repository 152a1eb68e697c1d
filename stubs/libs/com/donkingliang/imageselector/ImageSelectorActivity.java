// Stand-in for ImageSelector's picker screen (com.donkingliang.imageselector):
// a small stand-in written from the app's calls, not the library's code.
//
// A window-less step between the app and the device's image picker: it asks the system for
// images (ACTION_GET_CONTENT, image/*, several at once unless single), turns each returned Uri
// into a readable file path (the MediaStore path when readable, otherwise a copy in the app's
// cache) and finishes with ImageSelector.SELECT_RESULT / IS_CAMERA_IMAGE for the caller.
// Needs a manifest entry: android:name="com.donkingliang.imageselector.ImageSelectorActivity".
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openPicker();
        }
    }

    private void openPicker() {
        boolean single = getIntent().getBooleanExtra(ImageSelector.EXTRA_SINGLE, false);
        int max = getIntent().getIntExtra(ImageSelector.EXTRA_MAX_SELECT_COUNT, 0);
        int already = selected().size();
        boolean multiple = !single && (max <= 0 || max - already > 1);

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
            } catch (ActivityNotFoundException e2) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Copying may take a while for large pictures, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> picked = new ArrayList<>();
                for (int i = 0; i < uris.size(); i++) {
                    String path = pathOf(uris.get(i), i);
                    if (path != null) {
                        picked.add(path);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(picked);
                    }
                });
            }
        }).start();
    }

    private void finishWith(List<String> picked) {
        boolean single = getIntent().getBooleanExtra(ImageSelector.EXTRA_SINGLE, false);
        int max = getIntent().getIntExtra(ImageSelector.EXTRA_MAX_SELECT_COUNT, 0);
        ArrayList<String> result = new ArrayList<>();
        if (single) {
            if (!picked.isEmpty()) {
                result.add(picked.get(0));
            }
        } else {
            result.addAll(selected());
            for (String path : picked) {
                if (max > 0 && result.size() >= max) {
                    break;
                }
                if (!result.contains(path)) {
                    result.add(path);
                }
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(ImageSelector.SELECT_RESULT, result);
        // Always false in this stub, which never offers the camera; the library's selector can
        // return a photo just taken, and then it reports true.
        intent.putExtra(ImageSelector.IS_CAMERA_IMAGE, false);
        setResult(RESULT_OK, intent);
        finish();
    }

    private ArrayList<String> selected() {
        ArrayList<String> selected = getIntent().getStringArrayListExtra(ImageSelector.EXTRA_SELECTED);
        return selected == null ? new ArrayList<String>() : selected;
    }

    /** A readable file path for uri, or null when it cannot be read. */
    private String pathOf(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // Not a MediaStore Uri (or no access to its path): copy it below.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String type = getContentResolver().getType(uri);
        String extension = type == null ? null
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "image_selector");
        dir.mkdirs();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "."
                + (extension == null ? "jpg" : extension));
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            out.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
