package com.tordalin.StickerApp;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This activity shows the photos in a grid format.
 */
public class Gallery196682 extends AndromoActivity implements PhotoClickListener {

	// Keep an instance of PromoHelper around the lifetime of the app
	private static PromoHelper promoHelper = new PromoHelper();

	private static boolean shareEnabled = true;
	
	/**
	 * Read once when the class loads; later policy changes are not seen by this process.
	 */
	private static boolean wallpaperEnabled = !WallpaperPolicy.isBlocked();

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Layout id of a possible ad container; -1 until it has been looked up.
	 */
	int adLayoutId = -1;
	
	
	
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	
	ThumbnailAdapter adapter;
	
	private int unusedId = -1;

	private boolean wallpaperPending = false;
	

	private int columnWidth = 0;
	private int spanCount = 0;
    int pendingRequestCode;
    private int pendingPosition;
    private int layoutType = 1;
	
	@Override
	protected final void initLayout()
	{
		setContentView(R.layout.photo_index_main);
	}
	
	
	
	/**
	 * Every subclass needs this method which should simply return the
	 * classes from the activity_classes string array XML.
	 * 
	 * @return Android classes to display in the Options Menu
	 */
	@Override
	public final String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final boolean keepOpenOnBack() {
		
		return false;
	}
	
	@Override
	protected final String getActivityTitle(){ return getString(R.string.Gallery196682_activity_title);}
	
	/**
	 * Asks the application-wide promoHelper whether promotions are enabled for this activity.
	 */
	@Override
	protected final boolean isPromoEnabled()
	{
		return promoHelper.isEnabled(this, "none");
	}

	private Uri copyAssetToPictures(int position, boolean is_wallpaper)
	{
		Uri imageUri = null;
		
		String assetFilePath = getAssetPath(position);
		
		if(assetFilePath != "") {
			try{
				Uri assetUri = Uri.parse(assetFilePath);
		
		
				//we can now get the file name of our image file
				if(assetUri!=null)
				{
					
					File imageFile = null;
					String filename;
					String extension;
					
					//initially set extension a default value
					String lastSegment = assetUri.getLastPathSegment();
					// The extension keeps its leading dot, so "photo.png" gives ".png". This
					// matches what uniqueFileUri expects.
					extension = lastSegment != null && lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ".jpg";
					
					// Wallpaper copies always use the base name "wallpaper", so repeated sets pile
					// up as numbered files. Other copies keep the asset's own file name.
					if(is_wallpaper) {
						filename = "wallpaper";
						if (lastSegment != null && lastSegment.contains(".")) {
							extension = lastSegment.substring(lastSegment.lastIndexOf("."));
						} else {
							//is this a wise choice?
							extension = ".jpg";
						}
					} else {
						filename = lastSegment;
						if(lastSegment == null || "".equals(lastSegment))
						{
							filename = "image";
							//is this a wise choice?
							extension = ".jpg";
						}
					}
					
					//we have the file name. Now we will create local file with this file name.
					File directory;
					
					// From FROYO on, the public Pictures directory is used. Older versions build
					// the same "Pictures" subfolder by hand under the external storage root.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					{
						directory = new File(Environment.getExternalStoragePublicDirectory(  Environment.DIRECTORY_PICTURES ), File.separator + "Free Whatsapp Stickers");
					}
					else
					{
						directory = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Free Whatsapp Stickers");
					}
					
					if(!directory.exists())
					{
						directory.mkdirs();
					}
					
					String storagePath = directory.getAbsolutePath();
					
					if(storagePath != null)
					{
						// Append the filename and append a suitable number if the
						// file
						// already exists, in order to make it unique.
						storagePath = uniqueFileUri(storagePath, filename, extension);
					}
					
					if(storagePath != null)
					{
						imageUri = Uri.parse(storagePath);
					}
					
					if(imageUri != null)
					{

						imageFile = new File(imageUri.getPath());// extract the
						// path for creating the
						// file
					}

					if(imageFile != null)
					{
						
						copyStream(getResources().getAssets().openFd(assetFilePath), imageFile);
							
					
						// declare the intent for broadcasting changes
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
				
						// notify to the sendbroadcast that we have added the file
						sendBroadcast(mediaScanIntent);
				
					}
				}
				
			}catch (IOException e) {
				e.printStackTrace();
				imageUri = null;
			}
		}
			
