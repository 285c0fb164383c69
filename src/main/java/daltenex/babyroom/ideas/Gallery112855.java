/*
 * Shows a scrollable grid or list of photo thumbnails bundled as app assets, and lets the user
 * open a photo, set it as wallpaper, or share it. GalleryAdapter fills the RecyclerView from one
 * string array of thumbnail names, while the activity resolves full-size images from a second
 * array using the same position. A tap goes through PhotoClickListener to onPhotoClick, which
 * opens the detail screen. A long press builds a context menu whose group id picks the action and
 * whose item id carries the position; onContextItemSelected routes wallpaper requests through the
 * storage-permission flow into setWallpaper. The wallpaperPending flag is shared between
 * setWallpaper and a wallpaper-changed receiver that lives from onCreate to onDestroy.
 */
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

/**
 * This class contains the logic required to show an index of photos for the
 * photo gallery.
 */
public class Gallery112855 extends AndromoActivity implements PhotoClickListener {
	/***************************************************************************
	 *
	 * Preference states.
	 *
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
	/**
	 * Both flags are static so the static nested ThumbnailHolder can read them; when either one is
	 * true, long-pressing a thumbnail opens the context menu.
	 */
	private static boolean shareEnabled = true;
	
	/**
	 * Consulted only by isParentReachable, which enables up navigation when the "material" theme
	 * is active.
	 */
	private static AndromoActivity.ActivityThemeHelper activityThemeHelper = new ActivityThemeHelper();
	
	/**
	 * Accent color of the theme, resolved in onCreate while it is unset.
	 */
	int accentColor = -1;
	
	private int selectedIndex = -1;
	
	/**
	 *  A GridLayoutManager or LinearLayoutManager depending on the
	 *  currently selected layout.
	 * 
	 */
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 *  The RecyclerView used for the gallery index.
	 */
	protected RecyclerView recyclerView;
	/**
	 * Our adapter that supplies the index thumbnails to the RecyclerView.
	 */
	GalleryAdapter adapter;
	
	/***************************************************************************
	 *
	 * Display configuration.
	 */
	private int thumbnailSize = 0;
	/**
	 * Computed in onCreate from the display size and passed to GridLayoutManager as the span
	 * count.
	 */
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
	 * list.
	 */
	private int layoutType = 1;
	
	/**
	 * Code that checks the availability of the given asset and saves it
	 * to the default photo gallery location under /Pictures/Baby Room Ideas.
	 * 
	 * It then returns the file URI of the saved image - if the requested asset
	 * was found.
	 * 
	 */
	private Uri saveToGallery(int index, boolean asWallpaper) {
		// fileUri stays null when the index has no asset path, and the caller receives that null.
		Uri fileUri = null;
		File fileRef = null;
		
		// getAssetPath returns "" when the array entry for this index is blank.
		String assetPath = getAssetPath(index);
		
		if (assetPath != "") {
			Uri imgUri = Uri.parse(assetPath);
			if (imgUri != null) {
				String fileName = imgUri.getLastPathSegment();
				// The extension keeps its dot, so "crib.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				// In wallpaper mode the base name is replaced by "wallpaper" while the asset's
				// extension is kept, so "crib.png" is saved as wallpaper.png, then wallpaper1.png,
				// wallpaper2.png on later saves. In normal mode the asset's own file name is kept.
				if (asWallpaper) {
					if (fileName == null
						|| "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}
				
				File pictureRoot;
				
				// getExternalStoragePublicDirectory exists only from API 8 (FROYO); older builds
				// compose the same Pictures/Baby Room Ideas path under the external storage root
				// by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureRoot = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
							File.separator + "Baby Room Ideas");
				} else {
					pictureRoot = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures" + File.separator + "Baby Room Ideas");
				}
				// mkdirs also creates any missing parent folders before the copy writes into them.
				if (!pictureRoot.exists()) {
					pictureRoot.mkdirs();
				}
				
				String rootPath = pictureRoot.getAbsolutePath();
				String fileUriStr = rootPath;
				if (rootPath != null) {
					fileUriStr = makeUniqueFileUri(rootPath, fileName, extension);
				}
				if (fileUriStr != null) {
					fileUri = Uri.parse(fileUriStr);
					if (fileUri != null) {
						fileRef = new File(fileUri.getPath());
					}
				}
				
				if (fileRef != null) {
					AssetFileDescriptor fd;
					try {
						fd = getResources().getAssets().openFd(assetPath);
						copyAsset(fd, fileRef);
						
						// Asks the media scanner to index the new file so gallery apps can see it.
						// Scanning runs asynchronously, which is why setWallpaper inserts its own
						// MediaStore row when its query finds none.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
						
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partly written file so no truncated image is left in the
						// Pictures folder.
						fileRef.delete();
					}
				}
			}
		}
		return fileUri;
	}
	
