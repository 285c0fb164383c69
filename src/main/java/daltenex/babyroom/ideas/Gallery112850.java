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

public class Gallery112850 extends AndromoActivity implements PhotoClickListener {
	
	/** photo adapter for the grid */
	PhotoAdapter photoAdapter;
	
	/** layout manager of the grid */
	protected RecyclerView.LayoutManager layoutManager;
	
	/** recycler (grid) view component */
	protected RecyclerView recyclerView;
	
	/** Accent color */
	int accentColor = -1; // not set
	
	private int lastIndex = -1;

	/** flag indicating this device supports the setAsWallpaper capability */
	private static boolean wallpaperSupported = !DeviceCapabilities.isWallpaperRestricted();
	
	/** helper used to check whether the expected parent activity is reachable */
	private static AndromoActivity.ActivityThemeHelper activityHelper = new AndromoActivity.ActivityThemeHelper();
	
	/** flag indicating that this instance is waiting to receive a Wallpaper Changed broadcast */
	private boolean wallpaperPending = false;
	/** object used to register for Wallpaper Changed broadcasts */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/** flag indicating this device supports the share capability */
	private static boolean shareEnabled = true;
	
	// layout sizing
	private int thumbnailSize = 0;
	private int columnCount = 0;
	
	/*
	 * Layout type constants - used for layoutType field
	 */
	private static final int LIST_LAYOUT = 0; 
	private static final int GRID_LAYOUT = 1;
	private int layoutType = GRID_LAYOUT;
	
	/*
	 * The unique request codes are used in order for the activity to determine the source of request of a permission
	 * request.
	 */
	/** request code for the WRITE_EXTERNAL_STORAGE permission */
	int permissionRequestCode;
	