		return imageUri;
		
	}
	

	
	
	/**
	 * Returns a file URI with the specified file name and extension that doesn't yet exist from the specified directory. If the specified file already
	 * exists, an increasing number will be appended to the file name to make it unique.
	 * 
	 * @param directory
	 *            Directory where the file is located (does NOT have to end with File.separator character).
	 * @param fileName
	 *            Desired file name without extension. In case the file already exists, this method will append a number to the file name to make it unique.
	 * @param extension
	 *            The file extension (including the '.' separator).
	 * @return File URI
	 */
	private static String uniqueFileUri(final String directory, final String fileName, final String extension)
	{
		// Numbering starts at 1 and goes before the extension. If "wallpaper.jpg" exists, the next
		// names tried are "wallpaper1.jpg", then "wallpaper2.jpg", and so on.
		String fullFileName = fileName + extension;
		File file = new File(directory, fullFileName);// a new object is created here
		
		int i = 0;
		
		while(file.exists())
		{
			i++;
			fullFileName = fileName + i + extension;
			file = new File(directory, fullFileName);
		}
		
		return "file://" + directory + File.separator + fullFileName;
	}

	

	
	/**
	 * Copies in 8 KiB chunks. IOExceptions are printed and rethrown so the caller's catch still
	 * sees them. Both streams are closed in finally.
	 */
	private static void copyStream(final AssetFileDescriptor assetFd, final File dstFile) throws IOException
	{
		
		InputStream in = null;
		OutputStream out = null;
		
		try
		{
			byte[] buf = new byte[8192];
			
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));
			
			while(true)
			{
				int read = in.read(buf);
				
				if(read == -1)
				{
					break;
				}
				
				out.write(buf, 0, read);
			}
			
		}
		catch(final IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if(in != null)
				{
					in.close();
				}
				
				if(out != null)
				{
					out.close();
				}
			}
			catch(final IOException e)
			{
				e.printStackTrace();
				throw e;
			}
			
		}
		
	}
	
	/**
	 * An empty entry in the photo_files array yields "", which every caller takes to mean there is
	 * no photo to act on.
	 */
	private String getAssetPath(int position)
	{
		String[] photofiles = getResources().getStringArray(R.array.Gallery196682_photo_files);
		
		String assetPath;
		
		// Positions here come from the adapter, which lists photo_index_files. Both arrays must
		// therefore have the same length and order.
		if(!"".equals(photofiles[position])) {
			assetPath = "Gallery196682/gallery_941348_666270_196682/" + photofiles[position];
		}
		else
		{
			assetPath = "";
		}
		
		return assetPath;
	}
		
	/**
	 * Displays the selected photo as wallpaper.
	 */
	
	private void setAsWallpaper(int position) {
		
		if(wallpaperEnabled == false) {
			//no wallpaper for you
			return;
		}


		// Below API 9, unless the chooser is forced, the asset stream is set directly and nothing
		// is copied. Otherwise the asset is copied to Pictures and handed to an ATTACH_DATA
		// chooser through a MediaStore URI.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useChooser()) {
			// use the standard wallpaper API to set the wallpaper
			setStandardWallpaper(position);

		} else {

			if(wallpaperEnabled == true)
			{
				
				//only proceed if wallpaper functionality is enabled
				String assetFilePath = getAssetPath(position);
				
				if(assetFilePath != "") {
			
					//Perform save to gallery
					final Uri photoUri = copyAssetToPictures(position, wallpaperEnabled);
					if (photoUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}

					File imageFile = new File(photoUri.getPath());
					
					// MEDIA GALLERY
					String imagePath = imageFile.getAbsolutePath();
					
					Uri imageContentUri = null;
					// The chooser needs a content URI. An existing MediaStore row for this path is
					// reused; otherwise a row holding only the DATA path is inserted.
					Cursor c = getContentResolver()
							.query(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new String[] { MediaStore.Images.ImageColumns._ID },
									MediaStore.Images.ImageColumns.DATA + "=? ",
									new String[] { imagePath }, null);
					if (c != null && c.moveToFirst()) {
						int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));

						imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
	
						values.put(MediaStore.Images.Media.DATA, imagePath);
	
						imageContentUri = getContentResolver()
								.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (c != null) {
						c.close();
					}
					
					if (imageContentUri != null) {
						final Intent myIntent = new Intent(android.content.Intent.ACTION_ATTACH_DATA);
						myIntent.setDataAndType(imageContentUri, "image/*");
						myIntent.putExtra("mimeType", "image/*");
		
						// The grant flags let the chosen app open the MediaStore URI.
						myIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(myIntent, getString(R.string.set_as_chooser_title));
						
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						// start the activity
						try {
							startActivity(chooserIntent);
							
						} catch(ActivityNotFoundException ex) {
							if(WallpaperSupport.isAvailable()) {
								WallpaperSupport.open(this);
							} else {
								// if ActivityNotFoundException occurs, there is probably no app for wallpaper
								// use the standard wallpaper API to set the wallpaper
								try {
									setStandardWallpaper(position);
								}
								catch(final NullPointerException error)
								{
								}
							}
						}
					}

				}
			}
		}
	}
	
	private void setStandardWallpaper(int position) {
		String assetFilePath = getAssetPath(position);
		
		if(assetFilePath != "") {
			// mark as pending, so the wallpaper change announcement can be handled accordingly
			wallpaperPending = true;
			
			try
			{
				final InputStream photoInputStream = getResources().getAssets().open(assetFilePath);
				try {
					WallpaperManager.getInstance(this).setStream(photoInputStream);
				} finally {
					photoInputStream.close();
				}
			}
			catch(final IOException error)
			{
				wallpaperPending = false;
				
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * A broadcast receiver for notification of changes to the device's wallpaper.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			// A pending set is announced once and then reset. Wallpaper changes made elsewhere
			// show nothing.
			if(wallpaperPending == true)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Opens the content activity for the photo at the given position.
	 */
	@Override
	public final void onPhotoClicked(final int position)
	{
		try
		{

			Class fullScreenActivity = Class.forName("com.tordalin.StickerApp.Gallery196682_Content");
			Intent i = new Intent(this, fullScreenActivity);
			// CLEAR_TOP reuses an existing content activity already on the stack. If the class
			// cannot be found, the tap has no effect.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", position);
			
			ActivityLauncher.launch(this, i);
		}
		catch(final ClassNotFoundException e)
		{
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public final void loadAdBanner()
	{
		super.loadAdBanner();
		
		// Manage the content ad that uses padding instead of overlay
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadContentAd(this, adLayout);
	}
	
	@Override
	public boolean onContextItemSelected(final MenuItem pItem) {
		// The item id carries the adapter position and the group id picks the action: 1 is
		// wallpaper, 3 is share. NO_POSITION is for a holder that was not bound when the menu was
		// built.
		final int position = pItem.getItemId();
		
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(pItem);
		}
		
		switch (pItem.getGroupId()) {
		
		case 1:
			if (wallpaperEnabled) {
				// The position and request code are stored so that onRequestPermissionsResult can
				// finish the wallpaper action for the same photo. Code 2 must match the case
				// there.
				pendingRequestCode = 2;
				pendingPosition = position;
				
				if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) 
						!= PackageManager.PERMISSION_GRANTED) 
				{
					// We don't have permission so prompt the user
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				        // TODO fix messaging?
						
						DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog, int which) {
								  switch (which) {
								  	case DialogInterface.BUTTON_POSITIVE:
								  		// Only the positive button asks for the permission; any
								  		// other button just dismisses the dialog.
								  		ActivityCompat.requestPermissions(Gallery196682.this, 
					    						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
					    						pendingRequestCode);
								  		break;
								  		
								  	default:
								  		break;
								  }
							  }
						};
						
						String message = getString(R.string.file_save_permission_request);
				
						new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, callback).create().show();
						return true;
						
				    }
					// No explanation needed, we can request the permission.
		    		ActivityCompat.requestPermissions(this, 
		    						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
		    						2);
		    		// The callback method gets the result of the request.
		    		return true;
				}
				// Permission already granted
				setAsWallpaper(position);
			}
			return true;

		case 2:
			return true;

		case 3:
			if (shareEnabled) {
				final Intent shareIntent = getShareIntent(position);
				if (shareIntent != null) {
					startActivity(shareIntent);
					return true;
				}
			}
			return true;
		default:
			break;
		}

		return super.onContextItemSelected(pItem);
	}
	
	/**
	 * Builds a chooser intent for sharing the photo at the given position.
	 */
	private Intent getShareIntent(final int position) {
		Intent shareResult = null;
		
		if (shareEnabled) {
			// Sharing points at the asset through the FileAssetProvider content URI, so nothing is
			// copied and no storage permission is asked for.
			final Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/jpeg");
			
			String assetFilePath = getAssetPath(position);
			
			if (assetFilePath != "") {
		
				// Build a content provider URI for the asset
				share.putExtra(
						Intent.EXTRA_STREAM,
						Uri.parse("content://com.tordalin.StickerApp.provider.FileAssetProvider/"
								+ assetFilePath));
		
				shareResult = Intent.createChooser(share, getString(
						R.string.share_using));
			}
		}
		
		return shareResult;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
						
		// init the wallpaperReceiver receiver with a filter for wallpaper change events
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; keep the two paired.
		registerReceiver(this.wallpaperReceiver, intentFilter);
		
		// The ad layout id is looked up only once per instance.
		if (adLayoutId == -1)
		{
			adLayoutId = OptionsMenuHandler.getAdLayoutId(this);
		}
		
		initActionBar();
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// The cell side is a third of the shorter screen edge. The column count is the width
			// divided by that, rounded up so no column is wider than that side. For example,
			// 1080x1920 gives min(360, 640) = 360, so 3 columns of 360. 1920x1080 gives 360, and
			// 1920/360 = 5.33 rounds up to 6 columns of 320.
			int columnDim = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / columnDim;
			if (spanCount < (double)display.getWidth() / columnDim) {
				spanCount++;
			}
			columnWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			
			recyclerView.setLayoutManager(layoutManager);
			
			// Thumbnails are square with side columnWidth, so each grid row is filled edge to
			// edge.
			adapter = new ThumbnailAdapter(this, columnWidth, this);
			
			if (layoutType == 1) {
				// Spacing between cells is applied only in grid mode.
				recyclerView.addItemDecoration(new PaddingItemDecoration (this, 4.0F));
			}
			
			
			
			recyclerView.setAdapter(adapter);
		}
		
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadContentAd(this, adLayout);
		
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		unregisterReceiver(wallpaperReceiver);
	}
	
	public static final class ThumbnailAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		
		private ImageCache imageCache = null;
		
		int photoArrayId = R.array.Gallery196682_photo_index_files;
		
		Resources resources;
		
		String[] fileNames;
		
		private int thumbnailSize;
		private PhotoClickListener clickListener;
		
		public ThumbnailAdapter(final Context context, final int thumbnailSize, final PhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			
			imageCache = ImageCache.getInstance(context);
			
			resources = context.getResources();
			fileNames = resources.getStringArray(photoArrayId);
			
			// Save callback listener
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}
		
		@Override
		public final int getItemCount() {
			
			return (fileNames.length);
		}
		
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			
			final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder)holder;
			if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
				
				String path = "Gallery196682/gallery_941348_666270_196682/" + fileNames[position];
				
				ImageViewTarget target = new ImageViewTarget(viewHolder.thumbnail, path);
				// The tag marks the view as waiting for this path. It is cleared when the cache
				// returns the drawable at once.
				viewHolder.thumbnail.setTag(path); // cleared below if a cached drawable is returned
				
				BitmapDrawable drawable = imageCache.getDrawable(path, target);
				if (drawable != null) {
					viewHolder.thumbnail.setImageDrawable(drawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			// create a new view
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			
			// create an empty ViewHolder which we will bind to the view
			final RecyclerView.ViewHolder viewHolder = new ThumbnailViewHolder(view, thumbnailSize, clickListener);
			
			return viewHolder;
			
		}
		
		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			
			
			ImageView thumbnail = null;
			
			private PhotoClickListener clickListener;
			
			public ThumbnailViewHolder(final View itemView, final int thumbSize, final PhotoClickListener callback) {
				super(itemView);
				
				clickListener = callback;
				
				itemView.setOnClickListener(this);
				
				// Both flags are static, so whether a holder gets a context menu is decided when
				// the holder is created.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				
				
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Square cells: width and height are both thumbSize.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
				
			}
			
			@Override
			public final void onClick(final View v) {
				// Notify callback, if assigned
				if (clickListener != null) {
					// getAdapterPosition() may be NO_POSITION (-1) while the item is changing; it
					// is passed on unchanged.
					final int position = getAdapterPosition();
					
					clickListener.onPhotoClicked(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group ids here must match the cases in onContextItemSelected.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				
				
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
			
		}
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			                               String permissions[], 
			                               int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If this request was cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					
					// permission was granted
					setAsWallpaper(pendingPosition);
					
				} else {
					// permission denied
					// Just do nothing for now
				}
				return;
			}
			
			default:
				// other permission requests are handled by the superclass
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
}