	private static String makeUniqueFileUri(String rootPath,
			String fileName, String extension) {
		String uniqueFileName;
		
		int index = 0;
		uniqueFileName = fileName + extension;
		File fileRef = new File(rootPath, uniqueFileName);
		
		while (fileRef.exists()) {
			index++;
			uniqueFileName = fileName + index + extension;
			fileRef = new File(rootPath, uniqueFileName);
		}
		
		return "file://" + rootPath + File.separator + uniqueFileName;
	}

	/**
	 * Streams the asset into the target file in 8 KB chunks. An IOException is logged and
	 * rethrown, so saveToGallery can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor from, File toRef) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			byte[] buffer = new byte[8192];
			
			bis = new BufferedInputStream(from.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(toRef));
			// read returns -1 at end of stream. Only count bytes are written because the final
			// chunk is usually shorter than the buffer.
			for (int count; (count = bis.read(buffer)) != -1;) {
				bos.write(buffer, 0, count);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// Closing the buffered output stream flushes its last bytes to the file; an error
			// while closing is rethrown like a copy error.
			try {
				if (bis != null) bis.close();
				if (bos != null) bos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			} 
		}
	}

	/**
	 * Builds a path like Gallery112855/gallery_699460_671929_112855/<name> from
	 * R.array.Gallery112855_photo_files, or "" for a blank entry. The position comes from the
	 * adapter, which is built over photo_index_files, so both arrays must keep the same order and
	 * length. An out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(int index) {
		String photoFile = "";
		final String path = "Gallery112855/gallery_699460_671929_112855/";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery112855_photo_files);
		if (!"".equals(photoFiles[index])) {
			photoFile = path + photoFiles[index];
		}
		return photoFile;
	}
	
	/**
	 * Set just before a direct WallpaperManager.setStream call. It is cleared by
	 * WallpaperReceiver, which shows the success toast, or by the IOException handlers.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * From GINGERBREAD on, or when the helper reports chooser support, the image is copied to
	 * Pictures, given a MediaStore content URI and offered through a "set as" chooser. Otherwise
	 * the asset stream is set as the wallpaper directly.
	 */
	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
	         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
	        		 || WallpaperHelper.isChooserSupported()) {
	             if (wallpaperEnabled) {
	            	 String assetPath = getAssetPath(index);
	            	 if (assetPath != "") {
		            	 // The flag passed is wallpaperEnabled, which is true inside this branch,
		            	 // so the copy is saved under the "wallpaper" base name.
		            	 Uri fileUri = saveToGallery(index, wallpaperEnabled);
		            	 
		            	 File fileRef = new File(fileUri.getPath());
		            	 String imageFilePath = fileRef.getAbsolutePath();
		            	 
	             		 ContentResolver cr = getContentResolver();
	             		 // Looks for an existing MediaStore row whose DATA column equals the
	             		 // copied file's absolute path.
	             		 Cursor cursor = cr.query(
                          MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                          new String[]{ MediaStore.Images.ImageColumns._ID },
                          MediaStore.Images.ImageColumns.DATA + "=? ",
                          new String[] { imageFilePath }, null);
	             		 
	            		 Uri imageContentUri = null;
	            		 
	                     if (cursor != null && cursor.moveToFirst()) {
	                    	 // Already in the media store - so use its content uri
		                     int id = cursor.getInt(
		                             cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		                     imageContentUri = Uri.withAppendedPath(
		                     	  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		                     	  String.valueOf(id));
	                     } else {
	                         // When the scanner has not indexed the file yet, a row holding only
	                         // its path is inserted to obtain a content URI. No row is inserted if
	                         // the copy did not produce a file.
	                         if (fileRef.exists()) {
	                             ContentValues values = new ContentValues();
	                             values.put(MediaStore.Images.Media.DATA,
	                            		    		imageFilePath);
	                             imageContentUri = getContentResolver().insert(
	                                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                                     values);
	                         }
	                     }
	                     if (cursor != null) {
	                    	 cursor.close();
	                     }
	            		 
	            		 if (imageContentUri != null) {
	  	            		 // ACTION_ATTACH_DATA offers the image to apps that can use it, such
	  	            		 // as wallpaper pickers. The read and write URI grants let the chosen
	  	            		 // app open the content URI.
	  	            		 Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	  		     	         intent.setDataAndType(imageContentUri, "image/*");
	  		     	         intent.putExtra("mimeType", "image/*");
	  		     	         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	  		     	         Intent chooserIntent = Intent.createChooser(intent,
	  		     	        		 getString(R.string.set_as_chooser_title));
	  		     	         chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  		     	         getActivityTitleForAnalytics();
	  		     	         
	  		     	         try {
		  		     	         startActivity(chooserIntent);
	  		     	         } catch (ActivityNotFoundException e) {
	  		     	        	 if (WallpaperHelper.hasAlternative()) {
	  	  		     	        	 WallpaperHelper.showAlternative(this);
	  		     	        	 } else {
	 	     	            	 	try {
		     	     					 if (assetPath != "") {
		     	     						 wallpaperPending = true;
		     	     						 // try-with-resources closes the asset stream once
		     	     						 // setStream has consumed it.
		     	     						 try (InputStream src = getResources().getAssets().open(assetPath)) {
		     	     						 	 WallpaperManager.getInstance(this).setStream(src);
		     	     						 }
		     	     						 getActivityTitleForAnalytics();
		 	     	            		 }
	 	     	            	 	} catch (IOException ex) {
	 	     	            	 		wallpaperPending = false;
	 	        	            		Toast.makeText(this, R.string.failed_to_set_wallpaper,
  			        	            			Toast.LENGTH_LONG).show();
	 	     	            	 	} catch (NullPointerException e2) {
	 	     	            	 	}
	  		     	        	 }
	  		     	         }
	            		 }
	            	 }
	             }
	         } else {
	        	 // Used before GINGERBREAD when no chooser is supported. The asset stream goes
	        	 // straight to WallpaperManager without being saved to storage first.
	        	 String assetPath = getAssetPath(index);
	        	 try {
		 			 if (assetPath != "") {
		 				 wallpaperPending = true;
			     		 try (InputStream src = getResources().getAssets().open(assetPath)) {
			     		 	 WallpaperManager.getInstance(this).setStream(src);
			     		 }
			     		 getActivityTitleForAnalytics();
		         	 }
	        	 	} catch (IOException ex) {
	        	 		wallpaperPending = false;
	        	 		Toast.makeText(this, R.string.failed_to_set_wallpaper, 
	        	 				Toast.LENGTH_LONG).show();
	        	 	}
	         }
		}
	}
	
    /**
     * The detail class is looked up by name at runtime; if it cannot be found, the tap is ignored.
     * CLEAR_TOP reuses a detail screen already in the back stack, and "index_position" tells it
     * which photo to show.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public final void onPhotoClick(final int position) {
        Class contentClass;
		try {
			contentClass = Class.forName(
				"daltenex.babyroom.ideas.Gallery112855_Content");
            Intent photoIntent = new Intent(this, contentClass);
            /*
             * Go to the detail activity if it's already in the back stack,
             * but not top - otherwise start a new one.
             */
            photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoIntent.putExtra("index_position", position);
   			IntentLauncher.launch(this, photoIntent);
		} catch (ClassNotFoundException e) {
			// Nothing to do
		}
	}	
	
	/*
	 * General configuration and behaviour
	 * 
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		// Used both as the toolbar title in onCreate and as the analytics title.
		return getString(
				R.string.Gallery112855_activity_title);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		// Up navigation to a parent is offered only when the "material" theme is enabled.
		return activityThemeHelper.isThemeEnabled(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * As an inner class it reads and clears the activity's wallpaperPending flag. Only the direct
	 * setStream routes set that flag, so a wallpaper change made through the chooser produces no
	 * toast here.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
	        	Toast.makeText(context, R.string.wallpaper_set_successfully,
        			Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Listens for ACTION_WALLPAPER_CHANGED for the whole lifetime of the activity.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
		
		// Resolved only while still at its -1 sentinel.
		if (accentColor == -1) {
			accentColor = ColorResolver.resolve(this);
		}
	       
        // set the page title
        setToolbarTitle(R.string.Gallery112855_activity_title);
        
        // If the layout has no recycler view, grid setup is skipped but the content ad is still
        // added.
        recyclerView = findViewById(R.id.recycler);
        
        if (recyclerView != null) {
        	Display display = ((WindowManager) getSystemService(
        			Context.WINDOW_SERVICE)).getDefaultDisplay();
        	
        	// Starts from a third of the shorter screen side, then rounds the column count up so
        	// the thumbnails fill the width exactly. For 1080x1920: min(360, 640)=360, 1080/360=3,
        	// no round-up, so the size is 360. For 1000x1920: 333, 1000/333=3 < 3.003, so 4
        	// columns and 1000/4=250. For 1920x1080 landscape: 360 gives 5.33, so 6 columns of
        	// 320.
        	thumbnailSize = Math.min(
        			display.getWidth() / 3,
        			display.getHeight() / 3);
        	
        	columnCount = display.getWidth() / thumbnailSize;
        	if (columnCount < (double) display.getWidth()
        			/ thumbnailSize) {
        		columnCount++;
        	}
        	
        	thumbnailSize = display.getWidth() / columnCount;
        	
        	// The recycler view's own size does not depend on its contents, so adapter changes
        	// need not trigger a full relayout.
        	recyclerView.setHasFixedSize(true);
        	
        	switch (layoutType) {
        	case 0:
        		layoutManager = new LinearLayoutManager(this);
        		break;
        	case 1:
        		layoutManager = new GridLayoutManager(this, columnCount);
        		break;
        	default:
        		layoutManager = new LinearLayoutManager(this);
        	}
        	recyclerView.setLayoutManager(layoutManager);
        	
        	// The activity serves as both context and PhotoClickListener, so taps reach
        	// onPhotoClick.
        	adapter = new GalleryAdapter(
        			this,
        			thumbnailSize,
        			this);
        	
        	// Spacing is added only in grid mode, at 4.0F.
        	if (layoutType == 1) {
        		recyclerView.addItemDecoration(
        				new SpacingDecoration(
        					this,
        					4.0F));
        	}
		        	
        	recyclerView.setAdapter(adapter);
        }
        /*
         *  Add the content ad
         */
        AdManager.addContentAd(
	       	this,
	       	findViewById(R.id.contentAdLayout));
	}
	
	/**
	 * These hold the context-menu choice across the asynchronous permission request, so
	 * onRequestPermissionsResult knows which photo to use. The request code is 2, matching the
	 * case handled there.
	 */
	int pendingRequestCode;
	private int pendingPosition;
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
		        String permissions[], int[] grantResults) {
		       switch (requestCode) {
		           // An empty result array means the request was cancelled. Cancellation or denial
		           // leaves the wallpaper unchanged without any message.
		           case 2: {
		               // If request is cancelled, the result arrays are empty.
		               if (grantResults.length > 0
		                   && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               	    	setWallpaper(pendingPosition);
		               } 
		               return;
		           }
		           default:
		               // Other request codes are left to the superclass.
		               super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		               break;
		       }
		   }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		
		// onCreateContextMenu stores the adapter position as the item id and the action as the
		// group id: 1 for wallpaper, 3 for share.
		int position = item.getItemId();
		// RecyclerView.NO_POSITION is what getAdapterPosition returns for a holder no longer
		// bound. Such items are left to the superclass.
		if (position != RecyclerView.NO_POSITION) {
	        switch (item.getGroupId()) {
	        case 1:
	        	if (wallpaperEnabled) {
	        		// Check if we have permissions, request if not
	        		
	        		pendingRequestCode = 2;
	        		// Kept for the permission callback, which runs after this method has returned.
	        		pendingPosition = position;
	        		
	        	// Writing the copy into the public Pictures folder needs WRITE_EXTERNAL_STORAGE,
	        	// so setWallpaper runs immediately only when that permission is already granted.
	        	if (ContextCompat.checkSelfPermission(this,
	        	 Manifest.permission.WRITE_EXTERNAL_STORAGE)
	        			!= PackageManager.PERMISSION_GRANTED) {
	        	
	        	 // Should we show an explanation?
	        	 if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	        	        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	        	
	        	     // Show an explanation to the user *asynchronously* -- don't block
	        	     // this thread waiting for the user's response! After the user
	        	     // sees the explanation, try again to request the permission.
	        		 
	        		final String message = 
	        					getString(R.string.file_save_permission_request); 

	        	    // The same listener is attached to both buttons. Only the positive button
	        	    // requests the permission; cancel just closes the dialog.
	        	    final android.content.DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int which) {
	        	            switch (which) {
	        	            case DialogInterface.BUTTON_POSITIVE:
			        	        ActivityCompat.requestPermissions(Gallery112855.this,
				        	                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				        	                      pendingRequestCode);
	        	            	
	    	        	    	break;
	        	            }
	        	        };
	        	    };
	        		
	        	    new android.support.v7.app.AlertDialog.Builder(this)
        	        .setMessage(message)
        	        .setPositiveButton(android.R.string.ok, listener)
        	        .setNegativeButton(android.R.string.cancel, listener)
        	        .create()
        	        .show();
	        		 
	        	 } else {
	        	
	        	     // No explanation needed, we can request the permission.
	        		
	        	    ActivityCompat.requestPermissions(this,
	        	                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	        	                      pendingRequestCode);
	        	}
	        	} else {
	        	 // Permission has already been granted
	             	setWallpaper(pendingPosition);
	        	}
	        	    
	        	}
	        	break;
	        case 2:
	        	// Group 2 is consumed without any action; ThumbnailHolder adds no items in this
	        	// group.
	        	break;
	        case 3:
	        	if (shareEnabled) {
	        	    if (shareEnabled) {
	                    Intent share = new Intent(Intent.ACTION_SEND);
	                    share.setType("image/jpeg");
	                    // Shares the asset through the app's FileAssetProvider content URI, so
	                    // nothing is copied to storage and no permission is requested. The type is
	                    // always declared as image/jpeg.
	                    String assetPath = getAssetPath(position);
	                    Intent chooser = null;
	                    if (assetPath != "") {
	                    	share.putExtra(Intent.EXTRA_STREAM,
	                    			Uri.parse(
	                    					"content://daltenex.babyroom.ideas.provider.FileAssetProvider/"
	                    					+
	                    					assetPath));
	                            
	                    	chooser = Intent.createChooser(share, 
	                    		getString(R.string.share_using));
	                    }
		                // If the asset path is blank, no chooser is shown, but the item still
		                // counts as handled.
		                if (chooser != null) {
		                	startActivity(chooser);
		                }
	        	    }	
	    		}
	        	break;
	        default:
	        	handled = super.onContextItemSelected(item);
	        	break;
	        }
		} else {
			// Items carrying NO_POSITION are passed to the superclass.
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		this.unregisterReceiver(wallpaperReceiver);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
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
	
    /**
     * Builds one square thumbnail per entry of R.array.Gallery112855_photo_index_files, loading
     * images through the shared ImageCache. It is static, so activity state reaches it only
     * through constructor arguments and the static flags.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

    	public static final class ThumbnailHolder extends RecyclerView.ViewHolder 
	        					implements View.OnClickListener,
	                					   View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            
            private PhotoClickListener clickListener;
    		
            public ThumbnailHolder(View itemView, int thumbnailSize,
            		PhotoClickListener listener) {
                super(itemView);
                
                clickListener = listener;
                
                // Taps are always handled. The context menu is attached only when at least one of
                // its two actions is enabled.
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                	itemView.setOnCreateContextMenuListener(this);
                }
                
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                	// Every thumbnail gets the same square size computed by the activity in
                	// onCreate.
                	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                    thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
            	if (clickListener != null) {
	            	final int position = getAdapterPosition();
	            	clickListener.onPhotoClick(position);
            	}
            }
            
            @Override
            public final void onCreateContextMenu(
            		ContextMenu menu, View v,
            		ContextMenu.ContextMenuInfo menuInfo) {
            	// The current adapter position becomes the item id of each menu item and the group
            	// id names the action; onContextItemSelected reads both back.
            	final int position = getAdapterPosition();
            	menu.setHeaderTitle(R.string.photo_context_menu_title);
            	if (wallpaperEnabled) {
	            	menu.add(1,
	            			position, 0,
	            			R.string.photo_context_menu_wallpaper);
            	}
            	if (shareEnabled) {
	            	menu.add(3,
	            			position, 0,
	            			R.string.photo_context_menu_share);
            	}
            }
    	}
    	
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        
        private PhotoClickListener clickListener;
        
		/**
		 * These are thumbnail file names; the full-size names used for saving and sharing come
		 * from a different array at the same positions.
		 */
		int photoIndexArrayRes =
	    	R.array.Gallery112855_photo_index_files;
		String[] photoFiles;
        Resources resources;
        
    	private int thumbnailSize;

    	public GalleryAdapter(Context context,
    			int thumbnailSize,
    			PhotoClickListener listener) {
    		super();
    		
            inflater = LayoutInflater.from(context);
            // getInstance supplies the cache shared across adapters created with this context.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayRes);
            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
    	}
    	
		@Override
		public final int getItemCount() {
			// The item count follows the thumbnail array only.
			return photoFiles.length;
		}
	
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailHolder typedHolder = (ThumbnailHolder) holder;
                if (typedHolder != null && typedHolder.thumbnail != null) {
                	/*
    	    		 * Asset path of the thumbnail
    	    		 */
                    final String path = "Gallery112855/gallery_699460_671929_112855/" + photoFiles[position];
		            
		            // The load task is handed to the cache together with the path.
		            ImageLoadTask imageLoadTask =
		            		new ImageLoadTask(typedHolder.thumbnail, path);

	            	// The view is tagged with the path before the lookup, and the tag is cleared
	            	// once a cached drawable has been applied. A non-null tag therefore marks a
	            	// view whose image was not in the cache at bind time.
	            	typedHolder.thumbnail.setTag(path);
	            	
	            	BitmapDrawable cachedImage = imageCache.getDrawable(path, imageLoadTask);
	            	if (cachedImage != null) {
	            		typedHolder.thumbnail.setImageDrawable(cachedImage);
	            		typedHolder.thumbnail.setTag(null);
	            	}
	            }
		}
	
		/**
		 * There is a single view type. Each entry is inflated without attaching it to the parent,
		 * because RecyclerView adds the view itself, and every holder shares the same size and
		 * click listener.
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a view from the layout XML
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            // create and return a new ThumbnailHolder instance
            return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
		}
    }
}
