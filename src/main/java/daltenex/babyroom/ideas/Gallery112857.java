package daltenex.babyroom.ideas;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.provider.BaseColumns;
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
 * The photo grid activity for the 112857 gallery.
 * 
 * This class implements an activity for showing a grid of photo thumbnails, allowing user the view the photos of a gallery.
 * When a thumbnail is clicked, the corresponding photo gallery activity is opened. Long pressing a thumbnail lets user
 * set the gallery photo as wallpaper or share it.
 * The thumbnail size and the number of columns are computed from the screen width and height.
 */
public class Gallery112857 extends AndromoActivity implements PhotoClickListener {

	// ------------------------------------
	// Member variables.
	// ------------------------------------

	/**
	 * The RecyclerView instance used for the gallery.
	 */
	protected RecyclerView recyclerView;

	/**
	 * The RecyclerView layout manager used for the gallery.
	 */
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * An adapter linking the thumbnails data into the RecyclerView.
	 */
	GalleryAdapter adapter;

	/**
	 * A value of -1 means not yet resolved; onCreate fills it only while it is still -1.
	 */
	int accentColor = -1;

	private int selectedIndex = -1;

	/**
	 * Flag indicating that a wallpaper change was requested by this activity.
	 * 
	 * It is reset if setting the wallpaper fails or once the change has been reported.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Flag indicating whether  setting as wallpaper is supported for this gallery.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();

	/**
	 * Flag indicating whether sharing images is supported for this gallery.
	 */
	private static boolean shareEnabled = true;

	/**
	 * A broadcast receiver notified when the wallpaper has changed.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * This stays 0 until onCreate computes it from the display.
	 */
	private int thumbSize = 0;

	private int columnCount = 0;

	/**
	 * Type 1 gives a grid with columnCount columns and spacing; 0 or any other value gives a
	 * single-column list.
	 */
	private int layoutType = 1;

	/**
	 * Position of the photo to be set as wallpaper.
	 * 
	 * This is set when the wallpaper item of the context menu is selected.
	 */
	private int pendingPosition;

	private static AndromoActivity.ActivityThemeHelper navHelper = new AndromoActivity.ActivityThemeHelper();

	// ------------------------------------
	// Methods that do interesting stuff.
	// ------------------------------------

