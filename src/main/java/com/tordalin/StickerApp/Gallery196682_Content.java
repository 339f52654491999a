/*
 * Shows a swipeable full-screen viewer over the asset images listed in the photo_files string
 * array, and lets the user share the current image, set it as wallpaper or toggle captions.
 * PhotoPagerAdapter builds one fragment per array entry from the matching file, title and caption,
 * and keeps weak references so a caption toggle can reach pages that already exist. A wallpaper
 * request first passes through a write-storage permission check. Once permission is granted, the
 * image is copied from assets into the public Pictures folder, matched to or added as a
 * media-store row, and handed to a "set as" chooser, with direct WallpaperManager calls as
 * fallbacks. captionsVisible is saved and restored under the CaptionState key.
 */
package com.tordalin.StickerApp;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery196682_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

  private static PromoHelper promoHelper = new PromoHelper();
  int lastPosition = -1;
  private boolean useIntentIndex = true;
  /**
   * Fixed when the activity is constructed; it controls the wallpaper entries in both menus and
   * whether setWallpaper does anything.
   */
  private boolean wallpaperEnabled = !WallpaperPolicy.isBlocked();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;

  /**
   * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
   * exists.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set just before a direct WallpaperManager.setStream call and cleared on failure or when the
   * change broadcast arrives, so the success toast only follows wallpaper changes this activity
   * started.
   */
  private boolean wallpaperPending = false;
  /**
   * Copies captionsEnabled at construction; onCreate and onRestoreInstanceState overwrite it.
   */
  private boolean captionsVisible = captionsEnabled;
  private ImageCache imageCache = null;

  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;

  private final class WallpaperSetReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        // Cleared so that later wallpaper changes made by other apps produce no toast.
        wallpaperPending = false;
      }
    }
  }

  @Override
  protected final boolean keepOpenOnBack() {
    return true;
  }

  private Uri exportToPictures(int position, boolean isWallpaper) {
    String path = getPhotoPath(position);
    if (path != "") {
      Uri photoUri = Uri.parse(path);
      if (photoUri != null) {
        String filename = photoUri.getLastPathSegment();
        // The extension keeps its dot and is taken from the last dot, so a.b.png gives .png; a
        // name without a dot falls back to .jpg.
        String fileext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
        File destFile = null;

        String name;
        String ext;
        if (isWallpaper) {
          name = "wallpaper";
          if (filename != null && filename.contains(".")) {
            ext = filename.substring(filename.lastIndexOf("."));
          } else {
            ext = ".jpg";
          }
        } else if (filename != null && !"".equals(filename)) {
          name = filename;
          ext = fileext;
        } else {
          name = "image";
          ext = ".jpg";
        }

        File destDir;
        // getExternalStoragePublicDirectory exists from API 8; older versions build a Pictures
        // path under the external storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Free Whatsapp Stickers");
        } else {
          destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Free Whatsapp Stickers");
        }
        if (!destDir.exists()) {
          // Also creates missing parent folders; if the folder cannot be created, the
          // FileOutputStream in the copy throws and null is returned.
          destDir.mkdirs();
        }

        String destFilePath = destDir.getAbsolutePath();
        if (destFilePath != null) {
          destFilePath = uniqueFilePath(destFilePath, name, ext);
        }

        Uri destFileUri = null;
        if (destFilePath != null) {
          destFileUri = Uri.parse(destFilePath);
          if (destFileUri != null) {
            destFile = new File(destFileUri.getPath());
          }
        }

        if (destFile != null) {
          try {
            copyAssetToFile(getResources().getAssets().openFd(path), destFile);
            // Asks the media scanner to index the new file so gallery apps can see it.
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri);
            sendBroadcast(intent);
            return destFileUri;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        // The copy failed: the IOException is logged and no Uri is returned.
        return null;
      }
    }
    return null;
  }

  private static String uniqueFilePath(String dirPath, String fname, String ext) {
    int count = 0;
    String uniqueFileName = fname + ext;
    File attempt = new File(dirPath, uniqueFileName);
    while (attempt.exists()) {
      count++;
      uniqueFileName = fname + count + ext;
      attempt = new File(dirPath, uniqueFileName);
    }
    return "file://" + dirPath + File.separator + uniqueFileName;
  }

  /**
   * Out-of-range positions are ignored, so callers may pass position+1 on the last page.
   * instantiateItem returns the adapter's fragment for that position, creating it if needed, and
   * also refreshes its entry in fragmentRefs.
   */
  private void updateFragmentState(int position, boolean state, boolean isAnimated) {
    if ((position >= 0) && (position < pagerAdapter.getCount())) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
      if (fragment != null) {
        fragment.setCaptionVisible(state, isAnimated);
      }
    }
  }

  /**
   * Streams the asset in 8 KB chunks until read returns -1. Errors from reading, writing or
   * closing are logged and rethrown to the caller. Both streams are closed in finally, input
   * first.
   */
  private static void copyAssetToFile(AssetFileDescriptor source, File targetFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(source.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(targetFile));

      int bytesRead;
      do {
        bytesRead = in.read(buffer);
        if (bytesRead == -1) {
          break;
        }
        out.write(buffer, 0, bytesRead);
      } while (true);
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null) {
          in.close();
        }

        if (out != null) {
          out.close();
        }

      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }

  }

  /**
   * Returns null when sharing is off or the position has no asset path. Otherwise it returns a
   * chooser wrapping an ACTION_SEND whose stream is a content Uri served by the app's
   * FileAssetProvider. The type is set to image/jpeg for every image.
   */
  private Intent createShareIntent(int position) {
    if (!shareEnabled) {
      return null;
    } else {
      Intent shareIntent = null;
      if (shareEnabled) {
        shareIntent = new Intent(Intent.ACTION_SEND); //android.intent.action.SEND
        shareIntent.setType("image/jpeg");

        String path = getPhotoPath(position);
        if (path != "") {
          String authority = "com.tordalin.StickerApp" + ".provider.FileAssetProvider";
          Uri photoUri = Uri.parse("content://" + authority + "/" + path);
          shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        } else {
          shareIntent = null;
        }
      }
      if (shareIntent != null) {
        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
      }
      return shareIntent;
    }
  }

  /***
   * Look up photo file path for a given photo index
   *
   * @param index The position of the photo item
   *
   * @return The asset path relative to the assets directory
   */
  private String getPhotoPath(int index) {
    // An empty result means no image; it is returned for an out-of-range index or a blank array
    // entry, and each caller checks for it.
    String path = "";

    String[] photos = getResources().getStringArray(R.array.Gallery196682_photo_files);
    if ((index >= 0) && (index < photos.length)) {
      if (!"".equals(photos[index])) {
        // The array holds bare file names; the gallery folder prefix makes them relative to the
        // assets directory.
        path = "Gallery196682/gallery_941348_666270_196682/" + photos[index];
      }
    }
    return path;
  }

  /**
   * Uses one of two routes. Below Gingerbread, when WallpaperSupport.useChooser() is false, it
   * streams the asset straight into WallpaperManager. Otherwise it exports a copy, finds or
   * inserts that copy's media-store row, and offers ACTION_ATTACH_DATA through a chooser. If no
   * activity handles the chooser, it opens WallpaperSupport when available or else falls back to
   * the direct stream.
   */
  private void setWallpaper(int position) {
    if (!wallpaperEnabled) {
      return;
    } else {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useChooser()) {
        // Android versions before 2.3
        String path = getPhotoPath(position);
        if (path != "") {
          try {
            // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast the call
            // triggers finds it true and shows the success toast.
            wallpaperPending = true;
            InputStream photo = getResources().getAssets().open(path);
            WallpaperManager wpm = WallpaperManager.getInstance(this);
            try {
              wpm.setStream(photo);
            } finally {
              photo.close();
            }
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        if (wallpaperEnabled) {
          String path = getPhotoPath(position);
          if (path != "") {
            // Android version 2.3 and above
            Uri photoUri = exportToPictures(position, wallpaperEnabled);
            if (photoUri == null) {
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              return;
            }
            File imageFile = new File(photoUri.getPath());
            Uri imageContentUri = null;

            // ### a - does the image already exist in the content provider?
            // Get REAL full path
            final String realImagePath = imageFile.getAbsolutePath();
            final String projection[] = {Media._ID}, selectCondition = Media.DATA + "=? ";
            final String[] selectArgs = {realImagePath};
            // Asks only for _ID of rows whose DATA equals the exported file's absolute path.
            final Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, selectCondition, selectArgs, null);

            // ### b - if already in it, select; else, insert it.
            if (cursor != null && cursor.moveToFirst()) {
              final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
              // Builds the item Uri by appending the row's _ID to the external images Uri.
              imageContentUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
              // If no row matched and the file is not on disk, imageContentUri stays null and the
              // method ends without a message.
              if (imageFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, realImagePath);
                // Now this URI 'imageContentUri' should work.
                imageContentUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
              }
            }
            if (cursor != null) {
              cursor.close();
            }

            if (imageContentUri != null) {
              // ### c - let the user pick the app that uses the image
              Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(imageContentUri, "image/*");
              intent.putExtra("mimeType", "image/*");
              // The grant flags let whichever app the user picks open the content Uri.
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              try {

                startActivity(chooser);
              } catch (ActivityNotFoundException anfe) {
                if (WallpaperSupport.isAvailable()) {
                  WallpaperSupport.open(this);
                } else {
                  try {
                    // No app handles the chooser, so set the wallpaper directly
                    String path1 = getPhotoPath(position);
                    if (path1 != "") {
                      try {
                        wallpaperPending = true;
                        InputStream photo = getResources().getAssets().open(path1);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                          wpm.setStream(photo);
                        } finally {
                          photo.close();
                        }
                      } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  } catch (NullPointerException ignored) {
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  private void requestWallpaperPermission() {
    // The same code 2 is passed literally in the no-rationale branch and matched in
    // onRequestPermissionsResult.
    permissionRequestCode = 2;
    // If write storage is already granted, the wallpaper is set for the current page at once.
    // Otherwise permission is requested, first with a rationale dialog when the platform says one
    // is due, and the result resumes setWallpaper in onRequestPermissionsResult.
    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

          @Override
          public final void onClick(DialogInterface dialog, int which) {
            // Only OK goes on to request the permission; Cancel just dismisses, so no wallpaper is
            // set.
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery196682_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                break;
              case DialogInterface.BUTTON_NEGATIVE:
              case DialogInterface.BUTTON_NEUTRAL:
                break;
              default:
                break;
            }
          }
        };

        new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener).create().show();
      } else {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
      }
    } else {
      setWallpaper(viewPager.getCurrentItem());
    }
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery196682_activity_title);
  }

  @Override
  protected final boolean isPromoEnabled() {
    return promoHelper.isEnabled(this, "none");
  }

  @Override
  protected final void initLayout() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public final String[] getActivityClassNames() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  /**
   * Uses the pinned variant of the detail theme.
   */
  @Override
  protected final int getThemeStyle() {
    // An unpinned style with a background image maps to the pinned style with one, and the
    // unpinned style without an image maps to the pinned one without; any other style is returned
    // unchanged.
    int style = super.getThemeStyle();
    if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    }
    return style == R.style.DetailOverrides_UnpinnedNoImage
        ? R.style.DetailOverrides_PinnedNoImage : style;
  }

  @Override
  public final void loadAdBanner() {
    super.loadAdBanner();
    LinearLayout adContentLayout = findViewById(R.id.contentAdLayout);
    // Loads a banner into the content ad layout after the base banner; onCreate loads the same
    // placement directly.
    AdLoader.loadBanner(this, adContentLayout, AdConfig.Placement.CONTENT);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = viewPager.getCurrentItem();
    if (position != -1) {
      // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share; group 2
      // is consumed with no action.
      switch (item.getGroupId()) {
        case 3:
          if (shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
              startActivity(intent);
            }
          }
          return true;

        case 1:
          if (wallpaperEnabled) {
            requestWallpaperPermission();
          }
          return true;

        case 2:
          return true;

        default:
          return super.onContextItemSelected(item);
      }

    } else {
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // A scroll can bring the next page into view, so both the page at position and the one after
    // it are kept in line with captionsVisible.
    updateFragmentState(position, captionsVisible, false);
    updateFragmentState(position + 1, captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position) {
    updateFragmentState(position, captionsVisible, false);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    initActionBar();

    if (savedInstanceState != null) {
      // A recreated activity takes the saved caption state, defaulting to shown when the key is
      // absent; a fresh start uses captionsEnabled.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      captionsVisible = captionsEnabled;
    }

    imageCache = ImageCache.getInstance(this);

    registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

    viewPager = findViewById(R.id.pager);

    // Converts a 16 dp gap between pages to pixels for this screen's density.
    viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
        getResources().getDisplayMetrics()));
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);

    if (useIntentIndex) {
      // Bring up the view at the index passed via intent parms
      Bundle extras = getIntent().getExtras();
      // -1 means no index_position extra, which leaves the pager on its first page; any other
      // value is shown without a scroll animation.
      int startIndex = -1;
      if (extras != null) {
        startIndex = extras.getInt("index_position", -1);
      }
      if (startIndex != -1) {
        viewPager.setCurrentItem(startIndex, false);
      }
    }

    LinearLayout adContentLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadBanner(this, adContentLayout, AdConfig.Placement.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
      // Groups 1 and 3 are the ids onContextItemSelected switches on.
      menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      // Removes the inflated items for features that are turned off.
      if (!captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (shareEnabled) {
      // Share is added in code rather than inflated, and it always shows in the action bar with
      // the share icon.
      MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if (item != null) {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.captions:
        // The current page fades its caption with animation; every other live page changes without
        // one.
        captionsVisible = !captionsVisible;
        int currentPosition = viewPager.getCurrentItem();

        updateFragmentState(currentPosition, captionsVisible, true);

        // Only fragments whose weak reference is still set are updated; pages created later get
        // captionsVisible from getItem or from the page-change callbacks.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          if (i != currentPosition) {
            // Only fragments the adapter still holds are updated
            Fragment cached = null;
            WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
            if (fragRef != null) {
              cached = fragRef.get();
            }
            PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
            if (fragment != null) {
              fragment.setCaptionVisible(captionsVisible, false);
            }
          }
        }

        break;

      case R.id.share:
        Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
        if (shareIntent != null) {
          startActivity(shareIntent);
        }
        break;

      case R.id.set_as_wallpaper:
        requestWallpaperPermission();
        break;

      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  private int permissionRequestCode;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // Code 2 is the wallpaper request; it goes ahead only when the single requested permission
        // was granted, and a denial does nothing.
        if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
          setWallpaper(viewPager.getCurrentItem());
        }
        break;

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Re-reads the caption state that onCreate already took from the same bundle, with the same
      // default of shown.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Read back under the same key in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", captionsVisible);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * The page count is the length of the photo_files array. getItem builds a PhotoViewerFragment
   * from the file, title and caption at the same index, so the titles and captions arrays need at
   * least as many entries as files, or getItem throws ArrayIndexOutOfBoundsException.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps each position to its latest fragment. The references are weak, so the map does not keep
     * a fragment alive after the state adapter drops it; destroyItem clears the referent but keeps
     * the key.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> fragRef = fragmentRefs.get(position);
      if (fragRef != null) {
        fragRef.clear();
      }
    }

    @Override
    public final int getCount() {
      // Re-reads the resource array on every call.
      return getResources().getStringArray(R.array.Gallery196682_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position) {
      PhotoViewerFragment fragment = null;
      @SuppressWarnings("static-access")
      final Resources res = Gallery196682_Content.this.getResources();
      if (res != null) {
        String[] files = res.getStringArray(R.array.Gallery196682_photo_files);
        String[] titles = res.getStringArray(R.array.Gallery196682_photo_titles);
        String[] captions = res.getStringArray(R.array.Gallery196682_photo_captions);
        if (files != null && titles != null && captions != null) {
          String filePath = "Gallery196682/gallery_941348_666270_196682/" + files[position];
          String title = titles[position];
          String caption = captions[position];
          // The fragment starts with the caption state current at creation time.
          fragment = PhotoViewerFragment.newInstance(filePath, title, caption, captionsVisible, imageCache);
        }
      }
      return fragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
      if (fragment != null) {
        WeakReference<Fragment> fragRef = fragmentRefs.get(position);
        if (fragRef != null) {
          // The old reference is cleared before being replaced, so a stale lookup yields null
          // rather than an earlier fragment.
          fragRef.clear();
        }
        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
      }
      return fragment;
    }
  }

}