	/**
	 * Copies the contents of an asset into the given file.
	 * @param assetFD
	 * @param outFile
	 */
	private static void copyAsset(AssetFileDescriptor assetFD, File outFile) throws IOException {
		byte[] buffer = new byte[8192];
		int bytesRead;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(assetFD.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			// read returns -1 at end of stream. Only bytesRead bytes are written, since the last
			// chunk usually fills just part of the buffer.
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			// Rethrown so the caller skips the media-scan broadcast for a copy that did not
			// finish.
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the output stream flushes its buffer to the file. An exception thrown here
			// replaces any exception from the try block.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				throw e1;
			}
		}
	}
	
	/**
	 * @param photoIndex
	 * @return Uri pointing to newly created file
	 */
	private Uri exportPhotoToPictures(int photoIndex, boolean isWallpaper) {
		
		Uri fileUri = null;
		File outFile = null;
	
		String path = getPhotoPath(photoIndex);
		if (path != "") {
			Uri photoUri = Uri.parse(path);
			if (photoUri != null) {
				String lastSegment = photoUri.getLastPathSegment();
				String fileName = lastSegment;
				String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
				// A wallpaper export is always named "wallpaper" with the source extension, so
				// repeated exports become wallpaper, wallpaper1, wallpaper2 and so on. Other
				// exports keep the asset's file name.
				if (isWallpaper) {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						fileName = "wallpaper";
						extension = lastSegment.substring(lastSegment.lastIndexOf("."));
					}
				} else {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "image";
						extension = ".jpg";
					}
				}

				File outDirFile;
				// From FROYO on, the public Pictures directory comes from the platform; older
				// builds put the same folder together by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					outDirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							File.separator + "Baby Room Ideas");
				} else {
					outDirFile = new File(Environment.getExternalStorageDirectory() + 
							File.separator + "Pictures" + 
							File.separator + "Baby Room Ideas");
				}
				// The folder and any missing parents must exist before uniqueFileUri checks for
				// name collisions inside it.
				if (!outDirFile.exists()) {
					outDirFile.mkdirs();
				}
				String outDir = outDirFile.getAbsolutePath();
				String outFileName = null;
				
				if (outDir != null) {
					outFileName = uniqueFileUri(outDir, fileName, extension);
				}
				if (outFileName != null) {
					// fileUri is set before the copy, so the URI is returned even when copyAsset
					// throws. A partial copy is then deleted, so the file it names is missing.
					fileUri = Uri.parse(outFileName);
					if (fileUri != null) {
						outFile = new File(fileUri.getPath());
					}
				}
				if (outFile != null) {
					try {
						// AssetManager.openFd works only for assets stored uncompressed in the
						// package; otherwise it throws IOException and no scan broadcast is sent.
						copyAsset(getResources().getAssets().openFd(path), outFile);
						// send a broadcast to trigger a scan of the file, so that it will show up
						// immediately in the media gallery
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException ioe) {
						ioe.printStackTrace();
						outFile.delete();
					}
				}
			}
		}
		return fileUri;
	}
	
	/**
	 * Builds a file URI in the given directory that does not collide with an existing file,
	 * appending a counter to the file name where needed.
	 * @param outDir
	 * @param fileName
	 * @param extension
	 * @return
	 */
	private static String uniqueFileUri(String outDir, String fileName, String extension) {
		String outFileName;
		int fileCount = 0;
		outFileName = fileName + extension;
		File outFile = new File(outDir, outFileName);
		while (outFile.exists()) {
			fileCount++;
			outFileName = (fileName + fileCount + extension);
			outFile = new File(outDir, outFileName);
		}
		return "file://" + outDir + File.separator + outFileName;
	}

	/**
	 * Returns the asset path of the photo at the given position, or an empty string.
	 * @param position
	 */
	private String getPhotoPath(int position) {
		String photoPath = "";
		// get photo file name
		Resources res = getResources();
		// Positions index this array and the adapter's Gallery112850_photo_index_files alike, so
		// both arrays must hold the same number of entries in the same order, or a thumbnail
		// opens, shares or sets a different photo.
		String[] photoFiles = res.getStringArray(R.array.Gallery112850_photo_files);

		if (!"".equals(photoFiles[position])) {
			photoPath = "Gallery112850/gallery_699460_671929_112850/"+photoFiles[position];
		}
	    return photoPath;
	}

	/**
	 * @param position
	 */
	private void setWallpaper(int position) {
		if (wallpaperSupported) {
			// The chooser route is used from GINGERBREAD on, or where WallpaperHelper reports
			// chooser support. Otherwise the asset is streamed straight into WallpaperManager.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.isChooserSupported())) {
				if (wallpaperSupported) {
					String path = getPhotoPath(position);
					if (path != "") {
						
						// export a copy of the photo to a uniquely named file in the pictures folder
						Uri photoUri = exportPhotoToPictures(position, wallpaperSupported);

						File photoFile = new File(photoUri.getPath());
						Uri fileUri = null;

						/*
						Create a set of values for the photo file which can be used to update the media store 
						for this file resource.
						*/
						String filePath = photoFile.getAbsolutePath();
				         
				        // Look for the photo file in the media store.
						ContentResolver mediaResolver = getContentResolver();
						Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;   
						// Look the exported file up by its DATA path first, so a file the media
						// store already knows reuses its row instead of gaining a second one.
						Cursor mediaCursor = mediaResolver.query(queryUri, 
								new String[] { MediaStore.Images.ImageColumns._ID }, 
								MediaStore.Images.ImageColumns.DATA+"=? ", //where
								new String[] {filePath}, //selectionArgs
								null); // order
						// Did we find any matching images?
						if (mediaCursor != null && mediaCursor.moveToFirst()) {
							// yes - pick up the _id value
						    int idIndex = mediaCursor.getColumnIndex(BaseColumns._ID);
							// find the id of the found row
							// use 'withAppendedPath' to obtain the actual URI for the row
							fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
									String.valueOf(mediaCursor.getInt(idIndex)));
						} else {
							// No - Have we been able to export the photo to the file system?
						    if (photoFile.exists()) {
						    	// yes - we need to add the photo to the media store database
						        ContentValues values = new ContentValues();
						        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
								fileUri = mediaResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (mediaCursor != null) {
							mediaCursor.close();
						}

						if (fileUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							// set the wallpaper mime type
							intent.setDataAndType(fileUri, "image/*");
				            intent.putExtra("mimeType", "image/*");
				            // The receiving app gets access to the content URI only through these
				            // grant flags.
				            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				            // NEW_TASK lets the chooser start as its own task, separate from this
				            // activity's back stack.
				            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics(); 
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException anfe) {
								// no activity could handle the chooser
								if (WallpaperHelper.hasAlternative()) {
									WallpaperHelper.showAlternative(this);
								} else {
									// we don't support the Set Wallpaper action, so just set it directly
									try {
										if (path != "") {
											try {
												// Set before setStream so the receiver sees the flag
												// whenever the WALLPAPER_CHANGED broadcast arrives;
												// the catch below clears it so a later unrelated
												// change shows no success toast.
												wallpaperPending = true; // set flag indicating we are waiting for a return broadcast
												try (InputStream in = getResources().getAssets().open(path)) {
													WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
													/*
													 *  Note that WallpaperManager.setStream may trigger a ANR "not responding" condition if invoked on the main thread.
													 */
													wallpaperManager.setStream(in);
												}
												getActivityTitleForAnalytics(); 
							        		} catch (IOException e) {
							        			wallpaperPending = false; // reset flag, no broadcast is expected as the wallpaper setting failed
							        			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							        		}
										}
									} catch (NullPointerException npe) {
				        		
									}
								}
							}
						} 
					}
				}
			} else {
				// set the wallpaper directly
				String path = getPhotoPath(position);
				if (path != "") {
					try {
						wallpaperPending = true; // set flag indicating we are waiting for a return broadcast
						try (InputStream in = getResources().getAssets().open(path)) {
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(in);
						}
						getActivityTitleForAnalytics(); 
					} catch (IOException e) {
						wallpaperPending = false; // reset flag, no broadcast is expected as the wallpaper setting failed
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}				
	
	/**
	 * Responds to interaction with a photo thumbnail
	 * @param position
	 */
	@Override
	public final void onPhotoClick(int position) {
		final Class<?> cls;
		Intent intent;
        try {
            // The content activity is looked up by name. If the class cannot be found, the click
            // has no effect.
            cls = Class.forName("daltenex.babyroom.ideas.Gallery112850_Content");
            intent = new Intent(Gallery112850.this, cls);
    		// CLEAR_TOP brings an existing content activity forward instead of stacking a new one
    		// on top.
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		intent.putExtra("index_position", position);
    		IntentLauncher.launch(Gallery112850.this, intent);
        } catch (ClassNotFoundException cnfe) {
        };
	}
		
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery112850_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}


	/* (non-Javadoc)
	 * @see daltenex.babyroom.ideas.AndromoActivity#getHandleCustomWindowColor()
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/* (non-Javadoc)
	 * @see daltenex.babyroom.ideas.AndromoActivity#getParentClassNamesArray()
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/* (non-Javadoc)
	 * @see daltenex.babyroom.ideas.AndromoActivity#isDetailActivity()
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/*
	 * isParentReachable is used to determine if the parent on the back-stack is the one we expect
	 * @see daltenex.babyroom.ideas.AndromoActivity#isParentReachable()
	 */
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isThemeEnabled(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		
		// The item id carries the adapter position, because PhotoViewHolder passes it as the item
		// id to menu.add. NO_POSITION (-1) means the holder was not bound when the menu was built.
		int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION) {
    		int groupID = item.getGroupId();
			switch (groupID) {
			case PhotoAdapter.WALLPAPER_CONTEXT_MENU_GROUP_ID:  
				if (wallpaperSupported) {
	            	// request the permission
	            	permissionRequestCode = 2;
	            	pendingItemId = position;
	            	// check if we already have the external storage write permission
	            	if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
	            			android.content.pm.PackageManager.PERMISSION_GRANTED) {
	            		// should we show a rationale before asking for permission?
	            		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	            				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			                // Show an explanation to the user *asynchronously* -- don't block
			                // this thread waiting for the user's response! After the user
			                // sees the explanation, try again to request the permission.
			                
			                String message = getString(R.string.file_save_permission_request);
			                DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
			                    public final void onClick(DialogInterface dialog, int which){
			                        switch (which){
			                            case DialogInterface.BUTTON_POSITIVE:
			                                ActivityCompat.requestPermissions(Gallery112850.this,
			                    	            		new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
			                    	            		permissionRequestCode);
			                                break;
		                            default:
		                            	break;	
			                        }
			                    }
			                };
			            	            	
			            	android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
			            	builder.setMessage(message).setPositiveButton(android.R.string.ok, permissionListener)
			            	.setNegativeButton(android.R.string.cancel, permissionListener)
			            	.create().show();				            			            	
	            		} else {
				            // request the permission from the user
				            ActivityCompat.requestPermissions(this,
				                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
				                    2);
				        } 
	            	} else {
	            		// we already had the permission
	            		setWallpaper(position);
	            	}
				}
				handled = true;
        		break;
			case 2:
				// nothing to do for this group
				handled = true;
				break;
			case PhotoAdapter.SHARE_CONTEXT_MENU_GROUP_ID:  
				Intent intent = null;
				if (shareEnabled) {
					if (shareEnabled) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String path = getPhotoPath(position);
						if (path != "") {
							// Sharing points at the asset through the app's FileAssetProvider, so
							// nothing is copied to external storage and no storage permission is
							// asked for.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://daltenex.babyroom.ideas.provider.FileAssetProvider/" + path));
						    intent = Intent.createChooser(intent, getString(R.string.share_using));
						} else {
							intent = null;
						}
					}
		        	if (intent != null) {
						startActivity(intent);
					}
				}
				handled = true;
				break;
			}
		}
		if (!handled) {
			// Items from other groups, or with no position, go to the superclass.
			return super.onContextItemSelected(item);
		} else {
			return true;
		}
	}
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// register receiver to allow tracking when the wallpaper has been changed
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or
        // the receiver leaks or the unregister call fails.
        registerReceiver(wallpaperReceiver, filter);
        

		// get the accent color from the current theme
		if (accentColor == -1) {
			accentColor = ColorResolver.resolve(this);
		}
		
		// sets the title which is shown in the Action Bar
		setToolbarTitle(R.string.Gallery112850_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if(recyclerView != null) {
			// initialize sizing of the cards
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			// scale the card size so that about 3 cards fit horizontally
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			// Round the column count up so the grid never leaves a strip wider than one cell, then
			// shrink the cells to fit. Example: a 1000x700 display gives a size of min(333, 233) =
			// 233, 1000/233 = 4 but 4.29 > 4, so 5 columns of 1000/5 = 200 pixels.
			int columns = display.getWidth()/thumbnailSize;
			double exactColumns = ((double) display.getWidth())/thumbnailSize;
			if (columns < exactColumns) 
				columns++;
			columnCount = columns;
			// calculate an adjusted card size for the actual number of (whole) columns
			thumbnailSize = display.getWidth()/columnCount;
			
			recyclerView.setHasFixedSize(true);
		
			switch (layoutType) {
				case LIST_LAYOUT:
					layoutManager = new LinearLayoutManager(this);
					break;
				case GRID_LAYOUT:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			
			recyclerView.setLayoutManager(layoutManager);

			// create the adapter for the photo thumbnails
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			switch (layoutType) {
				case LIST_LAYOUT:
					// do nothing
					break;
				case GRID_LAYOUT:
					// Spacing is added only in grid layout; list layout uses no decoration.
					recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
					break;
				default:
					break;
			}
			// set the adapter
			recyclerView.setAdapter(photoAdapter);
		}
		
		AdManager.addContentAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// unregister the wallpaper changed receiver, as it is no longer needed
		unregisterReceiver(wallpaperReceiver);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/* The position of the photo whose context menu action is waiting for a permission. */
	private int pendingItemId;
	
    @Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], 
			int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, now we can set the wallpaper
            		setWallpaper(pendingItemId);
                }
            }
            break;
            default:
            	// Request codes other than 2 go to the superclass.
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
	
	/**
	 * The Wallpaper Receiver object receives a broadcast when the wallpaper has changed. 
	 * A confirmation is only shown if this instance is explicitly waiting for the broadcast 
	 * (i.e. wallpaperPending has been set to true prior to the change notification).
	 */
	private class WallpaperReceiver extends BroadcastReceiver {

		/* (non-Javadoc)
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The flag is cleared after one toast, so only the first wallpaper change after a
			// request is reported.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
		
	}

	/**
	 * PhotoAdapter
	 * 
	 * The adapter generates views for the photos in the index.
	 *
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
	
		/** menu group id constants for the context menu actions */
		private static final int WALLPAPER_CONTEXT_MENU_GROUP_ID = 1;
		private static final int SHARE_CONTEXT_MENU_GROUP_ID = 3;
	
		/** file names of the photo thumbnails */
		String[] photoFiles;
		/** the photo index file array resource */
		int photoIndexArrayRes = R.array.Gallery112850_photo_index_files;
		
		private final LayoutInflater inflater;
		Resources resources;
		private PhotoClickListener listener;
		private int thumbnailSize;
		
		/** collection/cache of bitmaps */
		private ImageCache imageCache = null;
		
		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			// get the image cache
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayRes);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}
	
		/* (non-Javadoc)
		 * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
		 */
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		
		/* (non-Javadoc)
		 * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int)
		 */
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null && holder.thumbnail != null) {
				String path = "Gallery112850/gallery_699460_671929_112850"+"/"+photoFiles[position];
				// asynchronously retrieve the thumbnail image file from disk
				ImageLoadTask nextImageLoadTask = new ImageLoadTask(holder.thumbnail, path);
				// The tag records which path this view is waiting for. A cache hit clears it; on a
				// miss it keeps the path.
				holder.thumbnail.setTag(path);
				BitmapDrawable cachedImage = imageCache.getDrawable(path, nextImageLoadTask);
				if (cachedImage != null) {
					// set the holders image to the cached version of the photo
					holder.thumbnail.setImageDrawable(cachedImage);
					// clear the placeholder
					holder.thumbnail.setTag(null);
				}

			}		
		}
	
		/* (non-Javadoc)
		 * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, 
				int viewType) {
			// create a view from the layout. 
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, listener);
		}

		/**
		 * ViewHolder for a photo
		 *
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener listener;
	        public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener listener) {
				super(view);
				this.listener = listener;
				view.setOnClickListener(this);
			    // The context menu is attached only when it would hold at least one action.
			    if ((wallpaperSupported) || (shareEnabled)) {
			    	view.setOnCreateContextMenuListener(this);
			    }
				
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
	        }

	        @Override
			public final void onClick(View v) {
				if (listener != null) {
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}
			
	        @Override
			public final void onCreateContextMenu(ContextMenu menu,
					View view, ContextMenu.ContextMenuInfo menuInfo) {
			    int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperSupported) {
					// The position is passed as the item id so onContextItemSelected can tell
					// which photo the action targets.
					menu.add(WALLPAPER_CONTEXT_MENU_GROUP_ID, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(SHARE_CONTEXT_MENU_GROUP_ID, position, 0, R.string.photo_context_menu_share);
				}
			} 
		}
		
	}

}
