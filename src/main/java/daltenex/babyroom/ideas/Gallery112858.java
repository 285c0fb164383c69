/*
 * Shows a scrollable grid of photo thumbnails from bundled assets and lets the user open a photo,
 * set it as wallpaper or share it. onCreate sizes square thumbnails from the display and builds a
 * PhotoGridAdapter. Its view holders report taps to onPhotoClick and build a context menu whose
 * item id is the adapter position and whose group selects the action. For wallpaper,
 * onContextItemSelected checks storage permission and keeps the position in pendingMenuItemId
 * until onRequestPermissionsResult resumes it; setPhotoAsWallpaper then copies the asset to the
 * public pictures folder, gets a MediaStore content Uri and offers it through a chooser, or writes
 * it straight to WallpaperManager. The wallpaperPending flag is shared with a receiver registered
 * in onCreate and unregistered in onDestroy, which shows a success toast after a wallpaper change
 * started here.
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
import android.support.v7.app.AlertDialog;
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

public class Gallery112858 extends AndromoActivity implements PhotoClickListener
{

    /**
     * Computed once when the class is loaded, so the restriction is read a single time per
     * process; the nested view holder also reads this static value to decide whether to offer the
     * wallpaper menu entry.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    /**
     * Never reassigned in this class; it gates the share entry in the context menu and the share
     * branch of onContextItemSelected.
     */
    private static boolean shareEnabled = true;
	/**
	 * Request code passed to requestPermissions; it is set to 2 before each wallpaper request so
	 * that it matches the case 2 branch of onRequestPermissionsResult.
	 */
	int permissionRequestCode;
    /**
     * Adapter position of the photo awaiting wallpaper, kept across the asynchronous permission
     * request so the grant callback acts on the same photo.
     */
    private int pendingMenuItemId;

    /**
     * -1 marks an unset colour; onCreate resolves the colour only while the field still holds that
     * value.
     */
    int accentColor = -1;

    // Shared helper that checks whether the parent activity can be reached.
    private static AndromoActivity.ActivityThemeHelper parentChecker = new AndromoActivity.ActivityThemeHelper();

    /**
     * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
     */
    PhotoGridAdapter photoAdapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Track wallpaper mode changes
     */
    private int selectedIndex = -1;
    /**
     * Raised just before a direct WallpaperManager write and lowered by the receiver or on
     * failure, so the success toast appears only for changes begun by such a write.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both this and columnCount are derived in onCreate from the display size; the thumbnail size
     * is passed to the adapter and becomes each cell's width and height.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    /**
     * Copies the photo asset to the public pictures directory
     * (Environment.DIRECTORY_PICTURES/&lt;folder_name&gt;/&lt;photo_name&gt;)
     * and returns the file Uri of the copy.
     *
     * @param position index of the photo in the photo file array
     */
    private Uri preparePhotoUri(int position, boolean isWallpaper)
    {
    	// Resolves the asset path first; an empty path means no photo at that position and yields
    	// null.
    	String photoPath = getPhotoPath(position);

    	if (photoPath == "")
    		return null;

		Uri uri = Uri.parse(photoPath);
		if (uri == null)
			return null;

		// The asset's last path segment supplies the name and extension; for example, an asset
		// ending in pic.png with isWallpaper true gives the name wallpaper and the extension .png.
		String fileName = uri.getLastPathSegment();
		String extension = fileName.substring(fileName.lastIndexOf("."));
		if (isWallpaper) {
			if (fileName == null || "".equals(fileName)) {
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

		// From FROYO on, the platform's public pictures directory is used; earlier releases build
		// the same Pictures folder path under external storage by hand.
		File targetDirectory;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			targetDirectory = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), File.separator + "Baby Room Ideas");
		}
		else
		{
			targetDirectory = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures" + File.separator + "Baby Room Ideas");
		}

		// mkdirs also creates any missing parent folders; if creation fails, opening the output
		// stream in the copy below throws and is handled there.
		if (!targetDirectory.exists())
		{
			targetDirectory.mkdirs();
		}

		String photoUri = targetDirectory.getAbsolutePath();
		if (photoUri != null)
		{
			photoUri = uniqueFileUri(photoUri, fileName, extension);
		}

		Uri resultUri;
		File target;

		if (photoUri != null)
		{
			resultUri = Uri.parse(photoUri);
			if (resultUri != null)
			{
				// The file Uri's path is the absolute file path, which is where the asset bytes
				// are written.
				target = new File(resultUri.getPath());
			}
			else
			{
				target = null;
			}
		}
		else
		{
			resultUri = null;
			target = null;
		}

		if (target != null)
		{
			try
			{
				// openFd reads an asset through a file descriptor. Any IOException is logged here,
				// the partial copy deleted, and the Uri is still returned.
				AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
				copyAssetToFile(afd, target);
				// The media scanner broadcast asks the system to index the new file so it appears
				// in the media store.
				Intent fileScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
				sendBroadcast(fileScanIntent);
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
				target.delete();
			}
		}

		return resultUri;
    }

    private static String uniqueFileUri(String saveDirectory, String fileName, String extension)
    {
    	String uri = fileName + extension;

		int fileCount = 0;
		File uniqueNameTest = new File(saveDirectory, fileName + extension);
		while (uniqueNameTest.exists())
		{
			uniqueNameTest = new File(saveDirectory, fileName + (++fileCount) + extension);
			uri = fileName + fileCount + extension;
		}

		return "file://" + saveDirectory + File.separator + uri;
    }

    /**
     * Streams the asset into the target in 8 KB chunks until read returns -1. Errors are printed
     * and rethrown so the caller can delete the partial file, and closing both streams is
     * attempted in finally whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File target) throws IOException
    {
		InputStream is = null;
		OutputStream os = null;

		try
		{
			byte[] buf = new byte[8192];
			int len;
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(target));

			while ((len = is.read(buf)) != -1)
			{
				os.write(buf, 0, len);
			}
		}
		catch  (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}

				if (os != null)
				{
					os.close();
				}
			}
			catch  (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
    }

    /**
     * Helper method that gets the photo local file path and name of the photo
     * at the given position.
     *
     * @param position index of the photo in the photo file array
     */
    private String getPhotoPath(int position)
    {
        // Get the list of photo file names
        Resources resources = getResources();
        // The position indexes this array directly, so it must be within range. An empty entry
        // stands for "no photo" and gives an empty path.
        String[] photoFiles = resources.getStringArray(R.array.Gallery112858_photo_files);

        // Example: an entry a.jpg gives Gallery112858/gallery_699460_671929_112858/a.jpg, a path
        // relative to the asset root, which is what AssetManager open and openFd take.
        return "".equals(photoFiles[position]) ?
        	"" : "Gallery112858/gallery_699460_671929_112858/" + photoFiles[position];
    }

    /**
     * Sets the chosen photo as wallpaper, either directly from the asset or
     * through the system "set as" chooser.
     *
     * @param position index of the photo in the photo file array
     */
    private void setPhotoAsWallpaper(int position)
    {
    	// Nothing happens when wallpaper is restricted on this device.
    	if (wallpaperEnabled == false)
    	{
    		return;
    	}

    	// On releases before GINGERBREAD without chooser support, the asset is written directly to
    	// WallpaperManager and the method returns without copying a file; an empty path does
    	// nothing.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())
		{

            String photoPath = getPhotoPath(position);
            if (photoPath != "")
            {
            	try
            	{
            		// Raised before setStream so that the receiver recognises the
            		// wallpaper-changed broadcast that follows as this screen's own change.
            		wallpaperPending = true;
            		try (InputStream is = getResources().getAssets().open(photoPath))
            		{
            			WallpaperManager.getInstance(this).setStream(is);
            		}
            		getActivityTitleForAnalytics();
            	}
            	catch (IOException e)
            	{
            		// On failure the flag is lowered so that a later unrelated change shows no
            		// success toast, and a failure toast is shown instead.
            		wallpaperPending = false;
            		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            	}
            }
            return;
		}

    	if (wallpaperEnabled)
    	{

            String photoPath = getPhotoPath(position);
            if (photoPath == "")
                return;

	        /* Copy the photo to the public pictures directory. */
            Uri fileUri = preparePhotoUri(position, true);
            // The copy step creates the public file that the MediaStore lookup below needs.
            File photoFile = new File(fileUri.getPath());

	        /* Look up or insert the file in the MediaStore to pass a content uri
	         * to the attach data intent. */
            String filePath = photoFile.getAbsolutePath();
            ContentResolver cr = getContentResolver();

            Uri contentUri = null;

            // Looks for an existing MediaStore row whose DATA column equals the copied file's
            // absolute path.
            Cursor imagecursor = cr.query(
            		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            		new String[] {
            			MediaStore.Images.ImageColumns._ID
            		},
            		MediaStore.Images.ImageColumns.DATA + "=? ",
            		new String[] {
            			filePath
            		}, null);

            if (imagecursor != null && imagecursor.moveToFirst())
            {
                int id = imagecursor.getInt(imagecursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (photoFile.exists())
            {
                // With no row yet, for example because the scan started in preparePhotoUri runs in
                // the background, a row holding the file path is inserted and its content Uri is
                // used.
                ContentValues image = new ContentValues();
                image.put(MediaStore.Images.ImageColumns.DATA, filePath);
                contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            }
            if (imagecursor != null)
                imagecursor.close();

            if (contentUri != null)
            {
                // ACTION_ATTACH_DATA with an image type offers set-as targets; the read and write
                // grants let the receiving app open the content Uri.
                final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaperIntent.setDataAndType(contentUri, "image/*");
                wallpaperIntent.putExtra("mimeType", "image/*");
                wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                         Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                final Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try
                {
                    startActivity(chooser);
                }
                catch (final ActivityNotFoundException e)
                {
                    // When no activity can handle the chooser, WallpaperHelper's alternative is
                    // used if it reports one; otherwise the asset is written straight to
                    // WallpaperManager, as in the old-release branch.
                    if (WallpaperHelper.hasAlternative())
                        WallpaperHelper.showAlternative(this);
                    else
                    {
                        try
                        {
                            if (photoPath == "")
                                return;

                            try
                            {
                                wallpaperPending = true;
                                try (InputStream is = getResources().getAssets().open(photoPath))
                                {
                                    WallpaperManager.getInstance(this).setStream(is);
                                }
                                getActivityTitleForAnalytics();
                            }
                            catch (IOException ioe)
                            {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (final NullPointerException npe) { /* ignore */ }
                    }
                }
            }
    	}
    }

    /**
     * Opens the content activity for the tapped photo and passes its position as index_position.
     * The class is looked up by name, so a missing class makes the tap do nothing; CLEAR_TOP
     * closes activities above an existing instance of it in the task.
     */
    @Override
    public final void onPhotoClick(int position)
    {
        try
        {
            Intent intent;
            intent = new Intent(this, Class.forName("daltenex.babyroom.ideas.Gallery112858_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException e)
        {
            // the content activity does not exist
        }
    }

    /**
     * Binds thumbnails from the index photo list to square cells. Its positions are the same ones
     * the activity later passes to getPhotoPath, so the index list and
     * R.array.Gallery112858_photo_files are expected to match entry for entry.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter
    {

        /** Photo index files (the same as descriptions for the photo viewers)
         */
        String photoFiles[];

        /**
         * The ID of the array resource that contains the localized gallery index photo file list.
         */
        int photoFilesArrayId = R.array.Gallery112858_photo_index_files;

        /**
         * Thumbnail size.
         */
        private int thumbnailSize;

        /**
         * The asset image cache.
         */
        private ImageCache imageCache = null;
        /**
         * The photo item click listener.
         */
        private PhotoClickListener clickListener;

        private final LayoutInflater inflater;
        Resources resources;

        /**
         * Loads the index file list once at construction, so getItemCount and binding work on that
         * fixed array; the cache comes from ImageCache.getInstance for the given context.
         */
        public PhotoGridAdapter(final Context context, int thumbnailSize, PhotoClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);

            // Get the index gallery photo file list
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount()
        {
            // The count equals the number of index entries, empty ones included.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            PhotoViewHolder photoHolder = ((PhotoViewHolder) holder);
            if (photoHolder != null && photoHolder.thumbnail != null)
            {
                // Uses the same asset folder prefix as getPhotoPath, applied to the index file
                // name.
                String path = "Gallery112858/gallery_699460_671929_112858/" + photoFiles[position];
                ImageLoadTask bitmapWorkerTask = new ImageLoadTask(photoHolder.thumbnail, path);
                // The tag holds the path while a load may still be pending. It is cleared when the
                // cache already had the bitmap.
                photoHolder.thumbnail.setTag(path);
                // The task, bound to this view and path, is handed to the cache with the path;
                // only a drawable returned right away is applied here.
                BitmapDrawable photoBitmap = imageCache.getDrawable(path, bitmapWorkerTask);
                if (photoBitmap != null)
                {
                    photoHolder.thumbnail.setImageDrawable(photoBitmap);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each new holder gets the square size and the click listener fixed at adapter
            // construction.
            return new PhotoViewHolder(photoView, thumbnailSize, clickListener);
        }

        /**
         * Caches the ImageView for the entry.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            /**
             * The image view to store thumbnails.
             */
            ImageView thumbnail = null;

            /**
             * Receives taps; onClick reports nothing while it is null.
             */
            private PhotoClickListener listener;

            /**
             * Registers the holder itself as click and context menu listener for the whole item
             * view. The context menu is hooked up only when at least one of the two actions is
             * enabled, so otherwise a long press offers nothing.
             */
            public PhotoViewHolder(final View itemView, int size,
                    PhotoClickListener clickListener)
            {
                super(itemView);

                listener = clickListener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // Get the thumbnail image view
                thumbnail = itemView.findViewById(R.id.thumbnail);
                // Square LinearLayout params of the given size, which assume the thumbnail's
                // parent is a LinearLayout.
                if (thumbnail != null)
                {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (listener != null)
                {
                    // The position is read at click time, so it follows any item moves since
                    // binding; it can be RecyclerView.NO_POSITION.
                    final int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo)
            {

                // The position becomes the item id of each entry, and the group id names the
                // action: 1 for wallpaper and 3 for share; onContextItemSelected decodes both.
                // Example: a long press on the fifth cell adds items with id 4.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, position, 0,
                             R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    };


    /**
     * Listens for ACTION_WALLPAPER_CHANGED. As an inner class it reads and clears the activity's
     * wallpaperPending flag, so a direct write shows the success toast once.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                               Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    };

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {

        boolean selected = true;
        final int menuItemId = item.getItemId();
        // An id of RecyclerView.NO_POSITION comes from a view holder with no position, so the
        // item is left to the superclass.
        if (menuItemId == RecyclerView.NO_POSITION)
        {
            return super.onContextItemSelected(item);
        }
        // Group 1 sets the wallpaper, group 3 shares, group 2 is accepted with no action and any
        // other group goes to the superclass; only the default case can return false.
        final int menuItemGroup = item.getGroupId();
        switch (menuItemGroup)
        {
            case 1:
                if (wallpaperEnabled)
                {

                    // Check permission
                    this.permissionRequestCode = 2;
                    // The position is stored before the permission check so that both the
                    // immediate call and the later grant callback use it.
                    pendingMenuItemId = menuItemId;
                    // Storage write permission is needed because setPhotoAsWallpaper copies the
                    // photo into the public Pictures folder.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {

                            // Show an expanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);

                            // Cancel closes the dialog without a request, so the wallpaper is not
                            // set.
                            final DialogInterface.OnClickListener yesNoListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which)
                                {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery112858.this, new String[]
                                        {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        }, permissionRequestCode);


                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            AlertDialog permissionDialog = new AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, yesNoListener)
                                    .setNegativeButton(android.R.string.cancel, yesNoListener)
                                    .create();
                            permissionDialog.show();

                        } else {

                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this, new String[]
                                    {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, permissionRequestCode);

                        }
                    } else {
                        // With the permission already held, the wallpaper is set right away.
                        setPhotoAsWallpaper(pendingMenuItemId);
                    }
                }
                break;

            // No group 2 entry is added in this class; such items are consumed without action.
            case 2:
                break;

            case 3:
                if (shareEnabled)
                {
                    Intent intent = null;

                    if (shareEnabled)
                    {
                        final Intent photoShareIntent = new Intent(Intent.ACTION_SEND);
                        photoShareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(menuItemId);
                        if (photoPath != "")
                        {
                            // Shares through a content Uri made of the FileAssetProvider authority
                            // followed by the asset path, so no file copy or storage permission is
                            // needed.
                            photoShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://daltenex.babyroom.ideas.provider.FileAssetProvider/" + photoPath));
                            intent = Intent.createChooser(photoShareIntent, getString(R.string.share_using));
                        }
                    }
                    // An empty asset path leaves intent null, so nothing is launched.
                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                }
                break;

            default:
                selected = super.onContextItemSelected(item);
                break;
        }
        return selected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // Register a receiver to track the wallpaper update notification
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on every create and paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        if (accentColor == -1)
        {
            accentColor = ColorResolver.resolve(this);
        }


        setToolbarTitle(R.string.Gallery112858_activity_title);

        // Set up the recycler view
        recyclerView = findViewById(R.id.recycler);
        // Without a recycler view in the layout, no layout manager or adapter is created.
        if (recyclerView != null)
        {


            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Worked example: a 1000 by 700 display gives min(333, 233) = 233; 1000 / 233 = 4,
            // which is less than 4.29, so 5 columns; the final size is 1000 / 5 = 200. A 1080 by
            // 1920 display gives 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        	columnCount = display.getWidth() / thumbnailSize;
        	// Rounds the column count up when the width is not an exact multiple, so cells are
        	// never wider than the first estimate.
        	if (columnCount < ((double)display.getWidth() / thumbnailSize))
        		++columnCount;
            // Recomputed so that the columns share the full width, with integer division.
            thumbnailSize = display.getWidth() / columnCount;

            // A fixed size lets RecyclerView skip relaying out itself when item content changes.
            recyclerView.setHasFixedSize(true);

            // Use a linear list or a grid layout manager
            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // The grid uses the computed column count; list mode puts one cell in each
                    // row.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter
            photoAdapter = new PhotoGridAdapter(this, thumbnailSize, this);

            if (layoutType == 1)
            {
            // Spacing is added only in grid mode.
            recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);

        }
        // The ad is added even when there is no recycler view.
        AdManager.addContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper request made in onContextItemSelected; other codes go to the
        // superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	// Only the first result is checked because a single permission is requested;
                	// on grant the stored position is used.
                	setPhotoAsWallpaper(pendingMenuItemId);
                }
                return;
            }

            default: 
            {
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

	@Override
	protected void setContentView() {

        // Supplies the layout to the base activity; onCreate looks up the recycler and
        // contentAdLayout views in it.
        setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// Also called from setPhotoAsWallpaper, which discards the returned title.
		return getString(R.string.Gallery112858_activity_title);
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
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static helper with the theme name material.
		return parentChecker.isThemeEnabled(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String [] getParentClassNamesArray() {
		// The parent activity class names come from a string array resource.
		return getResources().getStringArray(R.array
                .activity_000_classes);
	}

}