	private Uri prepareImageUri(int position, boolean asWallpaper) {
		Uri result = null;
		File imageFile = null;
		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			Uri assetUri = Uri.parse(photoPath);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its leading dot; for example "a.jpg" gives ".jpg".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				// For wallpaper use the copy is renamed "wallpaper" but keeps the asset's
				// extension, so "photo3.png" becomes "wallpaper.png". A blank name falls back to
				// "wallpaper.jpg" here, or to "image.jpg" in the other branch.
				if (asWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if (fileName != null && !"".equals(fileName)) {
					} else {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}
				File mediaStorageDir;
				// From API 8 the public Pictures directory is used; earlier versions build the
				// same location by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					mediaStorageDir = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), 
									File.separator + "Baby Room Ideas");
				} else {
					mediaStorageDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "Baby Room Ideas");
				}
				if (! mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}
				String uniqueUri = mediaStorageDir.getAbsolutePath();
				if (uniqueUri != null) {
					uniqueUri = uniqueFileUrl(uniqueUri, fileName, fileExtension);
				}
				if (uniqueUri != null) {
					// The URI is assigned before the copy, so if the copy throws it is logged, the
					// partial copy deleted, and this URI is still returned.
					result = Uri.parse(uniqueUri);
					if (result != null) {
						imageFile = new File(result.getPath());
					}
				}
				if (imageFile != null) {
					try {
						AssetFileDescriptor imgDescriptor = getResources().getAssets().openFd(photoPath);
						copyAsset(imgDescriptor, imageFile);
						// The scan request makes the new file visible to gallery apps and
						// MediaStore; the scan itself runs asynchronously.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					} catch (IOException ex) {
						ex.printStackTrace();
						imageFile.delete();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Finds a unique file name that can be used to write a file in specified directory.
	 * 
	 * The returned file name has the specified prefix and suffix. If the plain name is taken, an increasing counter is
	 * inserted between the name and the suffix to make the name unique.
	 * 
	 * @param dirName the absolute path of the directory to save the file the name is for.
	 * @param baseName the prefix to be used in the file name.
	 * @param suffix the suffix to put after the generated file name.
	 * 
	 * @return the URI to use for writing the file.
	 */
	private static String uniqueFileUrl(String dirName, String baseName, String suffix) {
		String result = baseName + suffix;
		File file = new File(dirName, result);

		int i = 0;
		while (file.exists()) {
			i++;
			// The counter goes between the name and the suffix: if "wallpaper.jpg" exists,
			// "wallpaper1.jpg" is tried, then "wallpaper2.jpg", until a free name is found.
			result = baseName + i + suffix;
			file = new File(dirName, result);
		}
		return "file://" + dirName + File.separator + result;
	}

	/**
	 * Saves an asset file given its asset manager file descriptor to the specified file.
	 * 
	 * @param assetDescriptor the asset file descriptor.
	 * @param assetSavedFile the target file. If the file exists, it is overwritten. If it doesn't exist, it is created.
	 */
	private static void copyAsset(AssetFileDescriptor assetDescriptor, File assetSavedFile) throws IOException {
		InputStream assetIn = null;
		OutputStream assetOut = null;
		try {
			// The copy goes through an 8 KB buffer until read returns -1. Both streams are closed
			// in finally, and any IOException is logged and rethrown.
			byte[] buffer = new byte[8192];
			assetIn = new BufferedInputStream(assetDescriptor.createInputStream());
			assetOut = new BufferedOutputStream(new FileOutputStream(assetSavedFile));

			int current = 0;
			while ((current = assetIn.read(buffer)) != -1) {
				assetOut.write(buffer, 0, current);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (assetIn != null) {
					assetIn.close();
				}
				if (assetOut != null) {
					assetOut.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	private String getPhotoPath(int imageIndex) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery112857_photo_files);
		// Asset paths are the gallery folder followed by the file name from the string array; an
		// empty entry yields "" so callers can skip it.
		return !"".equals(photoFiles[imageIndex]) ? "Gallery112857/gallery_699460_671929_112857/" + photoFiles[imageIndex] : "";
	}

	/**
	 * Sets the photo at the specified index as wallpaper, either directly or through a "set as" chooser.
	 * @param imageIndex the index of the photo.
	 */
	private void applyAsWallpaper(int imageIndex) {
		// A direct WallpaperManager write is used only on API levels below 9 when no "set as"
		// chooser is available. Every other case copies the photo to shared storage and offers it
		// through a chooser.
		if (wallpaperEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())) {
			String photoAsset = getPhotoPath(imageIndex);
			if (photoAsset != "") {
				try {
					// The flag is raised before setStream so that the wallpaper-changed broadcast
					// finds it set and shows the success toast. It is lowered again if opening the
					// asset fails.
					wallpaperPending = true;
					try (InputStream imgStream = getResources().getAssets().open(photoAsset)) {
						WallpaperManager.getInstance(Gallery112857.this).setStream(imgStream);
					}
					getActivityTitleForAnalytics();
				} catch (IOException ex) {
					wallpaperPending = false;
					Toast.makeText(Gallery112857.this,
							R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else if (wallpaperEnabled) {
			Uri contentUri = null;
			String photoPath = getPhotoPath(imageIndex);
			if (photoPath != "") {
				Uri photoUri = prepareImageUri(imageIndex, wallpaperEnabled);
				File file = new File(photoUri.getPath());
				String path = file.getAbsolutePath();
				ContentResolver resolver = this.getContentResolver();
				Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { BaseColumns._ID },
						MediaStore.Images.ImageColumns.DATA + "=? ",
						new String[] { path }, null);
				if (cursor != null && cursor.moveToFirst()) {
					int idColNdx = cursor.getColumnIndex(BaseColumns._ID);
					int id = cursor.getInt(idColNdx);
					contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else if (file.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.ImageColumns.DATA, path);
					contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null) {
					cursor.close();
				}
				if (contentUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*"); 
					// The grant flags let whichever app is picked read the MediaStore URI without
					// holding storage permission itself.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {
						// If no activity handles the chooser, the system wallpaper picker is tried
						// next. Only when that is unavailable is the asset written directly.
						if (WallpaperHelper.hasAlternative()) {
							WallpaperHelper.showAlternative(this);
						} else {
							try {
								if (photoPath != "") {
									try {
										wallpaperPending = true;
										try (InputStream imgStream = getResources().getAssets().open(photoPath)) {
											WallpaperManager.getInstance(Gallery112857.this).setStream(imgStream);
										}
										getActivityTitleForAnalytics();
									} catch (IOException ioEx) {
										wallpaperPending = false;
										Toast.makeText(Gallery112857.this,
												R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npEx) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A callback method executed when the user clicks on a photo. 
	 * 
	 * @param position the position of the photo in the photos array.
	 */
	@Override
	public final void onPhotoClick(int position) {
		String contentClass = "daltenex.babyroom.ideas.Gallery112857_Content";
		Class<?> cls;
		try {
			// The content activity is loaded by name, so if the class cannot be found the click
			// does nothing.
			cls = Class.forName(contentClass);
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The clicked position travels to the content activity as "index_position"; CLEAR_TOP
			// reuses an existing instance of it in the task.
			intent.putExtra("index_position", position);
			IntentLauncher.launch(Gallery112857.this, intent);
		} catch (ClassNotFoundException ex) {
		}
	}

	// ------------------------------------
	// Methods that override parent methods.
	// ------------------------------------

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery112857_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return navHelper.isThemeEnabled(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	// ------------------------------------
	// Methods that override standard Activity methods.
	// ------------------------------------

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean result = true;
		int index = menuItem.getItemId();
		// The item id carries the adapter position, which is RecyclerView.NO_POSITION when the
		// holder had no position; such items are left to the superclass.
		if (index != RecyclerView.NO_POSITION) {
			// Group ids must match those used in PhotoViewHolder.onCreateContextMenu: 1 means
			// wallpaper and 3 means share.
			switch (menuItem.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// This code must match case 2 in onRequestPermissionsResult. The position is
					// kept in pendingPosition so the request can resume once permission is
					// granted.
					this.permissionRequestCode = 2;
					pendingPosition = index;
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {        
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// Only the positive button requests the permission; any other
									// button does nothing.
									switch (which){
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery112857.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
										break;
									default:
										break;
									}
								}   
							};
							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							builder.setMessage(message)
							.setPositiveButton(android.R.string.ok, onClickListener)
							.setNegativeButton(android.R.string.cancel, onClickListener)
							.create()
							.show();
						} else {
							ActivityCompat.requestPermissions(Gallery112857.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					} else {
						applyAsWallpaper(pendingPosition);
					}
				}
				break;
			case 3:
				if (shareEnabled) {
					Intent intent;
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String photoPath = getPhotoPath(index);
					if (photoPath != "") {
						// The shared stream is a content URI under the app's FileAssetProvider
						// authority, followed by the asset path.
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://daltenex.babyroom.ideas.provider.FileAssetProvider/" + photoPath));
						intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						intent = null;
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			case 2:
				break;
			default:
				result = super.onContextItemSelected(menuItem);
				break;
			}
		} else {
			result = super.onContextItemSelected(menuItem);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize and register the wallpaper change listener.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration is paired with unregisterReceiver in onDestroy; the two must stay in
		// the same lifecycle pair.
		registerReceiver(wallpaperReceiver, filter);

		if (this.accentColor == -1) {
			this.accentColor = ColorResolver.resolve(this);
		}

		this.setToolbarTitle(R.string.Gallery112857_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Thumbnails start at a third of the shorter side; the column count is rounded up so
			// the row fills the width, and the size is then recomputed. For example, on 1920x1080
			// the start is min(640, 360) = 360, 1920/360 = 5.33 gives 6 columns, and the final
			// thumbSize is 1920/6 = 320.
			this.thumbSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/thumbSize;
			if (columnCount < (double) display.getWidth()/thumbSize) {
				columnCount++;
			}
			thumbSize = display.getWidth()/columnCount;
			recyclerView.setHasFixedSize(true);

			// Set the LayoutManager to be used with the RecyclerView.
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// Set the adapter for the RecyclerView.
			adapter = new GalleryAdapter(this, thumbSize, this);

			if (layoutType == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.addContentAd(this, adLayout);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clean up the wallpaper change listener.
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = true;
		int itemId = menuItem.getItemId();
		switch (itemId) {
		default:
			result = super.onOptionsItemSelected(menuItem);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	int permissionRequestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// The results array is empty when the request is cancelled, so both length and grant
			// are checked before continuing.
			if (grantResults.length > 0
			&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyAsWallpaper(pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	// ------------------------------------
	// Private classes.
	// ------------------------------------

	/**
	 * This class handles the ACTION_WALLPAPER_CHANGED broadcast. It displays a toast to notify the user that wallpaper has been
	 * set. 
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		/**
		 * Shows a toast if the wallpaper change was requested by this activity.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only changes requested here produce the toast; the flag is cleared afterwards so one
			// change gives one toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

	// ------------------------------------
	// Static inner classes.
	// ------------------------------------

	/**
	 * An adapter for binding photo thumbnails to the grid data model.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {

		// ------------------------------------
		// Member variables
		// ------------------------------------

		private ImageCache imageCache = null;

		/**
		 * The adapter reads the index file list, while getPhotoPath reads the photo file list;
		 * both are resolved under the same asset folder.
		 */
		int photoFilesRes = R.array.Gallery112857_photo_index_files;

		private final LayoutInflater inflater;

		Resources resources;

		String[] photoFiles;

		private int thumbSize;

		private PhotoClickListener clickListener;

		// ------------------------------------
		// Constructors
		// ------------------------------------

		/**
		 * Creates a new GalleryAdapter.
		 * 
		 * @param context the activity context.
		 * @param size the photo thumbnail size (side of the square thumbnail).
		 * @param listener the listener of click events.
		 */
		public GalleryAdapter(Context context, int size, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesRes);
			thumbSize = size;
			clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

			if (photoHolder != null && photoHolder.thumbnail != null) {
				String thumbPath = "Gallery112857/gallery_699460_671929_112857/" + photoFiles[position];

				ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, thumbPath);
				// The view is tagged with the path it is waiting for before the cache lookup. The
				// tag is cleared when the cache returns a drawable at once.
				photoHolder.thumbnail.setTag(thumbPath);
				BitmapDrawable bmDrawable = imageCache.getDrawable(thumbPath, task);
				if (bmDrawable != null) {
					photoHolder.thumbnail.setImageDrawable(bmDrawable);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new PhotoViewHolder(view, thumbSize, clickListener);
		}

		/**
		 * A view holder class for thumbnails.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			/**
			 * The thumbnail image view.
			 */
			ImageView thumbnail = null;

			private PhotoClickListener clickListener;

			public PhotoViewHolder (View view, int size, PhotoClickListener listener) {
				super(view);
				clickListener = listener;
				view.setOnClickListener(this);
				// Long-press menus are attached only when at least one of the two actions is
				// enabled.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Each thumbnail is a square of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			/**
			 * Implementation of the onClick() callback of the item view.
			 */
			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition may return -1 while the holder is not bound, and that
					// value is forwarded unchanged.
					int itemPosition = getAdapterPosition();
					clickListener.onPhotoClick(itemPosition);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int index = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

}
